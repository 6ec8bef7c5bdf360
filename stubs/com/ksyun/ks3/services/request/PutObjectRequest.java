// Stand-in for the KSYun KS3 SDK's PutObjectRequest: a file to upload into a bucket under a key.
package com.ksyun.ks3.services.request;

import com.ksyun.ks3.model.acl.CannedAccessControlList;

import java.io.File;

/**
 * Holds only bucket, key, file and an optional canned ACL, which stays null unless set.
 */
public class PutObjectRequest {
    private final String mBucketName;
    private final String mObjectKey;
    private final File mFile;
    private CannedAccessControlList mCannedAcl;

    public PutObjectRequest(String bucketName, String objectKey, File file) {
        mBucketName = bucketName;
        mObjectKey = objectKey;
        mFile = file;
    }

    public String getBucketName() {
        return mBucketName;
    }

    public String getObjectKey() {
        return mObjectKey;
    }

    public File getFile() {
        return mFile;
    }

    public CannedAccessControlList getCannedAcl() {
        return mCannedAcl;
    }

    public void setCannedAcl(CannedAccessControlList cannedAcl) {
        mCannedAcl = cannedAcl;
    }
}
