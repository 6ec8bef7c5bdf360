/*
 * Base class for the presenters: it holds the view and provides wrap, which turns a server
 * envelope HttpBean into either its data or an error. Subclasses pass wrap the Observable from the
 * API service and subscribe a FilterObserver to the result, which is delivered on the main thread.
 */
package com.jalnonex.presenter;

import android.text.TextUtils;

import com.jalnonex.contract.BaseContract;
import com.jalnonex.data.AbsFeedBean;
import com.jalnonex.data.AbsLogReportBeanExt;
import com.jalnonex.data.HttpBean;
import com.jalnonex.rx.FilterObserver;
import com.jalnonex.utils.UIUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Iterator;

public class BasePresenterImp<E> {
    /**
     * Stored as BaseContract.View and cast to E on each getView call.
     */
    private BaseContract.View mView;

    public BasePresenterImp(BaseContract.View view) {
        mView = view;
    }

    @SuppressWarnings("unchecked")
    protected <T> Observable<T> wrap(Observable<HttpBean<T>> call) {
        // A ret of 1 marks success; any other value takes the error branch.
        return call.map(tHttpBean -> {
            if (tHttpBean.ret == 1) {
                // For feed responses, each AbsLogReportBeanExt item in post_list and in list is
                // stamped with the response's impression_id, and other items are left untouched.
                // For example, if post_list holds three items and two of them are
                // AbsLogReportBeanExt, only those two get the id.
                if (tHttpBean.data instanceof AbsFeedBean) {
                    if (tHttpBean.data != null && ((AbsFeedBean) tHttpBean.data).getPost_list() != null) {
                        Iterator<Object> it = ((AbsFeedBean) tHttpBean.data).getPost_list().iterator();
                        while (it.hasNext()) {
                            Object object = it.next();
                            if (object instanceof AbsLogReportBeanExt) {
                                AbsLogReportBeanExt absLogReportBeanExt = (AbsLogReportBeanExt) object;
                                absLogReportBeanExt.setImpression_id(tHttpBean.impression_id);
                            }
                        }
                    }
                    if (tHttpBean.data != null && ((AbsFeedBean) tHttpBean.data).getList() != null) {
                        Iterator<Object> it = ((AbsFeedBean) tHttpBean.data).getList().iterator();
                        while (it.hasNext()) {
                            Object object = it.next();
                            if (object instanceof AbsLogReportBeanExt) {
                                AbsLogReportBeanExt absLogReportBeanExt = (AbsLogReportBeanExt) object;
                                absLogReportBeanExt.setImpression_id(tHttpBean.impression_id);
                            }
                        }
                    }
                }
                // Under RxJava 2, map may not return null. A successful envelope with null data
                // therefore reaches the observer as an error, not as onNext.
                return tHttpBean.data;
            } else {
                // A null or empty msg falls back to a fixed message for the toast.
                if (TextUtils.isEmpty(tHttpBean.msg)) {
                    UIUtils.showToast("网络错误");
                } else {
                    UIUtils.showToast(tHttpBean.msg);
                }
                // Throwing inside map becomes onError, carrying the server code and msg to the
                // observer's ApiException handling.
                throw new FilterObserver.ApiException(tHttpBean.code, tHttpBean.msg);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * This cast is unchecked: nothing verifies that the view given to the constructor is really an
     * E. A mismatch surfaces as a ClassCastException where the caller uses the result.
     */
    public E getView() {
        return (E) mView;
    }
}
