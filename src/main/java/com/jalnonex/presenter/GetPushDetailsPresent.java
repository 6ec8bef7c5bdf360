/*
 * Loads push goods detail for one goods id and passes the PushData to
 * GetPushGoodsDetailContract.View on success.
 */
package com.jalnonex.presenter;

import com.jalnonex.contract.BaseContract;
import com.jalnonex.contract.GetPushGoodsDetailContract;
import com.jalnonex.data.PushData;
import com.jalnonex.rx.FilterObserver;
import com.jalnonex.rx.RetrofitManager;

public class GetPushDetailsPresent extends BasePresenterImp<GetPushGoodsDetailContract.View> implements GetPushGoodsDetailContract.Presenter {
    public GetPushDetailsPresent(BaseContract.View view) {
        super(view);
    }

    @Override
    public void getPushPostDetail(String goodsId) {
        wrap(RetrofitManager.getmApiService().getPushGoodsDetail(goodsId))
                .subscribe(new FilterObserver<PushData>(getView()) {
                    @Override
                    public void onSafeNext(PushData data) {
                        getView().onSuccess(data);
                    }
                });

    }
}
