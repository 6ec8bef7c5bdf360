/*
 * Declares comment deletion by five ids, with success and fail View callbacks.
 */
package com.jalnonex.contract;

public interface DelCmtContract {
    interface View extends BaseContract.View {
        void onDelCmtSuccess();

        void onDelCmtFail();
        /**
         * Unlike the argument-free callbacks, this takes a comment id and a reply id.
         */
        void delteCmt(String commentId, String replyId);

    }

    interface Presenter extends BaseContract.Presenter {
        void delCmt(String postId, String commentId, String childId, String childsCommentId, String userId);

    }
}
