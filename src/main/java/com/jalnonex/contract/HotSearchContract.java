/*
 * Declares an argument-free request for hot labels as a SearchHotResultBean. It has one success
 * callback and separate ApiException and Throwable failure callbacks.
 */
package com.jalnonex.contract;

import com.jalnonex.data.SearchHotResultBean;
import com.jalnonex.rx.FilterObserver;

public interface HotSearchContract {
    interface View extends BaseContract.View {

        void getHotLabelSuccess(SearchHotResultBean result);

        void getHotLabelSafeApiException(FilterObserver.ApiException e);

        void getHotLabelSafeFail(Throwable tr);
    }

    interface Presenter extends BaseContract.Presenter {
        void getHotLabel();
    }
}
