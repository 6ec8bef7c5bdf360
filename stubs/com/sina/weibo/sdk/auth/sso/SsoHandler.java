// Stand-in for the Weibo SDK's SsoHandler: an installed Weibo client answering a sign-in on the main thread, the same per device.
package com.sina.weibo.sdk.auth.sso;

import static standin.DeviceIdentity.deviceId;
import static standin.DeviceIdentity.md5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
    private static final String EXPIRES_IN = "2592000";

    private final Activity mActivity;
    private final AuthInfo mAuthInfo;
    private WeiboAuthListener mListener;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        mActivity = activity;
        mAuthInfo = authInfo;
    }

    /**
     * Unlike the SDK, which opens the Weibo client or a web page and answers through
     * authorizeCallBack, this stub opens nothing and posts a per-device token bundle to the
     * listener on the main thread.
     */
    public void authorize(WeiboAuthListener listener) {
        mListener = listener;
        final Bundle values = tokenValues(mActivity, mAuthInfo.getAppKey());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onComplete(values);
                }
            }
        });
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (mListener == null || data == null || data.getExtras() == null
                || !data.hasExtra(Oauth2AccessToken.KEY_ACCESS_TOKEN)) {
            return;
        }
        mListener.onComplete(data.getExtras());
    }

    // The same values on this device at every sign-in, so the backend finds the same account.
    private static Bundle tokenValues(Context context, String appKey) {
        String device = deviceId(context, "weibo_stand_in");
        String uid = String.valueOf((md5("weibo-uid:" + device).hashCode() & 0x7fffffff) + 1000000000L);
        Bundle values = new Bundle();
        values.putString(Oauth2AccessToken.KEY_UID, uid);
        values.putString(Oauth2AccessToken.KEY_ACCESS_TOKEN, md5("weibo-token:" + appKey + ":" + device));
        values.putString(Oauth2AccessToken.KEY_REFRESH_TOKEN, md5("weibo-refresh:" + appKey + ":" + device));
        values.putString(Oauth2AccessToken.KEY_EXPIRES_IN, EXPIRES_IN);
        return values;
    }
}
