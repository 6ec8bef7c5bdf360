// Stand-in for the KSYun KS3 SDK's PutObjectResponseHandler: the course of one upload, reported on the main thread.
package com.ksyun.ks3.services.handler;

import com.ksyun.ks3.exception.Ks3Error;

import org.apache.http.Header;

public abstract class PutObjectResponseHandler {

    public abstract void onTaskStart();

    public abstract void onTaskProgress(double progress);

    public abstract void onTaskSuccess(int statusCode, Header[] responseHeaders);

    public abstract void onTaskFailure(int statusCode, Ks3Error error, Header[] responseHeaders, String response,
                                       Throwable throwable);

    public abstract void onTaskFinish();

    public abstract void onTaskCancel();
}
