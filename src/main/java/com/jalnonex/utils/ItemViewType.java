/*
 * Reserves the three highest int values as distinct view-type constants.
 */
package com.jalnonex.utils;

public class ItemViewType {
    public final static int DETAIL_NEW_VIEW_TYPE = Integer.MAX_VALUE - 2;
    // 标识评论
    public final static int COMMENT_VIEW_TYPE = Integer.MAX_VALUE - 1;
    public final static int COMMENT_NUM = Integer.MAX_VALUE;
}
