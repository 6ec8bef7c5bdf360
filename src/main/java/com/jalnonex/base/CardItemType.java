package com.jalnonex.base;

/**
 * Used only as a namespace of int card and page codes; values are unique but not in order, and -1
 * marks bad data. Push routing uses 14 and 18 to 20.
 */
public @interface CardItemType {

    int MIX_ATTENTION = 2;
    int MIX_FIND = 3;
    int UNKNOW = -1;      // 未知类型 - 数据异常
    int NORMAL = 0;       // 普通 帖子（视频，图文)
    int ATTENTION_LIST = 12;    // 页面 - 我关注的人列表
    int FANS_LIST = 13;    // 页面 - 哪些人关注了我
    int POST_COLLECT = 10;    // 页面 - 帖子收藏
    int PERSON_POST_LIST = 11;   // 页面 - 个人 帖子列表(九宫格)
    int VIDEO_FEED = 9;
    int FIRST_CMT = 6;    // 页面 - 一级评论
    int VIDEO = 5;
    int COLD_START = 4;    // 冷启动
    int SECOND_CMT_TOPIC = 7;    // 页面 - 二级评论话题头部
    int SECOND_CMT_CONTENT = 8;    // 页面 - 二级评论帖子内容
    int DISCOVER = 1;    // 页面 - 发现
    int PUSH_POST = 14;    // 推送的具体帖子
    int SEARCH_RELATED = 15;    // 搜索 联想列表
    int SEARCH_RECOMMEND_USER = 16;    //  搜索 联想列表 - 推荐用户
    int BLACK_LIST = 17;    // 个人主页 - 黑名单列表
    int MY_LIKE_AND_COLLECT = 18;    // 消息 - 我的喜欢和收藏
    int MY_NEW_FANS        = 19;    // 消息 - 我的新粉丝
    int MY_NEW_COMMENT     = 20;    // 消息 - 我的新评论
    int IM_ATTENTION_LIST  = 21;    // 即时通讯  关注列表
    int PREVIEW_VIDEO  = 22;    // 视频预览
}
