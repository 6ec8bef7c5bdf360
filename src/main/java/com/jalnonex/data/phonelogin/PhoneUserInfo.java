/*
 * Serializable profile record of string fields plus a nested Count holding following_num, fans_num
 * and its own int user_id. The outer toString prints every field, quoting the strings and
 * embedding the Count's toString.
 */
package com.jalnonex.data.phonelogin;

import java.io.Serializable;

public class PhoneUserInfo implements Serializable {
    public String user_id;      //用户Id
    public String nickname;     //用户昵称
    public String headurl;      //用户头像
    public String sex;          //用户性别
    public String user_desc;    //个性签名
    public String city;         //城市
    public String birthday;     //用户生日
    public Count count;        // 关注与粉丝数量

    /**
     * Count is a non-static inner class, so each instance keeps a hidden reference to its
     * PhoneUserInfo, and serializing a Count also serializes that outer object.
     */
    public class Count implements Serializable {
        public int following_num;//关注数量
        public int fans_num;//粉丝数量
        public int user_id;//用户id

        @Override
        public String toString() {
            return "Count{" +
                    "following_num=" + following_num +
                    ", fans_num=" + fans_num +
                    ", user_id=" + user_id +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "PhoneUserInfo{" +
                "user_id='" + user_id + '\'' +
                ", nickname='" + nickname + '\'' +
                ", headurl='" + headurl + '\'' +
                ", sex='" + sex + '\'' +
                ", user_desc='" + user_desc + '\'' +
                ", city='" + city + '\'' +
                ", birthday='" + birthday + '\'' +
                ", count=" + count +
                '}';
    }
}
