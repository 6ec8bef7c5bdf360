// Stand-in for the Weibo SDK's SsoHandler: an installed Weibo client answering a sign-in on the main thread, the same per device.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class SsoHandler {
    private static final String EXPIRES_IN = "2592000";

    private final Activity mActivity;
    private final AuthInfo mAuthInfo;
    private WeiboAuthListener mListener;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        mActivity = activity;
        mAuthInfo = authInfo;
    }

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
        String device = deviceId(context);
        String uid = String.valueOf((md5("weibo-uid:" + device).hashCode() & 0x7fffffff) + 1000000000L);
        Bundle values = new Bundle();
        values.putString(Oauth2AccessToken.KEY_UID, uid);
        values.putString(Oauth2AccessToken.KEY_ACCESS_TOKEN, md5("weibo-token:" + appKey + ":" + device));
        values.putString(Oauth2AccessToken.KEY_REFRESH_TOKEN, md5("weibo-refresh:" + appKey + ":" + device));
        values.putString(Oauth2AccessToken.KEY_EXPIRES_IN, EXPIRES_IN);
        return values;
    }

    private static String deviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            SharedPreferences sp = context.getSharedPreferences("weibo_stand_in", Context.MODE_PRIVATE);
            id = sp.getString("device_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                sp.edit().putString("device_id", id).apply();
            }
        }
        return id;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
