// Stand-in for the KSYun KS3 SDK's Ks3ClientConfiguration: the timeouts of a Ks3Client's uploads.
package com.ksyun.ks3.services;

public class Ks3ClientConfiguration {
    private final int mConnectionTimeout = 15000;
    private final int mSocketTimeout = 60000;

    public static Ks3ClientConfiguration getDefaultConfiguration() {
        return new Ks3ClientConfiguration();
    }

    public int getConnectionTimeout() {
        return mConnectionTimeout;
    }

    public int getSocketTimeout() {
        return mSocketTimeout;
    }
}
