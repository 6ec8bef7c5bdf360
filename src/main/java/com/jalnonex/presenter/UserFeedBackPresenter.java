/*
 * Sends user feedback to the API service after stamping and signing the given body. It then
 * reports success, a general failure or an API error to the view.
 */
package com.jalnonex.presenter;

import com.jalnonex.contract.BaseContract;
import com.jalnonex.contract.UserFeedBackContract;
import com.jalnonex.data.phonelogin.FeedBackBody;
import com.jalnonex.rx.FilterObserver;
import com.jalnonex.rx.RetrofitManager;

import java.util.TreeMap;

public class UserFeedBackPresenter extends BasePresenterImp<UserFeedBackContract.View> implements UserFeedBackContract.Presenter {
    public UserFeedBackPresenter(BaseContract.View view) {
        super(view);
    }

    @Override
    public void feedBack(FeedBackBody feedBackBody) {
        // The caller's FeedBackBody is changed in place: sign_t and sign are set on it before it
        // is sent.
        long sign_t = System.currentTimeMillis() / 1000;
        feedBackBody.sign_t = String.valueOf(sign_t);
        // Only sign_t, contact_info and content are signed, and the TreeMap orders them by key
        // (contact_info, content, sign_t) before getSign reads them.
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("sign_t", feedBackBody.sign_t);
        treeMap.put("contact_info", String.valueOf(feedBackBody.contact_info));
        treeMap.put("content", String.valueOf(feedBackBody.content));
        feedBackBody.sign = RetrofitManager.getSign(treeMap);
        wrap(RetrofitManager.getmApiService().userFeedBack(feedBackBody)).subscribe(new FilterObserver<Object>(getView()) {
            @Override
            public void onSafeNext(Object o) {
                getView().onFeedBackSucess(o);
            }

            @Override
            public void onSafeException(Throwable throwable) {
                super.onSafeException(throwable);
                // Each error kind has its own view method, called after the base handler has run.
                getView().onFeedBackNumFail(throwable);
            }

            @Override
            public void onSafeApiException(ApiException apiException) {
                super.onSafeApiException(apiException);
                getView().onFeedBackSafeException(apiException);
            }
        });
    }
}
