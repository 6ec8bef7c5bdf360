/*
 * Plain holder for a post_id, a cmt_id and a long cmt_total_num, reached through getters and
 * setters that keep the snake_case names. The count stays 0 until it is set.
 */
package com.jalnonex.data.eventbus;

public class SyncCmtCount {
    private String post_id;

    private long   cmt_total_num;

    private String cmt_id;

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public long getCmt_total_num() {
        return cmt_total_num;
    }

    public void setCmt_total_num(long cmt_total_num) {
        this.cmt_total_num = cmt_total_num;
    }

    public String getCmt_id() {
        return cmt_id;
    }

    public void setCmt_id(String cmt_id) {
        this.cmt_id = cmt_id;
    }
}
