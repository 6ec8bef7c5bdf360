/*
 * Declares one Presenter for OAuth login by an int type and two strings, code requests, phone
 * login and phone binding. The code and bind callbacks repeat the signatures in GetCodeContract
 * and PhoneBindContract, so a class implementing several of these contracts gets one shared method
 * per name.
 */
package com.jalnonex.contract;

import com.jalnonex.data.UserInfoBean;
import com.jalnonex.data.phonelogin.PhoneLoginBody;
import com.jalnonex.data.phonelogin.PhoneNum;
import com.jalnonex.rx.FilterObserver;

public interface LoginContract {
    interface View extends BaseContract.View {
        void oauthLoginFail(String content);

        void oauthLoginSuccess(int type, UserInfoBean info);

        void onCodeSuccess(Object safeObject);

        void onCodeSafeApiException(FilterObserver.ApiException e);

        void onCodeSafeFail(Throwable tr);

        void onPhoneLoginFaile(Throwable tr);

        void onPhoneLoginSucess(UserInfoBean userInfoBean);

        void onPhoneApiException(FilterObserver.ApiException apiException);

        void onBindPhoneNumSucess(Object safeObject);

        void onBindPhoneNumSafeException(FilterObserver.ApiException e);

        void onBindPhoneNumFail(Throwable tr);
    }

    interface Presenter extends BaseContract.Presenter {
        void oauthLogin(int type, String data1, String data2);

        void getCode(PhoneNum num);

        /**
         * phoneLogin and phoneBind both take the same PhoneLoginBody type.
         */
        void phoneLogin(PhoneLoginBody num);

        void phoneBind(PhoneLoginBody num);
    }
}
