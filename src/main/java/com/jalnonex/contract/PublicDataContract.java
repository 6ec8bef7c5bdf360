/*
 * Declares an argument-free load of PublicData with success, ApiException and Throwable callbacks.
 * PublicDataContractSet repeats the same shape for PublicDataSet.
 */
package com.jalnonex.contract;

import com.jalnonex.data.PublicData;
import com.jalnonex.rx.FilterObserver;

public interface PublicDataContract {
    interface View extends BaseContract.View {
        void onSuccess(PublicData bean);
        void onSafeApiException(FilterObserver.ApiException e);
        void onSafeFail(Throwable tr);
    }

    interface Presenter extends BaseContract.Presenter{

        void getPublicData();
    }
}
