/*
 * Share details for a video: title, share title, cover URL, slogan and redirect URL, all as public
 * Strings. toString prints each one in quotes, so a null prints as 'null'.
 */
package com.jalnonex.data;

public class ShareInfoResult {

    /**
     * 视频标题
     */
    public String title;
    /**
     * 视频分享中的title
     */
    public String post_title;
    /**
     * 视频封面
     */
    public String cover_url;
    /**
     * 描述
     */
    public String slogan;
    /**
     * 跳转地址
     */
    public String redirect_url;

    @Override
    public String toString() {
        return "ShareInfoResult{" +
                "title='" + title + '\'' +
                ", post_title='" + post_title + '\'' +
                ", cover_url='" + cover_url + '\'' +
                ", slogan='" + slogan + '\'' +
                ", redirect_url='" + redirect_url + '\'' +
                '}';
    }
}
