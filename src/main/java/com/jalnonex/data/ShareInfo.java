/*
 * Serializable holder for the data needed to share a video or post: cover and video URLs, title,
 * description and its link, uploader name and id, video id and length, collection and attention
 * status, an anchor name, and post id and title. Each field has a plain getter and setter with no
 * checks, and toString prints all fourteen fields.
 */
package com.jalnonex.data;

import java.io.Serializable;

/**
 * Every field is a String or int, so default Java serialization covers the whole object without
 * extra code.
 */
public class ShareInfo implements Serializable {
    private String imgUrl;     //封面图url
    private String videoUrl;  //视频url
    private String title;     //分享的标题
    private String descText; //描述
    private String desUrl;   //描述跳转url
    private String userName; //上传者

    private String scid;      //进行分享的视频id
    private String suid;      //上传者id
    /**
     * Stored as a whole int; this class does not set the unit.
     */
    private int videoLength; //视频时长

    /**
     * Int flag with no range check; callers decide what each value means.
     */
    private int collectionStatus;

    /**
     * Int flag that is set and read as-is with no validation.
     */
    private int attendStatus;

    private String anchorname;
    private String postId;//帖子id


    private String postTitle;//帖子标题

    /**
     * Returns the stored int unchanged, which is 0 until setCollectionStatus is called.
     */
    public int getCollectionStatus() {
        return collectionStatus;
    }

    public String getScid() {
        return scid;
    }

    public String getSuid() {
        return suid;
    }

    public String getUserName() {
        return userName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getDescText() {
        return descText;
    }

    public String getDesUrl() {
        return desUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }


    public String getTitle() {
        return title;
    }

    public int getVideoLength() {
        return videoLength;
    }

    public void setScid(String scid) {
        this.scid = scid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setDescText(String descText) {
        this.descText = descText;
    }

    public void setDesUrl(String desUrl) {
        this.desUrl = desUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }


    /**
     * Stores the title exactly as given, null included.
     */
    public void setTitle(String title) {

        this.title = title;
    }

    public void setVideoLength(int videoLength) {
        this.videoLength = videoLength;
    }

    public void setCollectionStatus(int collectionStatus) {
        this.collectionStatus = collectionStatus;
    }

    public void setAttendStatus(int attendStatus) {
        this.attendStatus = attendStatus;
    }

    public void setAnchorname(String anchorname) {
        this.anchorname = anchorname;
    }

    public int getAttendStatus() {
        return attendStatus;
    }

    public String getAnchorname() {
        return anchorname;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public void setPostTitle(String postTitle) {
        this.postTitle = postTitle;
    }

    /**
     * A null field prints as the text null; string fields are wrapped in single quotes and int
     * fields are not.
     */
    @Override
    public String toString() {
        return "ShareInfo{" +
                "imgUrl='" + imgUrl + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", title='" + title + '\'' +
                ", descText='" + descText + '\'' +
                ", desUrl='" + desUrl + '\'' +
                ", userName='" + userName + '\'' +
                ", scid='" + scid + '\'' +
                ", suid='" + suid + '\'' +
                ", videoLength=" + videoLength +
                ", collectionStatus=" + collectionStatus +
                ", attendStatus=" + attendStatus +
                ", anchorname='" + anchorname + '\'' +
                ", postId='" + postId + '\'' +
                ", postTitle='" + postTitle + '\'' +
                '}';
    }
}
