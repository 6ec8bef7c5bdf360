// Stand-in for the KSYun KS3 SDK's CannedAccessControlList: who may read an uploaded object.
package com.ksyun.ks3.model.acl;

public enum CannedAccessControlList {
    PublicRead("public-read");

    private final String mHeaderValue;

    CannedAccessControlList(String headerValue) {
        mHeaderValue = headerValue;
    }

    @Override
    public String toString() {
        return mHeaderValue;
    }
}
