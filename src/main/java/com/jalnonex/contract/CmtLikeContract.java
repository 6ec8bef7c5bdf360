package com.jalnonex.contract;

/**
 * 找货 添加 取消 点赞 契约
 */
public interface CmtLikeContract {
    interface View extends BaseContract.View {
        /**
         * 添加点赞 请求成功
         *
         * @param content
         */
        void addCmtLikeSuccess(String content);

        /**
         * 添加点赞 请求失败
         */
        void addCmtLikeFail();

        /**
         * 取消点赞 请求失败
         */
        void cancleCmtLikeFail();

        /**
         * 取消点赞 请求 成功
         *
         * @param content
         */
        void cancleCmtLikeSuccess(String content);

        /**
         * 操作 赞 遇到 网络问题
         */
        void onOperationCmtLikeHasNetwork();
    }

    /**
     * For value, 0 cancels the like and 1 adds it; each case reports through its own add or cancel
     * callback pair on the View.
     */
    interface Presenter extends BaseContract.Presenter {
        /**
         * 点赞 或者 取消点赞
         *
         * @param commentId
         * @param userId
         * @param value     0 取消点赞 1 添加点赞
         */
        void setCmtLike(String commentId, String userId, int value);

    }
}
