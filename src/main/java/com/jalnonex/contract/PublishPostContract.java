/*
 * Declares publishing a PublishPostBody. The View has an onPublishPostBefore hook, a success
 * callback carrying a PostCallBackBean, and an argument-free failure callback.
 */
package com.jalnonex.contract;

import com.jalnonex.data.PostCallBackBean;
import com.jalnonex.data.PublishPostBody;

public interface PublishPostContract {
    interface View extends BaseContract.View {

        void onPublishPostSuccess(PostCallBackBean content);

        void onPublishPostFail();

        void onPublishPostBefore();

    }

    interface Presenter extends BaseContract.Presenter {

        void publishPost(PublishPostBody body);

    }
}
