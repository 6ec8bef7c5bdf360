// Stand-in for the KSYun KS3 SDK's Ks3Error: why an upload failed (the HTTP status, 0 without one, and the answer or error text).
package com.ksyun.ks3.exception;

public class Ks3Error {
    private final int mStatusCode;
    private final String mMessage;

    public Ks3Error(int statusCode, String message) {
        mStatusCode = statusCode;
        mMessage = message;
    }

    @Override
    public String toString() {
        return "Ks3Error{statusCode=" + mStatusCode + ", message=" + mMessage + "}";
    }
}
