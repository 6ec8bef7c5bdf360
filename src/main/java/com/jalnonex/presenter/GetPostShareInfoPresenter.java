/*
 * Fetches share information for an id from the API service and passes the ShareInfoData, or the
 * failure, to GetShareInfoContract.View.
 */
package com.jalnonex.presenter;

import com.jalnonex.contract.BaseContract;
import com.jalnonex.contract.GetShareInfoContract;
import com.jalnonex.data.ShareInfoData;
import com.jalnonex.rx.FilterObserver;
import com.jalnonex.rx.RetrofitManager;

public class GetPostShareInfoPresenter extends BasePresenterImp<GetShareInfoContract.View>
        implements GetShareInfoContract.Presenter {

    public GetPostShareInfoPresenter(BaseContract.View view) {
        super(view);
    }

    @Override
    public void getShareInfo(String id) {
        // The id goes straight into getShareResult; wrap supplies the envelope check and the
        // thread switching.
        wrap(RetrofitManager.getmApiService().getShareResult(id))
                .subscribe(new FilterObserver<ShareInfoData>(getView()) {
                    @Override
                    public void onSafeException(Throwable e) {
                        super.onSafeException(e);
                        getView().getShareInfoSafeFail(e);
                    }

                    @Override
                    public void onSafeNext(ShareInfoData data) {
                        getView().getShareInfoSuccess(data);
                    }

                    @Override
                    public void onSafeApiException(ApiException e) {
                        super.onSafeApiException(e);
                        getView().getShareInfoafeApiException(e);
                    }
                });
    }
}
