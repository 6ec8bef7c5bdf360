/*
 * Event object carrying the ids of a post, a comment, one_cmt_id, post_user_id and cmt_user_id,
 * plus an optional FirstLevelCmtBean.ChildBean. Every field has a plain getter and setter and
 * nothing is checked. A field stays null until its setter runs, so a receiver must test for the
 * ids it needs.
 */
package com.jalnonex.data.eventbus;

import com.jalnonex.data.FirstLevelCmtBean;

public class CmtReduce {
    private String post_id;
    private String cmt_id;
    private String one_cmt_id;
    private String post_user_id;
    private String cmt_user_id;
    private FirstLevelCmtBean.ChildBean childBean;

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getCmt_id() {
        return cmt_id;
    }

    public void setCmt_id(String cmt_id) {
        this.cmt_id = cmt_id;
    }

    public String getOne_cmt_id() {
        return one_cmt_id;
    }

    public void setOne_cmt_id(String one_cmt_id) {
        this.one_cmt_id = one_cmt_id;
    }

    public String getPost_user_id() {
        return post_user_id;
    }

    public void setPost_user_id(String post_user_id) {
        this.post_user_id = post_user_id;
    }

    public String getCmt_user_id() {
        return cmt_user_id;
    }

    public void setCmt_user_id(String cmt_user_id) {
        this.cmt_user_id = cmt_user_id;
    }

    public FirstLevelCmtBean.ChildBean getChildBean() {
        return childBean;
    }

    public void setChildBean(FirstLevelCmtBean.ChildBean childBean) {
        this.childBean = childBean;
    }
}
