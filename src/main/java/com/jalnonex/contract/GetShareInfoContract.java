/*
 * Declares fetching ShareInfoData for a post id. The outcome reaches the View as a typed result, a
 * FilterObserver.ApiException, or any other Throwable.
 */
package com.jalnonex.contract;

import com.jalnonex.data.ShareInfoData;
import com.jalnonex.rx.FilterObserver;

public interface GetShareInfoContract {
    interface View extends BaseContract.View {

        void getShareInfoSuccess(ShareInfoData result);

        void getShareInfoafeApiException(FilterObserver.ApiException e);

        void getShareInfoSafeFail(Throwable tr);
    }

    interface Presenter extends BaseContract.Presenter {
        void getShareInfo(String postId);

    }
}
