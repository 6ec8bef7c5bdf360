package com.jalnonex.data.phonelogin;

public class PhoneLoginUser{
    public PhoneUserInfo user;
    public String token;

    @Override
    public String toString() {
        return "PhoneLoginUser{" +
                "user=" + user +
                ", token='" + token + '\'' +
                '}';
    }
}
