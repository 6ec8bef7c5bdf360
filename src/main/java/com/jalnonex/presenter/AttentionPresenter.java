/*
 * Sends a follow or cancel request for a user through the shared API service and reports the
 * result to AttentionContract.View. The type argument picks the callbacks on both paths: type 1
 * selects the add callbacks, and any other value selects the cancel callbacks.
 */
package com.jalnonex.presenter;

import com.jalnonex.contract.AttentionContract;
import com.jalnonex.data.AbsFeedBean;
import com.jalnonex.rx.FilterObserver;
import com.jalnonex.rx.RetrofitManager;

public class AttentionPresenter extends BasePresenterImp<AttentionContract.View> implements AttentionContract.Presenter {
    public AttentionPresenter(AttentionContract.View view) {
        super(view);
    }

    @Override
    public void setAttention(final String user_id, final int type) {
        wrap(RetrofitManager.getmApiService().setAttention(user_id, type))
                .subscribe(new FilterObserver<AbsFeedBean<Object>>(getView()) {

                    @Override
                    public void onSafeNext(AbsFeedBean<Object> o) {
                        // The user id is passed back so the view can update the matching entry.
                        // For example, type 1 with user "42" calls addAttentionSuccess("42"), and
                        // type 0 calls cancleAttentionSuccess("42").
                        if (type == 1) {
                            getView().addAttentionSuccess(user_id);
                        } else {
                            getView().cancleAttentionSuccess(user_id);
                        }
                    }

                    @Override
                    public void onSafeException(Throwable e) {
                        super.onSafeException(e);
                        if (type == 1) {
                            getView().addAttentionFail();
                        } else {
                            getView().cancleAttentionFail();
                        }
                    }

                    @Override
                    public void onSafeApiException(ApiException e) {
                        // API-level failures run the base API handling and then reuse
                        // onSafeException, which also runs the base exception handling. The view
                        // therefore gets the same add or cancel fail callback as for any other
                        // error.
                        super.onSafeApiException(e);
                        onSafeException(e);
                    }

                    @Override
                    public void onSafeHasNetWork() {
                        // The base handling runs first, then the view is notified through
                        // onOperationAttentionHasNetwork.
                        super.onSafeHasNetWork();
                        getView().onOperationAttentionHasNetwork();
                    }
                });

    }

}
