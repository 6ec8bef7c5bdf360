/*
 * Base RxJava observer that checks for a network connection when a stream is subscribed and gates
 * its callbacks on the lifetime of a view. The view is held through a SoftReference. safeExecution
 * runs the subclass hooks onSafeNext, onSafeApiException, onSafeException and onSafeComplete only
 * while that view is present and not destroyed. With no network at subscribe time the stream is
 * disposed and the failure is reported as an ApiException with code 100. onError always ends by
 * calling onComplete, so onSafeComplete runs after a failure as well as after normal completion.
 */
package com.jalnonex.rx;

import android.util.Log;

import com.jalnonex.contract.BaseContract;
import com.jalnonex.utils.NetUtils;
import com.jalnonex.utils.UIUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.ref.SoftReference;

/**
 * Rxjava 观察者监听类
 */
public abstract class FilterObserver<T> implements Observer<T> {
    /**
     * Soft reference, so a pending request does not by itself keep the view alive; once it is
     * cleared, every safe hook is skipped.
     */
    private SoftReference<BaseContract.View> mView;
    /**
     * Set only when the subscription happened with a network; null before subscribe and after
     * completion or error, which isDisposed reports as disposed.
     */
    private Disposable disposable;

    public FilterObserver(BaseContract.View mView) {
        this.mView = new SoftReference<>(mView);
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (!NetUtils.hasNetwork(UIUtils.getContext())) {
            if (!d.isDisposed()) {
                d.dispose();
            }
            // On this path the disposable is never stored, so isDisposed stays true; code 100
            // makes onSafeApiException show the message as a toast.
            onError(new ApiException(100, "请检测网络后重试"));
        } else {
            onSafeHasNetWork();
            disposable = d;
        }
    }

    @Override
    public final void onError(Throwable e) {
        if (e instanceof ApiException) {
            safeExecution(() -> onSafeApiException((ApiException) e));
        } else {
            safeExecution(() -> onSafeException(e));
        }
        // Sending errors on through onComplete lets one onSafeComplete handle the end of both
        // outcomes.
        onComplete();
        disposable = null;
    }

    /**
     * android 主线程-且未销毁
     */
    public void onSafeApiException(ApiException e) {
        // Code 3001 logs the user out, but only if the view is still alive; codes other than 3001
        // and 100 are ignored here.
        if (e.getCode() == 3001) { //去除token Throwable 3001

            BaseContract.View view = mView.get();
            if (view != null && !view.isDestroy()) {
                view.loginOut();
            }
        } else if(e.getCode() == 100){
            UIUtils.showToast(e.getMessage());
        }
    }
    public void onSafeException(Throwable Te) {  //其他异常Throwable
        Log.d("onSafeExceptionTe", "onSafeException:" + Te.getMessage());
    }

    /**
     * android 主线程-且未销毁
     */
    public abstract void onSafeNext(T t);

    @Override
    public final void onNext(T t) {
        safeExecution(() -> onSafeNext(t));
    }

    public void onSafeHasNetWork() {
    }

    /**
     * android 主线程-且未销毁
     */
    public void onSafeComplete() {
    }

    @Override
    public final void onComplete() {
        safeExecution(this::onSafeComplete);
        disposable = null;
    }

    /**
     * 安全执行：仅在界面未销毁时运行
     */
    private void safeExecution(Runnable mRunnable) {
        BaseContract.View view = mView.get();
        if (view != null && !view.isDestroy()) {
            mRunnable.run();
        }
    }

    /**
     * Null counts as disposed, which covers the states never subscribed, no network, completed and
     * failed.
     */
    public boolean isDisposed() {
        if (disposable == null) return true;
        return disposable.isDisposed();
    }

    public void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    public static class ApiException extends RuntimeException {
        public int code;
        public String message;

        public ApiException(int code, String message) {
            super(message);
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        /**
         * Never returns null, so callers such as the code 100 toast get an empty string instead.
         */
        @Override
        public String getMessage() {
            return message == null ? "" : message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        @Override
        public void printStackTrace() {
            super.printStackTrace();
            toString();
        }

        @Override
        public String toString() {
            return "ApiException{" +
                    "code=" + code +
                    ", message='" + message + '\'' +
                    '}';
        }
    }
}
