/*
 * Binds a third-party account to the current user by building a signed AuthBody and posting it
 * through the API service. thridBind fills in the OAuth info, stamps the time and reads a stored
 * token from Hawk. It then signs a sorted map of fields and forwards the result or error to one of
 * three view callbacks.
 */
package com.jalnonex.presenter;

import com.jalnonex.contract.BaseContract;
import com.jalnonex.contract.ThridBindContract;
import com.jalnonex.data.AuthBody;
import com.jalnonex.rx.FilterObserver;
import com.jalnonex.rx.RetrofitManager;
import com.jalnonex.utils.LogUtils;
import com.orhanobut.hawk.Hawk;

import java.util.TreeMap;

/**
 * Describe: 第三方账号绑定presenter
 **/
public class ThridBindPresenter extends BasePresenterImp<ThridBindContract.View> implements ThridBindContract.Presenter {
    private String TAG = "PhoneLoginPresenter";

    public ThridBindPresenter(BaseContract.View view) {
        super(view);
    }


    @Override
    public void thridBind(int type, String token, String otherBody) {
        //type为1时使用授权code，否则使用token和id
        AuthBody authLoginBody = new AuthBody();
        authLoginBody.type = type;
        AuthBody.OuthInfo oauthInfo = new AuthBody.OuthInfo();
        if (type == 1) {
            oauthInfo.code = token;
        } else {
            oauthInfo.token = token;
            oauthInfo.id = otherBody;
        }
        authLoginBody.oauth_info = oauthInfo;
        // The timestamp is in seconds since the epoch: a clock of 12345678 ms gives "12345".
        long sign_t = System.currentTimeMillis() / 1000;
        authLoginBody.sign_t = String.valueOf(sign_t);
        authLoginBody.p_u_token = (String) Hawk.get("UMENG_TOKEN");
        // TreeMap keeps its keys in ascending order (p_u_token, sign_t, type), so getSign sees a
        // fixed order. oauth_info is not among the signed fields.
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("sign_t", authLoginBody.sign_t);
        treeMap.put("type", String.valueOf(authLoginBody.type));
        // The token is read from Hawk again rather than taken from the body, using the same key as
        // the read above.
        treeMap.put("p_u_token", (String) Hawk.get("UMENG_TOKEN"));
        authLoginBody.sign = RetrofitManager.getSign(treeMap);
        LogUtils.e("thridBindauthLoginBody", "authLoginBody:" + authLoginBody.toString());
        wrap(RetrofitManager.getmApiService().bindOauth(authLoginBody)).subscribe(new FilterObserver<Object>(getView()) {

            @Override
            public void onSafeNext(Object object) {
                getView().bindSuccess(object);
            }

            @Override
            public void onSafeException(Throwable throwable) {
                // Generic errors and API errors reach separate view methods, each after the base
                // handler has run.
                super.onSafeException(throwable);
                getView().bindLoginFail(throwable);
            }

            @Override
            public void onSafeApiException(ApiException apiException) {
                super.onSafeApiException(apiException);
                getView().bindApiException(apiException);
            }
        });

    }


}
