/*
 * Event payload pairing a GoodsDetailBean with a list of UploadFile items. getUploadFileList never
 * returns null: when no list is set it returns a fresh empty list that is not stored, so adding to
 * that list leaves the payload unchanged.
 */
package com.jalnonex.data.eventbus;

import com.jalnonex.aidl.UploadFile;
import com.jalnonex.data.GoodsDetailBean;

import java.util.ArrayList;

public class PublishPostDesc {
    private GoodsDetailBean postInfo;
    private ArrayList<UploadFile> uploadFileList;

    public ArrayList<UploadFile> getUploadFileList() {
        return uploadFileList==null?new ArrayList<>():uploadFileList;
    }

    public void setUploadFileList(ArrayList<UploadFile> uploadFileList) {
        this.uploadFileList = uploadFileList;
    }

    public GoodsDetailBean getPostInfo() {
        return postInfo;
    }

    public void setPostInfo(GoodsDetailBean postInfo) {
        this.postInfo = postInfo;
    }
}
