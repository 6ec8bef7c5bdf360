/*
 * Declares fetching PushData for a post id, with success, ApiException and Throwable callbacks.
 * The same generic callback names recur in other contracts with different success types.
 */
package com.jalnonex.contract;

import com.jalnonex.data.PushData;
import com.jalnonex.rx.FilterObserver;

public interface GetPushGoodsDetailContract {
    interface View extends BaseContract.View {
        void onSuccess(PushData pushData);
        void onSafeApiException(FilterObserver.ApiException e);
        void onSafeFail(Throwable tr);
    }

    interface Presenter extends BaseContract.Presenter{

        void getPushPostDetail(String postId);
    }
}
