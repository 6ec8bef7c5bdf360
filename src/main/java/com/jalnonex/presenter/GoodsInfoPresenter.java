/*
 * Fetches one goods record by id and reports the outcome to the view. getGoodsInfo sends the
 * request through RetrofitManager's API service, passes it through the inherited wrap step, and
 * subscribes a FilterObserver. The observer hands the parsed GoodsInfoBean to onSuccess, and sends
 * both failure paths to onFail followed by a toast of the error message.
 */
package com.jalnonex.presenter;

import com.jalnonex.contract.BaseContract;
import com.jalnonex.contract.GoodsInfoContract;
import com.jalnonex.data.GoodsInfoBean;
import com.jalnonex.rx.FilterObserver;
import com.jalnonex.rx.RetrofitManager;

public class GoodsInfoPresenter extends BasePresenterImp<GoodsInfoContract.View> implements GoodsInfoContract.Presenter {
    public GoodsInfoPresenter(BaseContract.View view) {
        super(view);
    }

    @Override
    public void getGoodsInfo(String id) {
        wrap(RetrofitManager.getmApiService().getGoodsInfo(id)).subscribe(new FilterObserver<GoodsInfoBean>(getView()) {
            @Override
            public void onSafeNext(GoodsInfoBean goodsInfoBean) {
                getView().onSuccess(goodsInfoBean);
            }

            @Override
            public void onSafeException(Throwable t) {
                // The superclass handler runs first; then the view is told of the failure and
                // shown the exception message. The API-error branch below follows the same order.
                super.onSafeException(t);
                getView().onFail();
                getView().showToast(t.getMessage());
            }

            @Override
            public void onSafeApiException(FilterObserver.ApiException e) {
                super.onSafeApiException(e);
                getView().onFail();
                getView().showToast(e.getMessage());
            }
        });
    }
}
