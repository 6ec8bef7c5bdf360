/*
 * Declares sending a FeedBackBody. The outcome is reported as an untyped success object, a
 * FilterObserver.ApiException, or any other Throwable.
 */
package com.jalnonex.contract;

import com.jalnonex.data.phonelogin.FeedBackBody;
import com.jalnonex.rx.FilterObserver;

public interface UserFeedBackContract {
    interface View extends BaseContract.View{
        void onFeedBackSucess(Object safeObject);

        void onFeedBackSafeException(FilterObserver.ApiException e);

        void onFeedBackNumFail(Throwable tr);
    }
    interface Presenter extends BaseContract.Presenter{
        void feedBack(FeedBackBody num);
    }
}
