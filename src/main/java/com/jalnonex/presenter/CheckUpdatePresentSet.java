/*
 * Fetches PublicDataSet through getPublicDataSet and passes it to PublicDataContractSet.View. It
 * follows the same pattern as CheckUpdatePresent, with a different endpoint and result type.
 */
package com.jalnonex.presenter;

import com.jalnonex.contract.BaseContract;
import com.jalnonex.contract.PublicDataContractSet;
import com.jalnonex.data.PublicDataSet;
import com.jalnonex.rx.FilterObserver;
import com.jalnonex.rx.RetrofitManager;

public class CheckUpdatePresentSet extends BasePresenterImp<PublicDataContractSet.View> implements PublicDataContractSet.Presenter {
    public CheckUpdatePresentSet(BaseContract.View view) {
        super(view);
    }

    @Override
    public void getPublicData() {
        wrap(RetrofitManager.getmApiService().getPublicDataSet())
                .subscribe(new FilterObserver<PublicDataSet>(getView()) {
                    @Override
                    public void onSafeNext(PublicDataSet publicData) {
                        getView().onSuccess(publicData);
                    }

                });


    }
}
