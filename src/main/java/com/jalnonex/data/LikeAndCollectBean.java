/*
 * An entry for the card list that holds a type code, a read flag, an operation time, the user who
 * acted, a post and a comment.
 */
package com.jalnonex.data;

public class LikeAndCollectBean implements AbsCardItemBean {
    private int type;
    private int read_flag;
    private long op_time;
    private UserInfoBean.LoginInfoBean.UserBean user;
    private GoodsDetailBean post;
    private FirstLevelCmtBean comment;

    public int getType() {
        return type;
    }

    public int getRead_flag() {
        return read_flag;
    }

    public long getOp_time() {
        return op_time;
    }

    public UserInfoBean.LoginInfoBean.UserBean getUser() {
        return user;
    }

    public GoodsDetailBean getPost() {
        return post;
    }

    /**
     * Returns the same object as getPost; the field has two getter names.
     */
    public GoodsDetailBean getGoodsDetailBean() {
        return post;
    }

    public FirstLevelCmtBean getComment() {
        return comment;
    }

    /**
     * Returns the same comment as getComment.
     */
    public FirstLevelCmtBean getComment_info() {
        return comment;
    }
}
