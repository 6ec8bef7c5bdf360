/*
 * Loads push settings for an id from the API service and reports the PushsetResult, or the
 * failure, to GetPushSetResultContract.View.
 */
package com.jalnonex.presenter;

import com.jalnonex.contract.BaseContract;
import com.jalnonex.contract.GetPushSetResultContract;
import com.jalnonex.data.PushsetResult;
import com.jalnonex.rx.FilterObserver;
import com.jalnonex.rx.RetrofitManager;

public class GetPushetPresenter extends BasePresenterImp<GetPushSetResultContract.View>
        implements GetPushSetResultContract.Presenter {
    public GetPushetPresenter(BaseContract.View view) {
        super(view);
    }

    @Override
    public void getPushSet(String id) {
        wrap(RetrofitManager.getmApiService().getPushSet(id))
                .subscribe(new FilterObserver<PushsetResult>(getView()) {
                    @Override
                    public void onSafeException(Throwable e) {
                        super.onSafeException(e);
                        getView().getPushSetInfoInfoSafeFail(e);
                    }

                    @Override
                    public void onSafeNext(PushsetResult data) {
                        getView().getPushSetInfoSuccess(data);
                    }

                    @Override
                    public void onSafeApiException(ApiException e) {
                        super.onSafeApiException(e);
                        getView().getPushSetInfoSafeApiException(e);
                    }
                });
    }
}
