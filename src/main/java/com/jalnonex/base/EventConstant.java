/*
 * Declares forty int event codes as interface constants, numbered 0 through 39 in declaration
 * order with no gaps and no repeats, so other classes can refer to each event by name instead of
 * by number.
 */
package com.jalnonex.base;

public interface EventConstant {

    /**
     * The codes are plain distinct integers with nothing attached, so whoever sends a code and
     * whoever handles it must agree on what object, if any, goes with it.
     */
    public static final int LOGIN_STATE_CHANGED = 0;
    public static final int ATTENTION = 1;
    public static final int VIDEO_ONPAUSE = 2;
    public static final int VIDEO_ONRESUME = 3;
    public static final int CMT_DETAIL_INCREASE = 4;
    public static final int CMT_DETAIL_REDUCE = 5;
    public static final int CMT_LIKE_SYNC = 6;
    public static final int CMT_INCREASE = 7;
    public static final int CMT_REDUCE = 8;
    public static final int CMT_COUNT_SYNC = 9;
    public static final int CMT_DETAIL_COUNT_SYNC = 10;
    public static final int CMT_COUNT_INCREASE = 11;
    public static final int CMT_DETAIL_DEL = 12;
    public static final int CMT_DEL = 13;
    public static final int CODE_UPLOAD_POST = 14;
    public static final int CODE_UPLOAD_POST_SUCCESS = 15;
    public static final int ATTENTION_PAGE_SCROLL_POSITION_0 = 16;
    public static final int DISCOVER_PAGE_SCROLL_POSITION_0 = 17;
    public static final int PERSON_INFO_UPDATE = 18;
    public static final int DELETE_POST = 19;
    public static final int GOOD_DETAIL_SYNC = 20;
    public static final int ATTENTION_SYNC = 21;
    public static final int LOGOUT = 22;
    public static final int REMOVE_BLACK_LIST = 23;
    public static final int REMOVE_MY_NEW_CMT_LIST = 24;
    public static final int DECREASE_UNREADER_NEW_LIKE_AND_COLLECT_NUM = 25;
    public static final int DECREASE_UNREADER_NEW_FANS_NUM = 26;
    public static final int DECREASE_UNREADER_NEW_COMMENT_NUM = 27;
    public static final int UPDATE_CONVERSION_LIST = 28;
    public static final int UPDATE_MESSAGE_UNREAD_COUNT = 29;
    public static final int EASECHAT_SELECT_PICTURE = 30;
    public static final int EASE_LOGIN = 31;
    public static final int MESSSAGE_LAST = 32;
    public static final int CLOSE_INPUT = 33;
    public static final int UPDATE_ADDRESS = 34;
    public static final int ON_SHARE_ACTIVITY_SHOW = 35;
    public static final int ON_SHARE_ACTIVITY_FINISH = 36;
    public static final int ON_ONE_CMT_ACTIVITY_SHOW = 37;
    public static final int ON_ONE_CMT_ACTIVITY_FINISH = 38;
    /**
     * A code added after this one would take 40; giving it an existing number would make the two
     * events compare equal and be handled as one.
     */
    public static final int UPLOAD_LOG = 39;

}
