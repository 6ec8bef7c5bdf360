/*
 * Logs each request's method and URL. When showResponse is set, it also logs the response code,
 * URL and a text body of at most 64 KiB, then returns the response unchanged.
 */
package com.jalnonex.net.interceptors;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class LoggerInterceptor implements Interceptor {
    /**
     * peekBody copies up to this many bytes without consuming the body, so the caller can still
     * read all of it; a longer body is logged cut short.
     */
    private static final long MAX_LOGGED_BODY = 64 * 1024L;

    private String tag;
    private boolean showResponse;

    public LoggerInterceptor(String tag, boolean showResponse) {
        this.tag = TextUtils.isEmpty(tag) ? "LoggerInterceptor" : tag;
        this.showResponse = showResponse;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.d(tag, "--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        if (showResponse) {
            Log.d(tag, "<-- " + response.code() + " " + response.request().url());
            ResponseBody body = response.body();
            if (body != null && isText(body.contentType())) {
                Log.d(tag, response.peekBody(MAX_LOGGED_BODY).string());
            }
        }
        return response;
    }

    private boolean isText(MediaType mediaType) {
        if (mediaType == null) {
            return false;
        }
        // A body counts as text when the type is text or the subtype contains json, xml or html:
        // application/json passes, image/png does not, and a missing content type logs no body.
        String subtype = mediaType.subtype();
        return "text".equals(mediaType.type()) || subtype.contains("json") || subtype.contains("xml")
                || subtype.contains("html");
    }
}
