/*
 * Requests a verification code for the phone number held in PhoneNum and reports the outcome to
 * GetCodeContract.View.
 */
package com.jalnonex.presenter;

import com.jalnonex.contract.BaseContract;
import com.jalnonex.contract.GetCodeContract;
import com.jalnonex.data.phonelogin.PhoneNum;
import com.jalnonex.rx.FilterObserver;
import com.jalnonex.rx.RetrofitManager;

public class GetCodePresenter extends BasePresenterImp<GetCodeContract.View> implements GetCodeContract.Presenter {

    private String TAG = "PhoneLoginPresenter";

    public GetCodePresenter(BaseContract.View view) {
        super(view);
    }

    @Override
    public void getCode(PhoneNum phoneNum) {

        // Only the phone field of PhoneNum is sent. A null phoneNum throws a NullPointerException
        // before any request is built.
        wrap(RetrofitManager.getmApiService().getCode(phoneNum.phone))
                .subscribe(new FilterObserver<Object>(getView()) {
                    // Failures are split into general and API callbacks, each receiving the
                    // throwable after the base handling. Success forwards the response data
                    // unchanged.
                    @Override
                    public void onSafeException(Throwable e) {
                        super.onSafeException(e);
                        getView().onCodeSafeFail(e);
                    }

                    @Override
                    public void onSafeNext(Object wxExtraInfoData) {
                        getView().onCodeSuccess(wxExtraInfoData);
                    }

                    @Override
                    public void onSafeApiException(ApiException e) {
                        super.onSafeApiException(e);
                        getView().onCodeSafeApiException(e);
                    }
                });
    }
}
