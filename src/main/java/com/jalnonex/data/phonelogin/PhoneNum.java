/*
 * Holds one phone string; toString keeps Object's default identity form.
 */
package com.jalnonex.data.phonelogin;

public class PhoneNum {
    public String phone;//手机号码

    @Override
    public String toString() {
        return super.toString();
    }
}
