/*
 * Declares matching a single keyword string to a KeyWordsMatchResult. The View receives the
 * result, a FilterObserver.ApiException, or any other Throwable through three callbacks.
 */
package com.jalnonex.contract;

import com.jalnonex.data.KeyWordsMatchResult;
import com.jalnonex.rx.FilterObserver;

public interface KeyWorldsMatchContract {
    interface View extends BaseContract.View {

        void getKeyWorldMatchSuccess(KeyWordsMatchResult result);

        void getKeyWorldMatchSafeApiException(FilterObserver.ApiException e);

        void getKeyWorldMatchSafeFail(Throwable tr);
    }

    interface Presenter extends BaseContract.Presenter {
        void getKeyWorldMatct(String keyWorld);
    }
}
