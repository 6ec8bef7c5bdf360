/*
 * Serializable pair of a PhoneUserInfo and a token string; toString prints both, nesting the
 * user's own toString.
 */
package com.jalnonex.data.phonelogin;

import java.io.Serializable;

public class PhoneLoginUser implements Serializable {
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
