/*
 * Declares binding and changing a phone number, each taking a PhoneLoginBody. Each is reported
 * through its own success, ApiException and Throwable callbacks.
 */
package com.jalnonex.contract;

import com.jalnonex.data.phonelogin.PhoneLoginBody;
import com.jalnonex.rx.FilterObserver;

public interface PhoneBindContract {
    interface View extends BaseContract.View{
        void onBindPhoneNumSucess(Object safeObject);

        void onBindPhoneNumSafeException(FilterObserver.ApiException e);

        void onBindPhoneNumFail(Throwable tr);

        void onChangePhoneNumSucess(Object safeObject);

        void onChangePhoneNumSafeException(FilterObserver.ApiException e);

        void onChangePhoneNumFail(Throwable tr);
    }
    interface Presenter extends BaseContract.Presenter{
        /**
         * This has the same signature as LoginContract.Presenter.phoneBind, so one implementation
         * can serve both contracts.
         */
        void phoneBind(PhoneLoginBody num);

        void phoneChange(PhoneLoginBody num);
    }
}
