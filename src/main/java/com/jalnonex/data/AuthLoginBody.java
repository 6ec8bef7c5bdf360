/*
 * Mutable login request body: a type code plus a nested holder of code, id and token, with
 * toString methods that print every field.
 */
package com.jalnonex.data;

public class AuthLoginBody {
    public int type;
    public OuthInfo oauth_info;

    @Override
    public String toString() {
        return "AuthLoginBody{" +
                "type=" + type +
                ", oauth_info=" + oauth_info +
                '}';
    }

    public static class OuthInfo {
        public String code;
        public String id;
        public String token;

        @Override
        public String toString() {
            return "OuthInfo{" +
                    "code='" + code + '\'' +
                    ", id='" + id + '\'' +
                    ", token='" + token + '\'' +
                    '}';
        }
    }
}
