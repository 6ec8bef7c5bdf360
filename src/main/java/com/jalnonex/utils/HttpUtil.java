/*
 * Blocking HTTP helpers built on HttpURLConnection: a form-encoded POST that returns the body or a
 * success flag, a GET that returns the body, a raw byte download and a JSON status check. post and
 * get both read bodies through getResponse, which delegates to inputStream2String. Apart from
 * getBytesFromUrl, failures are swallowed and callers see "" or false.
 */
package com.jalnonex.utils;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtil {
    private static final String TAG = "HttpUtil";

    public static String post(String uri, Map<String, String> datas) {
        // Returns "" for an empty uri, empty params, a status other than 200, or any exception.
        // Keys and values are URL-encoded as UTF-8.
        if (TextUtils.isEmpty(uri) || datas.size() == 0) {
            return "";
        }
        String response = "";
        HttpURLConnection conn = null;
        try {
            URL url = new URL(uri);

            conn = ((HttpURLConnection) url.openConnection());

            // 请求方式
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);

            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");

            StringBuilder sb = new StringBuilder();
            // Pairs follow the map's iteration order, and URLEncoder turns spaces into "+": {a:"1
            // 2", b:"x"} becomes "a=1+2&b=x&".
            for (String key : datas.keySet()) {
                sb.append(URLEncoder.encode(key, "UTF-8")).append("=")
                        .append(URLEncoder.encode(datas.get(key), "UTF-8")).append("&");
            }
            // datas is non-empty here, so lastIndexOf always finds the trailing "&".
            String params = (String) sb.subSequence(0, sb.lastIndexOf("&"));  // 去掉最后一个&

            // 设置请求长度
            conn.setRequestProperty("Content-Length", String.valueOf(params.getBytes().length));

            // 设置写入参数
            OutputStream outStream = conn.getOutputStream();
            OutputStreamWriter writer = new OutputStreamWriter(outStream);
            writer.write(params);
            writer.flush();
            writer.close();

            // 请求是否成功
            if (conn.getResponseCode() != 200) {
                InputStream err = conn.getErrorStream();
                // The error stream can be null, so it is checked before being closed.
                if (err != null) {
                    err.close();
                }
                return response;
            }

            response = getResponse(conn);
        } catch (Exception e) {
        } finally {
            // Runs on every path, including the early return inside the try.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return response;
    }

    /**
     * Returns the body for a 200 response, and "" for an empty uri, any other status or any
     * exception.
     */
    public static String get(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return "";
        }
        String response = "";
        HttpURLConnection conn = null;
        try {
            URL url = new URL(uri);
            conn = ((HttpURLConnection) url.openConnection());
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.setDoOutput(false);
            conn.setUseCaches(false);
            // 请求是否成功
            if (conn.getResponseCode() != 200) {
                return response;
            }
            response = getResponse(conn);
        } catch (Exception e) {
        }
        return response;
    }

    /**
     * Sends the same form-encoded POST as post but ignores the body. Returns true only when the
     * status is 200.
     */
    public static boolean postEmptyResponse(String uri, Map<String, String> datas) {
        if (TextUtils.isEmpty(uri) || datas.size() == 0) {
            return false;
        }
        boolean success = true;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(uri);

            conn = ((HttpURLConnection) url.openConnection());

            // 请求方式
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);

            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");

            StringBuilder sb = new StringBuilder();
            for (String key : datas.keySet()) {
                sb.append(URLEncoder.encode(key, "UTF-8")).append("=")
                        .append(URLEncoder.encode(datas.get(key), "UTF-8")).append("&");
            }
            String params = (String) sb.subSequence(0, sb.lastIndexOf("&"));  // 去掉最后一个&

            // 设置请求长度
            conn.setRequestProperty("Content-Length", String.valueOf(params.getBytes().length));

            // 设置写入参数
            OutputStream outStream = conn.getOutputStream();
            OutputStreamWriter writer = new OutputStreamWriter(outStream);
            writer.write(params);
            writer.flush();
            writer.close();

            // 请求是否成功
            if (conn.getResponseCode() != 200) {
                success = false;
            }
        } catch (Exception e) {
            success = false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return success;
    }

    /**
     * Reads the whole body and closes the stream. Returns "" if the stream can't be opened.
     */
    private static String getResponse(URLConnection con) {
        // 读取 response
        String response = "";
        InputStream in = null;
        try {
            in = con.getInputStream();

            response = inputStream2String(in);

        } catch (Exception e) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return response;
    }

    /**
     * Reads until end of stream in 4 KB chunks and decodes with the platform default charset. A
     * read error keeps the bytes read before it.
     */
    static String inputStream2String(InputStream inputStream) {
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        int count;
        byte[] buffer = new byte[4096];

        try {
            while ((count = inputStream.read(buffer)) != -1) {
                result.write(buffer, 0, count);
            }
        } catch (Exception e) {
        }

        return new String(result.toByteArray());
    }

    /**
     * Unlike the other methods, exceptions reach the caller. The loop stops when read returns 0 or
     * -1, and the stream is closed even on failure.
     */
    public static byte[] getBytesFromUrl(URLConnection conn) throws Exception {
        BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024 * 20];
        int count;
        try {
            while ((count = bis.read(buffer)) > 0) {
                baos.write(buffer, 0, count);
            }
        } finally {
            bis.close();
        }
        baos.flush();
        return baos.toByteArray();
    }

    public static boolean isSuccess(String response) {
        // True when the response's code is 200, e.g. {"code":200}.
        try {
            // Non-JSON text, or a missing code (which optInt reads as 0), returns false.
            if (!TextUtils.isEmpty(response) && new JSONObject(response).optInt("code") == 200) {
                return true;
            }
        } catch (JSONException e) {
        }
        return false;
    }

}
