/*
 * Holds a user's account bindings as four public Strings, one per service; toString prints each of
 * them in quotes.
 */
package com.jalnonex.data;

public class UserBindInfo {
    public String phone;
    public String wechat;
    public String qq;
    public String weibo;

    @Override
    public String toString() {
        return "UserBindInfo{" +
                "phone='" + phone + '\'' +
                ", wechat='" + wechat + '\'' +
                ", qq='" + qq + '\'' +
                ", weibo='" + weibo + '\'' +
                '}';
    }
}
