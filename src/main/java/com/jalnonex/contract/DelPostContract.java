/*
 * Declares deleting a post by id. The View gets success and fail messages as Strings and a
 * separate network callback.
 */
package com.jalnonex.contract;

public interface DelPostContract {
    interface View extends BaseContract.View {
        void deletePostSuccess(String content);

        void deletePostFail(String content);


        void onOperationPostHasNetwork();
    }

    interface Presenter extends BaseContract.Presenter {
        void delPost(String postId);
    }

}
