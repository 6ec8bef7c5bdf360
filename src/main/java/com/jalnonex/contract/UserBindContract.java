/*
 * Declares an argument-free fetch of UserBindData. Its success, ApiException and Throwable
 * callbacks are named like those of several other contracts here.
 */
package com.jalnonex.contract;

import com.jalnonex.data.UserBindData;
import com.jalnonex.rx.FilterObserver;

public interface UserBindContract {
    interface View extends BaseContract.View {

        void onSuccess(UserBindData bean);

        void onSafeApiException(FilterObserver.ApiException e);

        void onSafeFail(Throwable tr);
    }

    interface Presenter extends BaseContract.Presenter{

        void getUserBindStatu();
    }
}
