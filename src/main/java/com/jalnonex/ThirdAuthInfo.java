/*
 * Mutable holder for third-party login data: access token, open id, expiry and refresh token, all
 * kept as strings.
 */
package com.jalnonex;

public class ThirdAuthInfo {
    private String accessToken;
    private String open_id;
    private String expire_in;
    private String refresh_token;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getOpen_id() {
        return open_id;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    /**
     * The expiry stays a raw string, and nothing here parses it into a number or a time.
     */
    public String getExpire_in() {
        return expire_in;
    }

    public void setExpire_in(String expire_in) {
        this.expire_in = expire_in;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }
}
