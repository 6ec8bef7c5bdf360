/*
 * Publishes a post. publishPost first tells the view that publishing is starting. It then
 * timestamps the body and signs sign_t, type, content and title through RetrofitManager.getSign
 * before sending it. The reply goes to onPublishPostSuccess, and both failure paths call
 * onPublishPostFail followed by a toast.
 */
package com.jalnonex.presenter;

import android.util.Log;

import com.jalnonex.contract.BaseContract;
import com.jalnonex.contract.PublishPostContract;
import com.jalnonex.data.PostCallBackBean;
import com.jalnonex.data.PublishPostBody;
import com.jalnonex.rx.FilterObserver;
import com.jalnonex.rx.RetrofitManager;

import java.util.TreeMap;

public class PublishPostPresenter extends BasePresenterImp<PublishPostContract.View> implements PublishPostContract.Presenter {
    public PublishPostPresenter(BaseContract.View view) {
        super(view);
    }


    @Override
    public void publishPost(PublishPostBody postBody) {

        // This runs before any request is built, so the view changes state before signing or
        // sending begins.
        getView().onPublishPostBefore();
        Log.d("publishPost", "publishPostpublishPost");
        postBody.setSign_t(String.valueOf(System.currentTimeMillis() / 1000));
        TreeMap<String, String> parameter = new TreeMap<>();
        parameter.put("sign_t", postBody.getSign_t());
        parameter.put("type", String.valueOf(postBody.getType()));
        // String.valueOf turns a null content or title into the text "null" in the signed map.
        parameter.put("content", String.valueOf(postBody.getContent()));
        parameter.put("title", String.valueOf(postBody.getTitle()));
        postBody.setSign(RetrofitManager.getSign(parameter));
        wrap(RetrofitManager.getmApiService().publishPost(postBody)).subscribe(new FilterObserver<PostCallBackBean>(getView()) {
            @Override
            public void onSafeNext(PostCallBackBean o) {
                getView().onPublishPostSuccess(o);
            }

            @Override
            public void onSafeException(Throwable t) {
                super.onSafeException(t);
                getView().onPublishPostFail();
                // Thrown failures show a fixed ask-to-check-network message instead of the
                // exception text; API errors below show the server's message.
                getView().showToast("请检测网络后重试");
            }

            @Override
            public void onSafeApiException(FilterObserver.ApiException e) {
                super.onSafeApiException(e);
                getView().onPublishPostFail();
                getView().showToast(e.getMessage());
            }
        });
    }
}
