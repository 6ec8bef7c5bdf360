/*
 * Loads the hot search labels for a view. getHotLabel takes no input; the request is wrapped and
 * subscribed, and each of the three observer callbacks maps to its own view method. This lets the
 * view tell a thrown failure (getHotLabelSafeFail) apart from an error reported by the API
 * (getHotLabelSafeApiException).
 */
package com.jalnonex.presenter;

import com.jalnonex.contract.BaseContract;
import com.jalnonex.contract.HotSearchContract;
import com.jalnonex.data.SearchHotResultBean;
import com.jalnonex.rx.FilterObserver;
import com.jalnonex.rx.RetrofitManager;

public class HotSearchPresenter extends BasePresenterImp<HotSearchContract.View> implements HotSearchContract.Presenter {
    public HotSearchPresenter(BaseContract.View view) {
        super(view);
    }

    @Override
    public void getHotLabel() {
        wrap(RetrofitManager.getmApiService().getSearchLabelResult()).subscribe(new FilterObserver<SearchHotResultBean>(getView()) {
            @Override
            public void onSafeException(Throwable t) {
                // Inherited handling runs before the view receives the raw Throwable.
                super.onSafeException(t);
                getView().getHotLabelSafeFail(t);
            }

            @Override
            public void onSafeNext(SearchHotResultBean searchHotResultBean) {
                getView().getHotLabelSuccess(searchHotResultBean);
            }

            @Override
            public void onSafeApiException(FilterObserver.ApiException e) {
                super.onSafeApiException(e);
                getView().getHotLabelSafeApiException(e);
            }
        });
    }
}
