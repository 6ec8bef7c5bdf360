/*
 * Builds two Retrofit service proxies once, when the class is first loaded, and exposes them
 * through static getters; nothing rebuilds them afterwards. The main API client adds a logger and
 * a network interceptor for basic parameters, and in debug builds it also logs full bodies. The
 * log-server client has only timeouts. getSign turns a sorted parameter map into a query-style
 * string and signs it with BasicParamsInterceptor.buildSign.
 */
package com.jalnonex.rx;

import com.jalnonex.net.api.ApiService;
import com.jalnonex.net.api.LogApiService;
import com.jalnonex.net.interceptors.BasicParamsInterceptor;
import com.jalnonex.net.interceptors.HttpLoggingInterceptor;
import com.jalnonex.net.interceptors.LoggerInterceptor;
import com.jalnonex.utils.LogUtils;
import com.jalnonex.utils.constant.ConstApp;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitManager {
    private static ApiService mApiService;

    public static ApiService getmApiService() {
        return mApiService;
    }

    private static LogApiService mApiServiceLog;

    public static LogApiService getmApiServiceLog() {
        return mApiServiceLog;
    }

    private RetrofitManager() {

    }

    static {


        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Each limit is 10 * 1000 ms, which is 10 seconds, and the same value is used for write,
        // read and connect.
        builder.writeTimeout(10 * 1000, TimeUnit.MILLISECONDS);
        builder.readTimeout(10 * 1000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(10 * 1000, TimeUnit.MILLISECONDS);
        LoggerInterceptor loggerInterceptor = new LoggerInterceptor("LXX", true);
        builder.addInterceptor(loggerInterceptor);
        BasicParamsInterceptor basicParamsInterceptor = new BasicParamsInterceptor();
        // Registered as a network interceptor, so it sees each request as it actually goes over
        // the network, including redirects and retries, unlike the application interceptors added
        // around it.
        builder.addNetworkInterceptor(basicParamsInterceptor);
        if (ConstApp.AppBaseUrl.isDEBUG()) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    LogUtils.e(message);
                }
            });
            // BODY logs the headers and the full bodies of every request and response through
            // LogUtils.e.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(loggingInterceptor);
        }
        OkHttpClient OkHttpClient = builder.build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ConstApp.AppBaseUrl.BASE_API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(OkHttpClient)
                .build();
        // Gson converts response bodies and the RxJava2 adapter lets service methods return
        // Observables, which the report call in UploadPostService relies on.
        mApiService = retrofit.create(ApiService.class);


        //log 服务器
        builder = new OkHttpClient.Builder();
        builder.writeTimeout(10 * 1000, TimeUnit.MILLISECONDS);
        builder.readTimeout(10 * 1000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(10 * 1000, TimeUnit.MILLISECONDS);
        // Built from a fresh builder, so the log-server client carries none of the interceptors
        // above, only the same timeouts.
        final OkHttpClient nologOkHttpClient = builder.build();
        Retrofit builder1 = new Retrofit.Builder()
                .baseUrl(ConstApp.AppBaseUrl.BASE_LOG_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(nologOkHttpClient).build();
        mApiServiceLog = builder1.create(LogApiService.class);


    }
    /**

     * 构建sign

     */

    public static String getSign(TreeMap<String, String > params) {

        // Null or empty input throws NullPointerException, which also keeps deleteCharAt below
        // from running on an empty builder.
        if (null == params || params.isEmpty()) {

            throw new NullPointerException();

        }

        StringBuilder paramsSb = new StringBuilder();

        // TreeMap iterates in ascending key order, so the signed string does not depend on
        // insertion order; for example, {b=2, a=1} builds "a=1&b=2&".
        for (Map.Entry<String, String> param : params.entrySet()) {

            paramsSb.append(String.format("%s=%s&", param.getKey(), param.getValue()));

        }

        // Drops the trailing '&', so "a=1&b=2&" becomes "a=1&b=2".
        paramsSb.deleteCharAt(paramsSb.length() - 1);

        return BasicParamsInterceptor.buildSign(paramsSb.toString());

    }

}
