/*
 * Declares a Presenter call that sets attention on a user with an int status. The View has
 * callbacks for add and cancel outcomes and a separate network case.
 */
package com.jalnonex.contract;

/**
 * 关注页面 契约
 */
public interface AttentionContract {
    interface View extends BaseContract.View {
        void addAttentionSuccess(String content);

        void addAttentionFail();

        void cancleAttentionFail();

        void cancleAttentionSuccess(String content);

        void onOperationAttentionHasNetwork();
    }

    interface Presenter extends BaseContract.Presenter {
        void setAttention(String userId, int statu);

    }
}
