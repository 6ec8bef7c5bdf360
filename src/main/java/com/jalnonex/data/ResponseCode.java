/*
 * Integer constants for response status codes, compared against the codes that come back.
 */
package com.jalnonex.data;

public class ResponseCode {
    public static final int SUCCESS = 1;
    public static final int NO_NETWORK_CODE = 100;
    public static final int SESSION_EXPIRED = 3001;//会话过期
}
