/*
 * Declares an argument-free request for DynamicInfo. The View gets the typed result, a
 * FilterObserver.ApiException, or any other Throwable through separate callbacks.
 */
package com.jalnonex.contract;

import com.jalnonex.data.DynamicInfo;
import com.jalnonex.rx.FilterObserver;

public interface DynamicInfoContract {
    interface View extends BaseContract.View {
        void getDynamicInfoSuccess(DynamicInfo safeObject);

        void getDynamicInfoSafeApiException(FilterObserver.ApiException e);

        void getDynamicInfoSafeFail(Throwable tr);
    }

    interface Presenter extends BaseContract.Presenter {
        void getDynamicInfo();
    }
}
