/*
 * Declares paged list loading through a View that is generic in the item type T. It has matching
 * refresh and load-more sets of success, fail, empty and finish-after callbacks, plus a long total
 * count.
 */
package com.jalnonex.contract;

import java.util.List;

public interface SimpleListRefreshContract {
    interface View<T> extends BaseContract.View {
        void onRefreshSuccess(List<T> dataList);

        void onRefreshFail();

        void onRefreshEmpty();

        void onRefreshFinishAfter();

        void onLoadMoreSuccess(List<T> dataList);

        void onLoadMoreFail();

        void onLoadMoreEmpty();

        void onLoadMoreFinishAfter();

        void onGetTotalNum(long total);
    }

    interface Presenter extends BaseContract.Presenter {
        void requestSimpleListRefreshData(int page, boolean isRefresh);
    }
}
