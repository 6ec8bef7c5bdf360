/*
 * Declares a check of a phone number with a code. The View receives an untyped success object, a
 * FilterObserver.ApiException, or any other Throwable.
 */
package com.jalnonex.contract;

import com.jalnonex.rx.FilterObserver;

public interface CheckOriginPhoneContract {
    interface View extends BaseContract.View {
        void onCheckSuccess(Object safeObject);

        void onCheckSafeApiException(FilterObserver.ApiException e);

        void onCheckSafeFail(Throwable tr);
    }

    interface Presenter extends BaseContract.Presenter {
        void goCheck(String phone, String code);
    }
}
