/*
 * Declares reporting a share result with a single authentication string. The View gets an untyped
 * success object, a FilterObserver.ApiException, or any other Throwable.
 */
package com.jalnonex.contract;

import com.jalnonex.rx.FilterObserver;

public interface PostShareResultContract {
    interface View extends BaseContract.View {

        void pushShareSuccess(Object result);

        void pushShareSafeApiException(FilterObserver.ApiException e);

        void pushSharenfoInfoSafeFail(Throwable tr);
    }

    interface Presenter extends BaseContract.Presenter {
        void pushShareResult(String authentication);

    }
}
