/*
 * Deletes a comment through the API service and reports to DelCmtContract.View. The request
 * carries the post id, comment id, oneCmtId, originCmdId and landlord_remarks as given.
 */
package com.jalnonex.presenter;

import com.jalnonex.contract.DelCmtContract;
import com.jalnonex.rx.FilterObserver;
import com.jalnonex.rx.RetrofitManager;

public class DelCmtPresenter extends BasePresenterImp<DelCmtContract.View> implements DelCmtContract.Presenter {

    public DelCmtPresenter(DelCmtContract.View view) {
        super(view);
    }

    @Override
    public void delCmt(String postId, final String cmtId, final String oneCmtId, String originCmdId,String landlord_remarks) {
        wrap(RetrofitManager.getmApiService().delComment(postId, cmtId, oneCmtId, originCmdId,landlord_remarks))
                .subscribe(new FilterObserver<Object>(getView()) {
                    // After the base handling, the view is asked to remove the comment identified
                    // by oneCmtId and cmtId, passed in that order. This callback is separate from
                    // onDelCmtSuccess.
                    @Override
                    public void onSafeHasNetWork() {
                        super.onSafeHasNetWork();
                        getView().delteCmt(oneCmtId, cmtId);
                    }

                    @Override
                    public void onSafeNext(Object o) {
                        getView().onDelCmtSuccess();
                    }

                    @Override
                    public void onSafeException(Throwable e) {
                        super.onSafeException(e);
                        getView().onDelCmtFail();
                    }

                    // API errors and other errors both end in onDelCmtFail, each after its own
                    // base handler, so the view cannot tell them apart.
                    @Override
                    public void onSafeApiException(ApiException e) {
                        super.onSafeApiException(e);
                        getView().onDelCmtFail();
                    }
                });
    }
}
