/*
 * Serializable wrapper for one PhoneLoginUser; toString labels that field user_info, not
 * login_info.
 */
package com.jalnonex.data.phonelogin;

import java.io.Serializable;

public class PhoneLoginResult implements Serializable {
    public PhoneLoginUser login_info;

    @Override
    public String toString() {
        return "PhoneLoginResult{" +
                "user_info=" + login_info +
                '}';
    }
}
