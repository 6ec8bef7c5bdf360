/*
 * Checks an original phone number together with a verification code through the API service and
 * passes the outcome to CheckOriginPhoneContract.View.
 */
package com.jalnonex.presenter;

import com.jalnonex.contract.BaseContract;
import com.jalnonex.contract.CheckOriginPhoneContract;
import com.jalnonex.rx.FilterObserver;
import com.jalnonex.rx.RetrofitManager;

public class CheckOriginPhonePresenter extends BasePresenterImp<CheckOriginPhoneContract.View> implements CheckOriginPhoneContract.Presenter {

    public CheckOriginPhonePresenter(BaseContract.View view) {
        super(view);
    }

    @Override
    public void goCheck(String originPhone, String code) {
        wrap(RetrofitManager.getmApiService().checkOriginPhone(originPhone, code))
                .subscribe(new FilterObserver<Object>(getView()) {
                    @Override
                    public void onSafeException(Throwable e) {
                        super.onSafeException(e);
                        // The throwable itself is passed to the view, so it can react to the
                        // specific cause.
                        getView().onCheckSafeFail(e);
                    }

                    @Override
                    public void onSafeNext(Object o) {
                        getView().onCheckSuccess(o);
                    }

                    @Override
                    public void onSafeApiException(ApiException e) {
                        super.onSafeApiException(e);
                        getView().onCheckSafeApiException(e);
                    }
                });


    }
}
