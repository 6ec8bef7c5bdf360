/*
 * OkHttp interceptor that adds a token header for a logged-in user. It also appends signed common
 * query parameters to each request, unless the request's RequestType header equals
 * SkipCommonParamer. The marker header is removed on every call, and parameters already in the URL
 * keep the caller's values.
 */
package com.jalnonex.net.interceptors;

import android.text.TextUtils;

import com.jalnonex.utils.LogCommonPropertyHelper;
import com.jalnonex.utils.MD5;
import com.jalnonex.utils.PreferenceUtils;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class BasicParamsInterceptor implements Interceptor {
    public static final String HEADER_TOKEN = "token";
    private static final String HEADER_REQUEST_TYPE = "RequestType";
    private static final String SKIP_COMMON_PARAMER = "SkipCommonParamer";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The marker is dropped only from the outgoing copy; the check below still reads it from
        // the original request.
        Request.Builder builder = request.newBuilder().removeHeader(HEADER_REQUEST_TYPE);

        String token = getLoginToken();
        if (!TextUtils.isEmpty(token)) {
            builder.header(HEADER_TOKEN, token);
        }

        if (!SKIP_COMMON_PARAMER.equals(request.header(HEADER_REQUEST_TYPE))) {
            HttpUrl.Builder urlBuilder = request.url().newBuilder();
            TreeMap<String, String> params = getCommonParams();
            for (Map.Entry<String, String> param : params.entrySet()) {
                // queryParameter returns null only when the key is absent, so a URL with ?os=ios
                // keeps that value and only the other keys are added.
                if (request.url().queryParameter(param.getKey()) == null) {
                    urlBuilder.addQueryParameter(param.getKey(), param.getValue());
                }
            }
            builder.url(urlBuilder.build());
        }
        return chain.proceed(builder.build());
    }

    /**
     * Any exception while reading the stored user info ends in null, so the request is sent
     * without a token header.
     */
    private static String getLoginToken() {
        try {
            if (PreferenceUtils.isLogin()) {
                return PreferenceUtils.getUserInfoBean().getLogin_info().getToken();
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * The device properties the log reports also carry, signed over with the same rule as the
     * request bodies: "k=v&..." in key order, then buildSign.
     */
    private static TreeMap<String, String> getCommonParams() {
        LogCommonPropertyHelper helper = LogCommonPropertyHelper.getInstance();
        TreeMap<String, String> params = new TreeMap<>();
        params.put("os", helper.getOs());
        params.put("sign_t", helper.getTime());
        try {
            params.put("v_app", safe(helper.getV_app()));
            params.put("v_name", safe(helper.getV_name()));
            params.put("pc_id", safe(helper.getPc_id()));
            params.put("dev_id", safe(helper.getDev_id()));
        } catch (Exception e) {
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            sb.append(param.getKey()).append('=').append(param.getValue()).append('&');
        }
        // Strips the trailing '&'. os and sign_t are always present, so the builder is never empty
        // here, and the input reads dev_id=...&os=...&pc_id=...&sign_t=...&v_app=...&v_name=....
        sb.deleteCharAt(sb.length() - 1);
        // Added after the string is built, so sign is not part of its own input.
        params.put("sign", buildSign(sb.toString()));
        return params;
    }

    private static String safe(String value) {
        return value == null ? "" : value;
    }

    /**
     * The sign of a "k=v&..." string: the lower-case hex MD5 of its UTF-8 bytes.
     */
    public static String buildSign(String content) {
        return MD5.string2MD5(content);
    }
}
