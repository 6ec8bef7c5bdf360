/*
 * Rebuilds a saved Weibo OAuth token from private SharedPreferences. The four stored strings go
 * into a Bundle, and the SDK's parser turns that Bundle into a token object.
 */
package com.jalnonex.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 读取保存的微博授权信息
 */
public class AccessTokenKeeper {
    /**
     * Must match the preferences file the token was saved to, or every read finds no token and
     * returns null.
     */
    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

    private static final String KEY_UID = "uid";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_EXPIRES_IN = "expires_in";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";

    /**
     * 没有保存过授权时返回 null
     */
    public static Oauth2AccessToken readAccessToken(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        String token = pref.getString(KEY_ACCESS_TOKEN, "");
        // Only the access token decides whether anything was saved. A missing uid, expiry or
        // refresh token defaults to an empty string and is still passed on.
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        Bundle values = new Bundle();
        // Each Bundle key reuses the preference key of the same name.
        values.putString(KEY_UID, pref.getString(KEY_UID, ""));
        values.putString(KEY_ACCESS_TOKEN, token);
        values.putString(KEY_EXPIRES_IN, pref.getString(KEY_EXPIRES_IN, ""));
        values.putString(KEY_REFRESH_TOKEN, pref.getString(KEY_REFRESH_TOKEN, ""));
        return Oauth2AccessToken.parseAccessToken(values);
    }
}
