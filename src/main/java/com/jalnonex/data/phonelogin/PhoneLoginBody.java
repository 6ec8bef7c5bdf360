/*
 * Login request body. phone, code and p_u_token are public fields set directly, while sign_t and
 * sign go through setters, and sign has no getter.
 */
package com.jalnonex.data.phonelogin;

public class PhoneLoginBody {
    public String phone;
    public String code;
    public String p_u_token;
    private String sign_t;
    private String sign;

    public String getSign_t() {
        return sign_t;
    }

    public void setSign_t(String sign_t) {
        this.sign_t = sign_t;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
