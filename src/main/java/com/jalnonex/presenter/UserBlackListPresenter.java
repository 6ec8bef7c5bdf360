/*
 * Adds a user to the blacklist or removes one through a single API call, with type picking the
 * outcome callbacks: type 1 means add, and any other value means cancel. Success, failure and a
 * has-network notice each go to the view.
 */
package com.jalnonex.presenter;

import com.jalnonex.contract.UserBlackListContract;
import com.jalnonex.rx.FilterObserver;
import com.jalnonex.rx.RetrofitManager;

public class UserBlackListPresenter extends BasePresenterImp<UserBlackListContract.View> implements UserBlackListContract.Presenter {
    public UserBlackListPresenter(UserBlackListContract.View view) {
        super(view);
    }

    @Override
    public void blackListSet(String userId, int type) {
        wrap(RetrofitManager.getmApiService().blackSet(userId, type)).subscribe(new FilterObserver<Object>(getView()) {
            @Override
            public void onSafeNext(Object o) {
                // Any type other than 1 counts as cancelling, so 0 and 2 both end in
                // onCancleBlackListSuccess.
                if (type == 1) {
                    getView().onBlackListSuccess();

                } else {
                    getView().onCancleBlackListSuccess();
                }
            }

            @Override
            public void onSafeHasNetWork() {
                // Relays the base observer's network-present event to the view.
                super.onSafeHasNetWork();
                getView().onOperationBlackListHasNetwork();
            }

            @Override
            public void onSafeException(Throwable throwable) {
                super.onSafeException(throwable);
                if(type==1){
                    getView().onAddBlackListFail();

                }else {
                    getView().onCancleBlackListFail();

                }

            }

            @Override
            public void onSafeApiException(ApiException apiException) {
                super.onSafeApiException(apiException);
                // API errors reuse the generic failure path, so the base onSafeApiException and
                // the base onSafeException both run before the add or cancel failure callback.
                onSafeException(apiException);
            }
        });
    }
}
