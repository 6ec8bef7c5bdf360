package com.jalnonex.contract;

public interface LikeAndDisLikeContract {
    /**
     * Success callbacks carry no content, unlike in CmtLikeContract; like and dislike each have
     * add, cancel and network callbacks.
     */
    interface View extends BaseContract.View {
        /**
         * 添加点赞 请求成功
         */
        void addLikeSuccess();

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
         */
        void cancleLikeSuccess();


        /**
         * 操作 赞 遇到 网络问题
         */
        void onOperationLikeHasNetwork();

        /**
         * 添加踩 请求成功
         */
        void addDisLikeSuccess();

        /**
         * 添加踩 请求失败
         */
        void addCmtDisLikeFail();

        /**
         * 取消踩请求失败
         */
        void cancleCmtDisLikeFail();

        /**
         * 取消踩成功
         *
         */

        void cancleDisLikeSuccess();

        /**
         * 操作踩 遇到 网络问题
         */
        void onOperationDisLikeHasNetwork();
    }

    /**
     * The argument order here is commentId, value, userId, unlike setCmtLike, which puts userId
     * second.
     */
    interface Presenter extends BaseContract.Presenter {
        /**
         * 添加评论 点赞
         *
         * @param commentId
         * @param value     0 取消点赞 1 添加点赞
         * @param userId
         */
        void setLike(String commentId, int value, String userId);

        /**
         * @param commentId 添加 评论点踩
         * @param value
         * @param userId
         */
        void setDisLike(String commentId, int value, String userId);

    }
}
