/*
 * Drives the login-related requests: sending a verification code, phone login, phone binding and
 * third-party login. The login and bind paths first stamp the body with a seconds timestamp, then
 * build a TreeMap of chosen fields. They store RetrofitManager.getSign of that map as the body's
 * sign before sending, so the timestamp must be set before the map is built. After a login reply
 * the UserInfoBean's check() decides the outcome: a passing bean is saved as JSON under the
 * USER_INFO preference and handed to the view, and a failing one is reported as a failure.
 */
package com.jalnonex.presenter;

import android.util.Log;

import com.jalnonex.contract.BaseContract;
import com.jalnonex.contract.LoginContract;
import com.jalnonex.data.AuthBody;
import com.jalnonex.data.UserInfoBean;
import com.jalnonex.data.phonelogin.PhoneLoginBody;
import com.jalnonex.data.phonelogin.PhoneNum;
import com.jalnonex.rx.FilterObserver;
import com.jalnonex.rx.RetrofitManager;
import com.jalnonex.utils.LogUtils;
import com.jalnonex.utils.PreferenceUtils;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;

import java.util.TreeMap;

public class LoginPresenter extends BasePresenterImp<LoginContract.View> implements LoginContract.Presenter {

    /**
     * Log tag for the phone login callbacks below.
     */
    private String TAG = "PhoneLoginPresenter";

    public LoginPresenter(BaseContract.View view) {
        super(view);
    }


    //获取验证码
    @Override
    public void getCode(PhoneNum phone) {
        // Only the phone field of PhoneNum is sent, and on success the raw response object goes to
        // onCodeSuccess.
        wrap(RetrofitManager.getmApiService().getCode(phone.phone)).subscribe(new FilterObserver<Object>(getView()) {
            @Override
            public void onSafeException(Throwable t) {
                super.onSafeException(t);
                getView().onCodeSafeFail(t);
            }



            @Override
            public void onSafeNext(Object o) {
                getView().onCodeSuccess(o);
            }

            @Override
            public void onSafeApiException(FilterObserver.ApiException e) {
                super.onSafeApiException(e);
                getView().onCodeSafeApiException(e);
            }

        });
    }


    @Override
    public void phoneLogin(PhoneLoginBody phoneNum) {
        // The device token is read from Hawk under UMENG_TOKEN. It is written into the body and
        // also into the signed map.
        String deviceToken = Hawk.get("UMENG_TOKEN");
        phoneNum.p_u_token = deviceToken;
        // Milliseconds are divided down to whole seconds, for example 1700000000123 becomes
        // "1700000000".
        phoneNum.setSign_t(String.valueOf(System.currentTimeMillis() / 1000));
        // A TreeMap keeps its keys sorted, so the map given to getSign iterates as code,
        // p_u_token, phone, sign_t, whatever the insertion order.
        TreeMap<String, String> parameter = new TreeMap<>();
        // Appending "" turns a missing token into the text "null" in the signed map, while the
        // body field keeps the null itself.
        parameter.put("p_u_token", deviceToken + "");
        parameter.put("sign_t", phoneNum.getSign_t());
        parameter.put("phone", String.valueOf(phoneNum.phone));
        parameter.put("code", String.valueOf(phoneNum.code));
        Log.d("p_u_token33", "deviceToken:" + deviceToken);
        phoneNum.setSign(RetrofitManager.getSign(parameter));
        wrap(RetrofitManager.getmApiService().phoneLogin(phoneNum)).subscribe(new FilterObserver<UserInfoBean>(getView()) {
            @Override
            public void onSafeException(Throwable t) {
                super.onSafeException(t);
                getView().onPhoneLoginFaile(t);
            }


            @Override
            public void onSafeNext(UserInfoBean userInfoBean) {
                // These null checks guard only the log line; check() below decides success.
                if (userInfoBean.getLogin_info() != null && userInfoBean.getLogin_info().getUser() != null) {
                    LogUtils.e("userInfoBeanId", "userInfoBean:" + userInfoBean.getLogin_info().getUser().getUser_id());
                }
                // Only a bean that passes check() is stored and reported as success. Otherwise the
                // view gets an ApiException with code -1 and a login-failed message, through the
                // same callback used for server errors.
                if (userInfoBean.check()) {
                    PreferenceUtils.putString("USER_INFO", new Gson().toJson(userInfoBean));
                    getView().onPhoneLoginSucess(userInfoBean);
                } else {
                    getView().onPhoneApiException(new FilterObserver.ApiException(-1, "登录失败"));
                }
                // The bean is logged after either branch.
                Log.d(TAG, "phoneLogin phoneLoginResult:" + userInfoBean.toString());
            }

            @Override
            public void onSafeApiException(FilterObserver.ApiException e) {
                super.onSafeApiException(e);
                getView().onPhoneApiException(e);
                Log.d(TAG, "phoneLogin onSafeApiException:" + e.getMessage());


            }
        });
    }

    @Override
    public void phoneBind(PhoneLoginBody phoneNum) {
        // Same signing steps as phoneLogin but without the device token, so only code, phone and
        // sign_t are signed.
        phoneNum.setSign_t(String.valueOf(System.currentTimeMillis() / 1000));
        TreeMap<String, String> parameter = new TreeMap<>();
        parameter.put("sign_t", phoneNum.getSign_t());
        parameter.put("phone", String.valueOf(phoneNum.phone));
        parameter.put("code", String.valueOf(phoneNum.code));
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


    /**
     * 第三方登录
     */
    @Override
    public void oauthLogin(int type, String code, String id) {
        // type decides how code is used: for 1 it is sent as the OAuth code, and for any other
        // type it is sent as token together with id.
        AuthBody authBody = new AuthBody();
        authBody.type = type;
        AuthBody.OuthInfo ouhtInfo = new AuthBody.OuthInfo();
        authBody.oauth_info = ouhtInfo;
        if (type == 1) {
            ouhtInfo.code = code;
        } else {
            ouhtInfo.id = id;
            ouhtInfo.token = code;
        }
        authBody.sign_t = String.valueOf(System.currentTimeMillis() / 1000);
        authBody.p_u_token = Hawk.get("UMENG_TOKEN");
        TreeMap<String, String> parameter = new TreeMap<>();
        // Only sign_t, type and p_u_token are signed; the oauth_info values are not in the map.
        parameter.put("sign_t", authBody.sign_t);
        parameter.put("type", String.valueOf(authBody.type));
        // The token is read from Hawk again here instead of being taken from authBody.p_u_token.
        parameter.put("p_u_token", Hawk.get("UMENG_TOKEN"));
        authBody.sign = RetrofitManager.getSign(parameter);
        wrap(RetrofitManager.getmApiService().oauthLogin(authBody)).subscribe(new FilterObserver<UserInfoBean>(getView()) {
            @Override
            public void onSafeException(Throwable t) {
                Log.d("ApiException", "ApiException:" + t.getMessage());
                super.onSafeException(t);
                getView().oauthLoginFail(t.getMessage());
                Log.e("oauthLoginonSafeNext", "onSafeException:");

            }

            @Override
            public void onSafeNext(UserInfoBean userInfoBean) {
                Log.e("oauthLoginonSafeNext", "userInfoBean:" + userInfoBean.toString());
                if (userInfoBean.check()) {
                    Log.e("oauthLoginonSafeNext", "userInfoBean.check():");
                    PreferenceUtils.putString("USER_INFO", new Gson().toJson(userInfoBean));
                    // The caller's type is passed back together with the stored bean.
                    getView().oauthLoginSuccess(type, userInfoBean);
                } else {
                    getView().oauthLoginFail("登录失败");
                }
            }


            @Override
            public void onSafeApiException(FilterObserver.ApiException e) {
                Log.d("ApiException", "ApiException:" + e.message);
                super.onSafeApiException(e);
                // Both failure paths give the view only the message text.
                getView().oauthLoginFail(e.getMessage());
                Log.e("oauthLoginonSafeNext", "onSafeApiException:");
            }

        });
    }

}
