/*
 * Holds a published comment's id and content, readable only through getters.
 */
package com.jalnonex.data;

public class PublishCmtSuccessBean {
    private String cmt_id;
    private String content;

    public String getCmt_id() {
        return cmt_id;
    }

    public String getContent() {
        return content;
    }
}
