/*
 * Loads DynamicInfo from the API service and passes either the result or the failure to
 * DynamicInfoContract.View.
 */
package com.jalnonex.presenter;

import com.jalnonex.contract.BaseContract;
import com.jalnonex.contract.DynamicInfoContract;
import com.jalnonex.data.DynamicInfo;
import com.jalnonex.rx.FilterObserver;
import com.jalnonex.rx.RetrofitManager;

public class DynamicInfoPresenter extends BasePresenterImp<DynamicInfoContract.View>
        implements DynamicInfoContract.Presenter {
    public DynamicInfoPresenter(BaseContract.View view) {
        super(view);
    }

    @Override
    public void getDynamicInfo() {
        wrap(RetrofitManager.getmApiService().getDynamicInfo())
                .subscribe(new FilterObserver<DynamicInfo>(getView()) {
                    @Override
                    public void onSafeException(Throwable e) {
                        super.onSafeException(e);
                        getView().getDynamicInfoSafeFail(e);
                    }

                    @Override
                    public void onSafeNext(DynamicInfo dynamicInfo) {
                        getView().getDynamicInfoSuccess(dynamicInfo);
                    }

                    @Override
                    public void onSafeApiException(ApiException e) {
                        super.onSafeApiException(e);
                        getView().getDynamicInfoSafeApiException(e);
                    }
                });
    }
}
