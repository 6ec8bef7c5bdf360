/*
 * Looks up keyword matches for a search string and forwards the KeyWordsMatchResult to the view.
 * Each of the three observer callbacks calls its own view method: success, thrown failure or API
 * error. This keeps the two kinds of failure apart for the view.
 */
package com.jalnonex.presenter;

import com.jalnonex.contract.BaseContract;
import com.jalnonex.contract.KeyWorldsMatchContract;
import com.jalnonex.data.KeyWordsMatchResult;
import com.jalnonex.rx.FilterObserver;
import com.jalnonex.rx.RetrofitManager;

public class KeyWordsMatchPresenter extends BasePresenterImp<KeyWorldsMatchContract.View> implements KeyWorldsMatchContract.Presenter {
    public KeyWordsMatchPresenter(BaseContract.View view) {
        super(view);
    }

    @Override
    public void getKeyWorldMatct(String s) {
        // The string goes to getSearchWord as given. Nothing here trims it or checks it, so an
        // empty string still triggers a request.
        wrap(RetrofitManager.getmApiService().getSearchWord(s)).subscribe(new FilterObserver<KeyWordsMatchResult>(getView()) {
            @Override
            public void onSafeNext(KeyWordsMatchResult searchHotResultBean) {
                getView().getKeyWorldMatchSuccess(searchHotResultBean);
            }

            @Override
            public void onSafeException(Throwable t) {
                super.onSafeException(t);
                getView().getKeyWorldMatchSafeFail(t);
            }

            @Override
            public void onSafeApiException(FilterObserver.ApiException e) {
                super.onSafeApiException(e);
                getView().getKeyWorldMatchSafeApiException(e);
            }
        });
    }
}
