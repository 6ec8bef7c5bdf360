package com.jalnonex.data.phonelogin;

/**
 * Feedback request body; every field, including the timestamp, is a String.
 */
public class FeedBackBody {
    public String content; //反馈内容
    public String contact_info; //联系信息
    public String sign_t; //时间戳
    public String sign; //签名
}
