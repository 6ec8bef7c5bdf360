/*
 * Card item that wraps one user profile, so it can sit in card lists beside other AbsCardItemBean
 * types.
 */
package com.jalnonex.data;

public class FullUserInfoBean implements AbsCardItemBean {
    private UserInfoBean.LoginInfoBean.UserBean user_info;

    public UserInfoBean.LoginInfoBean.UserBean getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoBean.LoginInfoBean.UserBean user_info) {
        this.user_info = user_info;
    }
}
