// Stand-in for the QQ open SDK's Tencent: an installed QQ client answering sign-ins (same answer per device) and shares on the main thread.
package com.tencent.tauth;

import static standin.DeviceIdentity.deviceId;
import static standin.DeviceIdentity.md5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private static final String EXTRA_RESPONSE = "qq_response";
    private static final String EXPIRES_IN = "7776000";

    private final String mAppId;
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mAccessToken;
    private String mOpenId;

    private Tencent(String appId, Context context) {
        mAppId = appId;
        mContext = context.getApplicationContext();
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    // A sign-in that the client answered stays the session of this instance.
    public boolean isSessionValid() {
        // Checks only that a token is set, with none of the expiry check that the SDK makes.
        return mAccessToken != null;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getOpenId() {
        return mOpenId;
    }

    public long getExpiresIn() {
        return Long.parseLong(EXPIRES_IN);
    }

    /**
     * Both login overloads ignore the caller and scope and open no QQ client, unlike the SDK, and
     * answerLogin posts a fixed answer to the listener instead.
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        return answerLogin(listener);
    }

    public int login(Fragment fragment, String scope, IUiListener listener) {
        return answerLogin(listener);
    }

    // {ret, openid, access_token, expires_in}, the same for this device at every sign-in.
    private int answerLogin(final IUiListener listener) {
        final JSONObject response = new JSONObject();
        try {
            String device = deviceId(mContext, "qq_stand_in");
            response.put("ret", 0);
            response.put("openid", md5("qq-openid:" + mAppId + ":" + device).toUpperCase());
            response.put("access_token", md5("qq-token:" + mAppId + ":" + device).toUpperCase());
            response.put("expires_in", EXPIRES_IN);
            mAccessToken = response.getString("access_token");
            mOpenId = response.getString("openid");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    /**
     * Opens no QQ client as the SDK does: a share with a non-empty targetUrl completes, and any
     * other share gets error -6.
     */
    private void share(Bundle params, final IUiListener listener) {
        final boolean complete = params != null && !TextUtils.isEmpty(params.getString("targetUrl"));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (complete) {
                    try {
                        listener.onComplete(new JSONObject().put("ret", 0));
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                } else {
                    listener.onError(new UiError(-6, "targetUrl is empty", null));
                }
            }
        });
    }

    // Hands an answer that came back in an activity result (the extra "qq_response", a JSON text) to the listener.
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
            return true;
        }
        if (data == null || data.getStringExtra(EXTRA_RESPONSE) == null) {
            return false;
        }
        try {
            listener.onComplete(new JSONObject(data.getStringExtra(EXTRA_RESPONSE)));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage(), data.getStringExtra(EXTRA_RESPONSE)));
        }
        return true;
    }
}
