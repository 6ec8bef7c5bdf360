/*
 * Updates one push setting: setPush sends type and push_switch to pushSet and reports setSuccess
 * or setFail. API errors are passed on to onSafeException, so both failure paths end in setFail.
 */
package com.jalnonex.presenter;

import com.jalnonex.contract.BaseContract;
import com.jalnonex.contract.PushSetContract;
import com.jalnonex.rx.FilterObserver;
import com.jalnonex.rx.RetrofitManager;

public class PushSetPresenter extends BasePresenterImp<PushSetContract.View> implements PushSetContract.Presenter {
    public PushSetPresenter(BaseContract.View view) {
        super(view);
    }

    @Override
    public void setPush(int type, int push_switch) {
        wrap(RetrofitManager.getmApiService().pushSet(type, push_switch)).subscribe(new FilterObserver<Object>(getView()) {
            @Override
            public void onSafeNext(Object o) {
                getView().setSuccess();
            }

            @Override
            public void onSafeApiException(FilterObserver.ApiException e) {
                super.onSafeApiException(e);
                // Routing here makes both superclass handlers run for an API error, followed by a
                // single setFail.
                onSafeException(e);
            }

            @Override
            public void onSafeException(Throwable t) {
                super.onSafeException(t);
                getView().setFail();
            }
        });
    }
}
