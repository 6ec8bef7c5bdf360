/*
 * Declares requesting a code for a PhoneNum. Its View callbacks share signatures with
 * LoginContract.View's, so a class implementing both supplies a single method for each.
 */
package com.jalnonex.contract;

import com.jalnonex.data.phonelogin.PhoneNum;
import com.jalnonex.rx.FilterObserver;

public interface GetCodeContract {
    interface View extends BaseContract.View {
        void onCodeSuccess(Object safeObject);

        void onCodeSafeApiException(FilterObserver.ApiException e);

        void onCodeSafeFail(Throwable tr);
    }

    interface Presenter extends BaseContract.Presenter {
        void getCode(PhoneNum num);
    }
}
