/*
 * Declares fetching the PushsetResult for a user id. The View gets the result, a
 * FilterObserver.ApiException, or any other Throwable through three separate callbacks.
 */
package com.jalnonex.contract;

import com.jalnonex.data.PushsetResult;
import com.jalnonex.rx.FilterObserver;

public interface GetPushSetResultContract {
    interface View extends BaseContract.View {

        void getPushSetInfoSuccess(PushsetResult result);

        void getPushSetInfoSafeApiException(FilterObserver.ApiException e);

        void getPushSetInfoInfoSafeFail(Throwable tr);
    }

    interface Presenter extends BaseContract.Presenter {

        void getPushSet(String userId);
    }
}
