/*
 * Loads the full user info for an id and passes it to GetUserInfoContract.View, with a single
 * failure callback for both general and API errors.
 */
package com.jalnonex.presenter;

import com.jalnonex.contract.GetUserInfoContract;
import com.jalnonex.data.FullUserInfoBean;
import com.jalnonex.rx.FilterObserver;
import com.jalnonex.rx.RetrofitManager;

public class GetUserInfoPresenter extends BasePresenterImp<GetUserInfoContract.View>
        implements GetUserInfoContract.Presenter {

    public GetUserInfoPresenter(GetUserInfoContract.View view) {
        super(view);
    }

    @Override
    public void getUserInfo(String id) {
        wrap(RetrofitManager.getmApiService().getUserInfo(id))
                .subscribe(new FilterObserver<FullUserInfoBean>(getView()) {
                    @Override
                    public void onSafeNext(FullUserInfoBean fullUserInfoBean) {
                        getView().onGetUserInfoSucccess(fullUserInfoBean);
                    }

                    // API errors are sent through onSafeException, so both base handlers run and
                    // the view still gets only onGetUserInfoFail.
                    @Override
                    public void onSafeApiException(ApiException e) {
                        super.onSafeApiException(e);
                        onSafeException(e);
                    }

                    @Override
                    public void onSafeException(Throwable e) {
                        super.onSafeException(e);
                        getView().onGetUserInfoFail();
                    }
                });
    }
}
