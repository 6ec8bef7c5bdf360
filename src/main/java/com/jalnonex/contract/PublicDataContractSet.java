/*
 * Declares loading PublicDataSet. Because getPublicData matches PublicDataContract's Presenter
 * signature, a class implementing both supplies one method that serves both.
 */
package com.jalnonex.contract;

import com.jalnonex.data.PublicDataSet;
import com.jalnonex.rx.FilterObserver;

public interface PublicDataContractSet {
    interface View extends BaseContract.View {
        void onSuccess(PublicDataSet bean);

        void onSafeApiException(FilterObserver.ApiException e);

        void onSafeFail(Throwable tr);
    }

    interface Presenter extends BaseContract.Presenter {
        void getPublicData();
    }
}
