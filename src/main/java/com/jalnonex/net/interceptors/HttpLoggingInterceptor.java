/*
 * Uses its own Logger and Level types and forwards intercept to OkHttp's HttpLoggingInterceptor.
 * setLevel maps a Level to OkHttp's by constant name, so the four names must match OkHttp's
 * exactly or valueOf throws IllegalArgumentException.
 */
package com.jalnonex.net.interceptors;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Stand-in under the app's own name for OkHttp's logging-interceptor (a final class), which does
 * all the work.
 */
public class HttpLoggingInterceptor implements Interceptor {

    public interface Logger extends okhttp3.logging.HttpLoggingInterceptor.Logger {
    }

    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }

    private final okhttp3.logging.HttpLoggingInterceptor delegate;

    public HttpLoggingInterceptor(Logger logger) {
        delegate = new okhttp3.logging.HttpLoggingInterceptor(logger);
    }

    public HttpLoggingInterceptor setLevel(Level level) {
        delegate.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.valueOf(level.name()));
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return delegate.intercept(chain);
    }
}
