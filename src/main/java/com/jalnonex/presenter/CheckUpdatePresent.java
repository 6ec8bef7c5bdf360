/*
 * Fetches the public data from the API service and hands it to PublicDataContract.View on success.
 */
package com.jalnonex.presenter;

import com.jalnonex.contract.BaseContract;
import com.jalnonex.contract.PublicDataContract;
import com.jalnonex.data.PublicData;
import com.jalnonex.rx.FilterObserver;
import com.jalnonex.rx.RetrofitManager;

public class CheckUpdatePresent extends BasePresenterImp<PublicDataContract.View> implements PublicDataContract.Presenter {
    public CheckUpdatePresent(BaseContract.View view) {
        super(view);
    }

    @Override
    public void getPublicData() {
        wrap(RetrofitManager.getmApiService().getPublicData())
                .subscribe(new FilterObserver<PublicData>(getView()) {
                    @Override
                    public void onSafeNext(PublicData publicData) {
                        getView().onSuccess(publicData);
                    }
                });
    }
}
