package com.jalnonex.contract;

import com.jalnonex.data.FirstLevelCmtBean;

public interface PubCommentContract {
    /**
     * The op values are 0 to comment on a post, 1 to reply to a comment and 2 to reply to a reply;
     * each has its own View callbacks.
     */
    @interface PostCommentType {
        int POST_CMT = 0; // 帖子评论
        int POST_CMT_REPLY = 1; // 回复评论
        int POST_REPLY_REPLY = 2; // 回复回复
    }

    interface View extends BaseContract.View {
        /**
         * A single network callback is shared by all three op types.
         */
        void onSafeHasNetWork();

        void onPostCmtSuccess(FirstLevelCmtBean cmt);

        void onPostCmtFail(String content);

        void onPostCmtReplySuccess(FirstLevelCmtBean.ChildBean child);

        void onPostCmtReplyFail(String content);

        void onPostReply_Reply_Success(FirstLevelCmtBean.ChildBean child);

        void onPostReply_Reply_Fail(String content);
    }

    interface Presenter extends BaseContract.Presenter {

        /**
         * 发表评论 及回复
         *
         * @param postId     我们对发帖人的Id
         * @param content    回复内容
         * @param repliedId  被回复人id
         * @param commmentId 评论id
         * @param op         @PostCommentType 评论楼层 回复楼层 还是回复楼层 的回复
         */
        void comment(String postId, String content, String repliedId, String commmentId, @PostCommentType int op);

    }
}
