/*
 * Declares binding a third-party account by int type, open id and access token. The outcome is
 * reported as an untyped success object, an ApiException, or any Throwable.
 */
package com.jalnonex.contract;

import com.jalnonex.rx.FilterObserver;

public interface ThridBindContract {
    interface View extends BaseContract.View {

        void bindSuccess(Object safeObject);

        void bindApiException(FilterObserver.ApiException e);

        void bindLoginFail(Throwable tr);

    }

    interface Presenter extends BaseContract.Presenter {
        void thridBind(int type, String openId, String accessToken);
    }
}
