/*
 * Changes or binds the account's phone number. phoneChange sends phone and code straight to
 * changePhoneNum without a signature. phoneBind timestamps the body, signs code, phone and sign_t
 * through RetrofitManager.getSign, then calls bindPhoneNum. The two methods share the view's
 * failure callbacks, onBindPhoneNumFail and onBindPhoneNumSafeException, and differ only in their
 * success callback.
 */
package com.jalnonex.presenter;

import com.jalnonex.contract.BaseContract;
import com.jalnonex.contract.PhoneBindContract;
import com.jalnonex.data.phonelogin.PhoneLoginBody;
import com.jalnonex.rx.FilterObserver;
import com.jalnonex.rx.RetrofitManager;

import java.util.TreeMap;

public class PhoneChangePresenter extends BasePresenterImp<PhoneBindContract.View> implements PhoneBindContract.Presenter {

    private String TAG = "PhoneLoginPresenter";

    public PhoneChangePresenter(BaseContract.View view) {
        super(view);
    }

    @Override
    public void phoneChange(PhoneLoginBody phoneNum) {
        // Unlike phoneBind, this path signs nothing; only the body's phone and code fields are
        // sent.
        wrap(RetrofitManager.getmApiService().changePhoneNum(phoneNum.phone, phoneNum.code)).subscribe(new FilterObserver<Object>(getView()) {
            @Override
            public void onSafeException(Throwable t) {
                super.onSafeException(t);
                // Change failures come back through the bind callbacks, so the callback alone does
                // not tell the view which request failed.
                getView().onBindPhoneNumFail(t);
            }

            @Override
            public void onSafeNext(Object o) {
                getView().onChangePhoneNumSucess(o);
            }

            @Override
            public void onSafeApiException(FilterObserver.ApiException e) {
                super.onSafeApiException(e);
                getView().onBindPhoneNumSafeException(e);

            }

        });
    }


    @Override
    public void phoneBind(PhoneLoginBody phoneNum) {
        // The timestamp is set before the map is built because sign_t is one of the signed values.
        phoneNum.setSign_t(String.valueOf(System.currentTimeMillis() / 1000));
        TreeMap<String, String> parameter = new TreeMap<>();
        parameter.put("sign_t", phoneNum.getSign_t());
        parameter.put("phone", String.valueOf(phoneNum.phone));
        parameter.put("code", String.valueOf(phoneNum.code));
        // The sign is stored on the body, which is then sent as the request payload.
        phoneNum.setSign(RetrofitManager.getSign(parameter));
        wrap(RetrofitManager.getmApiService().bindPhoneNum(phoneNum)).subscribe(new FilterObserver<Object>(getView()) {
            @Override
            public void onSafeException(Throwable t) {
                super.onSafeException(t);
                getView().onBindPhoneNumFail(t);
            }

            @Override
            public void onSafeNext(Object o) {
                getView().onBindPhoneNumSucess(o);
            }

            @Override
            public void onSafeApiException(FilterObserver.ApiException e) {
                super.onSafeApiException(e);
                getView().onBindPhoneNumSafeException(e);

            }

        });
    }


}
