/*
 * Deletes one post through the API service and reports to DelPostContract.View, passing the post
 * id back on both success and failure.
 */
package com.jalnonex.presenter;

import com.jalnonex.contract.DelPostContract;
import com.jalnonex.rx.FilterObserver;
import com.jalnonex.rx.RetrofitManager;

public class DelPostPresenter extends BasePresenterImp<DelPostContract.View> implements DelPostContract.Presenter {
    public DelPostPresenter(DelPostContract.View view) {
        super(view);
    }

    @Override
    public void delPost(final String postId) {
        wrap(RetrofitManager.getmApiService().delPost(postId))
                .subscribe(new FilterObserver<Object>(getView()) {
                    @Override
                    public void onSafeNext(Object o) {
                        getView().deletePostSuccess(postId);
                    }

                    // The base handling runs before the view gets onOperationPostHasNetwork.
                    @Override
                    public void onSafeHasNetWork() {
                        super.onSafeHasNetWork();
                        getView().onOperationPostHasNetwork();
                    }

                    // API errors reuse onSafeException, so they also run the base exception
                    // handling and end in deletePostFail with the post id.
                    @Override
                    public void onSafeApiException(ApiException e) {
                        super.onSafeApiException(e);
                        onSafeException(e);
                    }

                    @Override
                    public void onSafeException(Throwable e) {
                        super.onSafeException(e);
                        getView().deletePostFail(postId);
                    }
                });
    }
}
