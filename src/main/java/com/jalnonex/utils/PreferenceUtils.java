package com.jalnonex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jalnonex.data.UserInfoBean;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class PreferenceUtils {

    private static final String PREF_NAME = "jalnonex_preference";
    private static final String USER_INFO = "USER_INFO";

    private static SharedPreferences getPreferences() {
        return UIUtils.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        getPreferences().edit().putString(key, value).commit();
    }

    public static String getString(String key) {
        return getPreferences().getString(key, "");
    }

    /**
     * The stored login, read fresh on each call; null when nobody is logged in or the stored text
     * cannot be read.
     */
    public static UserInfoBean getUserInfoBean() {
        String json = getString(USER_INFO);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, UserInfoBean.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Logged in means a stored login with a user and a token.
     */
    public static boolean isLogin() {
        UserInfoBean userInfoBean = getUserInfoBean();
        return userInfoBean != null && userInfoBean.getLogin_info() != null
                && userInfoBean.getLogin_info().getUser() != null
                && !TextUtils.isEmpty(userInfoBean.getLogin_info().getToken());
    }

    /**
     * Replaces the user of the stored login and keeps its token; does nothing when nobody is
     * logged in.
     */
    public static void updateUserInfoBean(UserInfoBean.LoginInfoBean.UserBean userBean) {
        UserInfoBean userInfoBean = getUserInfoBean();
        if (userInfoBean == null || userInfoBean.getLogin_info() == null || userBean == null) {
            return;
        }
        userInfoBean.getLogin_info().setUser(userBean);
        putString(USER_INFO, new Gson().toJson(userInfoBean));
    }

    public static void unLogin() {
        getPreferences().edit().remove(USER_INFO).commit();
    }
}
