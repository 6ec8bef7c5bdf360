// Stand-in for the KSYun KS3 SDK's Ks3Client: uploads with HTTP PUT to the backend replacement on this machine.
package com.ksyun.ks3.services;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.ksyun.ks3.exception.Ks3Error;
import com.ksyun.ks3.services.handler.PutObjectResponseHandler;
import com.ksyun.ks3.services.request.PutObjectRequest;

import org.apache.http.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class Ks3Client {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Set<Upload> mUploads = new CopyOnWriteArraySet<>();
    private Ks3ClientConfiguration mConfiguration = Ks3ClientConfiguration.getDefaultConfiguration();
    private String mEndpoint;

    /**
     * The keys and the context are ignored in this stub, so uploads go out unsigned. The real
     * client signs each request with the access key and secret key.
     */
    public Ks3Client(String accessKey, String secretKey, Context context) {
    }

    public void setEndpoint(String endpoint) {
        mEndpoint = endpoint;
    }

    public void setConfiguration(Ks3ClientConfiguration configuration) {
        mConfiguration = configuration;
    }

    public void putObject(PutObjectRequest request, PutObjectResponseHandler handler) {
        Upload upload = new Upload(request, handler);
        mUploads.add(upload);
        new Thread(upload, "ks3-upload").start();
    }

    public void cancel(Context context) {
        for (Upload upload : mUploads) {
            upload.cancel();
        }
    }

    // Whatever endpoint (region) the app sets: <base>ks3/<bucket>/<key>, base = system property jalnonex.ks3, else
    // jalnonex.api, else http://localhost:8080/.
    static String objectUrl(String bucketName, String objectKey) {
        String base = System.getProperty("jalnonex.ks3", System.getProperty("jalnonex.api", "http://localhost:8080/"));
        if (!base.endsWith("/")) {
            base += "/";
        }
        return base + "ks3/" + Uri.encode(bucketName) + "/" + Uri.encode(objectKey, "/");
    }

    private class Upload implements Runnable {
        private final PutObjectRequest mRequest;
        private final PutObjectResponseHandler mHandler;
        private volatile boolean mCancelled;
        private volatile HttpURLConnection mConnection;

        Upload(PutObjectRequest request, PutObjectResponseHandler handler) {
            mRequest = request;
            mHandler = handler;
        }

        void cancel() {
            mCancelled = true;
            HttpURLConnection connection = mConnection;
            if (connection != null) {
                connection.disconnect();
            }
        }

        @Override
        public void run() {
            mMainHandler.post(mHandler::onTaskStart);
            int status = 0;
            Header[] headers = new Header[0];
            String response = null;
            try {
                File file = mRequest.getFile();
                if (file == null || !file.isFile()) {
                    throw new FileNotFoundException(file == null ? "no file" : file.getAbsolutePath());
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(
                        objectUrl(mRequest.getBucketName(), mRequest.getObjectKey())).openConnection();
                mConnection = connection;
                if (mCancelled) {
                    throw new IOException("cancelled");
                }
                connection.setRequestMethod("PUT");
                connection.setDoOutput(true);
                connection.setConnectTimeout(mConfiguration.getConnectionTimeout());
                connection.setReadTimeout(mConfiguration.getSocketTimeout());
                long length = file.length();
                connection.setFixedLengthStreamingMode(length);
                String type = URLConnection.guessContentTypeFromName(file.getName());
                connection.setRequestProperty("Content-Type", type == null ? "application/octet-stream" : type);
                if (mRequest.getCannedAcl() != null) {
                    connection.setRequestProperty("x-kss-acl", mRequest.getCannedAcl().toString());
                }
                send(file, length, connection);
                status = connection.getResponseCode();
                headers = headers(connection);
                response = read(status >= 400 ? connection.getErrorStream() : connection.getInputStream());
                if (mCancelled) {
                    mMainHandler.post(mHandler::onTaskCancel);
                } else if (status >= 200 && status < 300) {
                    final int code = status;
                    final Header[] answerHeaders = headers;
                    mMainHandler.post(() -> mHandler.onTaskSuccess(code, answerHeaders));
                } else {
                    fail(status, headers, response, null);
                }
            } catch (IOException e) {
                if (mCancelled) {
                    mMainHandler.post(mHandler::onTaskCancel);
                } else {
                    fail(status, headers, response, e);
                }
            } finally {
                HttpURLConnection connection = mConnection;
                if (connection != null) {
                    connection.disconnect();
                }
                mUploads.remove(this);
                mMainHandler.post(mHandler::onTaskFinish);
            }
        }

        private void send(File file, long length, HttpURLConnection connection) throws IOException {
            try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[8192];
                long sent = 0;
                int lastPercent = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (mCancelled) {
                        throw new IOException("cancelled");
                    }
                    out.write(buffer, 0, n);
                    sent += n;
                    final double progress = sent * 100.0 / length;
                    if ((int) progress != lastPercent) {
                        lastPercent = (int) progress;
                        mMainHandler.post(() -> mHandler.onTaskProgress(progress));
                    }
                }
                if (length == 0) {
                    mMainHandler.post(() -> mHandler.onTaskProgress(100));
                }
            }
        }

        private void fail(int status, Header[] headers, String response, Throwable throwable) {
            final Ks3Error error = new Ks3Error(status, throwable != null ? throwable.toString() : response);
            mMainHandler.post(() -> mHandler.onTaskFailure(status, error, headers, response, throwable));
        }
    }

    private static Header[] headers(HttpURLConnection connection) {
        List<Header> headers = new ArrayList<>();
        for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            for (String value : entry.getValue()) {
                headers.add(new ResponseHeader(entry.getKey(), value));
            }
        }
        return headers.toArray(new Header[0]);
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    private static class ResponseHeader implements Header {
        private final String mName;
        private final String mValue;

        ResponseHeader(String name, String value) {
            mName = name;
            mValue = value;
        }

        @Override
        public String getName() {
            return mName;
        }

        @Override
        public String getValue() {
            return mValue;
        }
    }
}
