/*
 * Event object carrying one post id, held in a single field with a getter and setter.
 */
package com.jalnonex.data.eventbus;

public class CmtIncrease {
    private String post_id;

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }
}
