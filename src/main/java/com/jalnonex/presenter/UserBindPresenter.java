/*
 * Loads the user's account binding status from the API service and passes the data, a general
 * error or an API error to the matching view method.
 */
package com.jalnonex.presenter;

import com.jalnonex.contract.BaseContract;
import com.jalnonex.contract.UserBindContract;
import com.jalnonex.data.UserBindData;
import com.jalnonex.rx.FilterObserver;
import com.jalnonex.rx.RetrofitManager;

public class UserBindPresenter extends BasePresenterImp<UserBindContract.View> implements UserBindContract.Presenter {
    public UserBindPresenter(BaseContract.View view) {
        super(view);
    }

    @Override
    public void getUserBindStatu() {
        wrap(RetrofitManager.getmApiService().getUserBindStatus()).subscribe(new FilterObserver<UserBindData>(getView()) {
            @Override
            public void onSafeNext(UserBindData userBindData) {
                // The response object is passed to the view unchanged.
                getView().onSuccess(userBindData);
            }
            @Override
            public void onSafeException(Throwable throwable) {
                // The base handler runs before the view is told, both here and in the API-error
                // case below.
                super.onSafeException(throwable);
                getView().onSafeFail(throwable);
            }

            @Override
            public void onSafeApiException(ApiException apiException) {
                super.onSafeApiException(apiException);
                getView().onSafeApiException(apiException);
            }
        });
    }
}
