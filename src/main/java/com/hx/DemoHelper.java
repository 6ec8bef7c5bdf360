/*
 * Keeps one lazily created helper that owns the chat settings model and drives the chat client's
 * login and logout for the signed-in app user. init must run before getModel returns anything
 * other than null. login reads the stored user's chat name and password. If the client already
 * reports that name as its current user, login runs the callback at once; otherwise it logs in and
 * posts the callback to the main thread on success. logout passes each client callback on to an
 * optional caller callback.
 */
package com.hx;

import android.content.Context;
import android.text.TextUtils;

import com.jalnonex.data.UserInfoBean;
import com.jalnonex.utils.LogUtils;
import com.jalnonex.utils.PreferenceUtils;
import com.jalnonex.utils.UIUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

/**
 * 聊天模块入口：设置项，以及当前用户的聊天账号登录、退出
 */
public class DemoHelper {
    private static final String TAG = "DemoHelper";

    /**
     * Created on the first getInstance call; the synchronized method stops two threads from each
     * creating an instance.
     */
    private static DemoHelper instance;

    /**
     * Null until init runs.
     */
    private DemoModel demoModel;

    private DemoHelper() {
    }

    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    public void init(Context context) {
        // Uses the application context so the model does not keep an activity alive.
        demoModel = new DemoModel(context.getApplicationContext());
    }

    public DemoModel getModel() {
        return demoModel;
    }

    /**
     * 已登录的用户登录聊天账号（账号是用户 id），成功后在主线程执行 onLogined
     */
    public void login(Runnable onLogined) {
        if (!PreferenceUtils.isLogin()) {
            return;
        }
        UserInfoBean.LoginInfoBean.UserBean user = PreferenceUtils.getUserInfoBean().getLogin_info().getUser();
        String hxName = user.getHxName();
        if (TextUtils.isEmpty(hxName)) {
            return;
        }
        // Already logged in as this name: the callback runs right away on the calling thread
        // instead of being posted.
        if (hxName.equals(EMClient.getInstance().getCurrentUser())) {
            onLogined.run();
            return;
        }
        // On error only a log line is written and onLogined is not called, so callers stay in
        // their not-logged-in state.
        EMClient.getInstance().login(hxName, user.getHxPwd(), new EMCallBack() {
            @Override
            public void onSuccess() {
                // Posting through the UI handler lets onLogined touch views.
                UIUtils.getHandler().post(onLogined);
            }

            @Override
            public void onError(int code, String error) {
                LogUtils.e(TAG, "login onError:" + code + " " + error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                // callback may be null; the result is then dropped, though an error is still
                // logged.
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String error) {
                LogUtils.e(TAG, "logout onError:" + code + " " + error);
                if (callback != null) {
                    callback.onError(code, error);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }
        });
    }
}
