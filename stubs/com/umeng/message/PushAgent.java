// Stand-in for Umeng's PushAgent: registration with a device token made on this device; keeps the notification click handler.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.commonsdk.UMConfigure;

import java.security.SecureRandom;

public class PushAgent {
    private static PushAgent sInstance;

    private final Context mContext;
    private UmengNotificationClickHandler mNotificationClickHandler;

    private PushAgent(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent(context);
        }
        return sInstance;
    }

    /**
     * Contacts no push server, unlike the SDK: after UMConfigure.init it reports a token that
     * deviceToken makes and keeps in preferences, and otherwise it reports failure.
     */
    public void register(final IUmengRegisterCallback callback) {
        final boolean inited = UMConfigure.isInit();
        final String token = inited ? deviceToken() : null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (inited) {
                    callback.onSuccess(token);
                } else {
                    callback.onFailure("-1", "UMConfigure.init was not called");
                }
            }
        });
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        mNotificationClickHandler = handler;
    }

    // Where a notification click (or a test) takes the app's handler from.
    public UmengNotificationClickHandler getNotificationClickHandler() {
        if (mNotificationClickHandler == null) {
            mNotificationClickHandler = new UmengNotificationClickHandler();
        }
        return mNotificationClickHandler;
    }

    private String deviceToken() {
        SharedPreferences sp = mContext.getSharedPreferences("umeng_push_stand_in", Context.MODE_PRIVATE);
        String token = sp.getString("device_token", null);
        if (token == null) {
            byte[] bytes = new byte[22];
            new SecureRandom().nextBytes(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b));
            }
            token = sb.toString();
            sp.edit().putString("device_token", token).apply();
        }
        return token;
    }
}
