/*
 * Request body for a login call: a type code, a nested set of OAuth credentials, a token and a
 * signature pair.
 */
package com.jalnonex.data;

public class AuthBody {

    public int type;
    public OuthInfo oauth_info;
    public String p_u_token;
    public String sign;
    public String sign_t;

    @Override
    public String toString() {
        // Prints only type and oauth_info under the label AuthLoginBody; p_u_token, sign and
        // sign_t are left out of the string.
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
