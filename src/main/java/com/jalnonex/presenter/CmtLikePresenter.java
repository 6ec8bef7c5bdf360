/*
 * Likes or unlikes a comment on a post through the API service and reports back to
 * CmtLikeContract.View. type 1 selects the add callbacks and any other value selects the cancel
 * callbacks. This choice applies both to success, which receives the comment id, and to failure.
 */
package com.jalnonex.presenter;

import com.jalnonex.contract.CmtLikeContract;
import com.jalnonex.rx.FilterObserver;
import com.jalnonex.rx.RetrofitManager;

public class CmtLikePresenter extends BasePresenterImp<CmtLikeContract.View> implements CmtLikeContract.Presenter {

    public CmtLikePresenter(CmtLikeContract.View view) {
        super(view);
    }

    @Override
    public void setCmtLike(String postId, final String cmtId, final int type) {
        // postId only goes into the request; cmtId is final because the callbacks below report it
        // back.
        wrap(RetrofitManager.getmApiService().likeSetComment(postId, cmtId, type))
                .subscribe(new FilterObserver<Object>(getView()) {
                    @Override
                    public void onSafeNext(Object o) {
                        if (type == 1) {
                            getView().addCmtLikeSuccess(cmtId);
                        } else {
                            getView().cancleCmtLikeSuccess(cmtId);
                        }
                    }

                    @Override
                    public void onSafeException(Throwable e) {
                        super.onSafeException(e);
                        if (type == 1) {
                            getView().addCmtLikeFail();
                        } else {
                            getView().cancleCmtLikeFail();
                        }
                    }

                    @Override
                    public void onSafeApiException(ApiException e) {
                        super.onSafeApiException(e);
                        // Routing API errors through onSafeException gives them the same like or
                        // unlike fail callback, after both base handlers have run.
                        onSafeException(e);
                    }

                    @Override
                    public void onSafeHasNetWork() {
                        // The base handling runs first, then the view is told through
                        // onOperationCmtLikeHasNetwork.
                        super.onSafeHasNetWork();
                        getView().onOperationCmtLikeHasNetwork();
                    }
                });
    }
}
