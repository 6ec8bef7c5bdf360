// Stand-in for the Weibo SDK's Oauth2AccessToken: the token a Weibo sign-in answers with.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * A null bundle or an unparsable expires_in leaves the expiry at 0, which isSessionValid treats as
 * invalid. expires_in counts seconds, so "3600" expires an hour after parsing.
 */
public class Oauth2AccessToken {
    public static final String KEY_UID = "uid";
    public static final String KEY_ACCESS_TOKEN = "access_token";
    public static final String KEY_EXPIRES_IN = "expires_in";
    public static final String KEY_REFRESH_TOKEN = "refresh_token";

    private String mUid = "";
    private String mToken = "";
    private String mRefreshToken = "";
    private long mExpiresTime;

    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        Oauth2AccessToken token = new Oauth2AccessToken();
        if (bundle != null) {
            token.mUid = bundle.getString(KEY_UID, "");
            token.mToken = bundle.getString(KEY_ACCESS_TOKEN, "");
            token.mRefreshToken = bundle.getString(KEY_REFRESH_TOKEN, "");
            String expiresIn = bundle.getString(KEY_EXPIRES_IN);
            if (!TextUtils.isEmpty(expiresIn)) {
                try {
                    token.mExpiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return token;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(mToken) && mExpiresTime > System.currentTimeMillis();
    }

    public String getUid() {
        return mUid;
    }

    public String getToken() {
        return mToken;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    public long getExpiresTime() {
        return mExpiresTime;
    }
}
