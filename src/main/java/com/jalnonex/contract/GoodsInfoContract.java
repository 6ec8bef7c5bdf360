/*
 * Declares loading a GoodsInfoBean keyed by a user id. The View gets the bean on success and an
 * argument-free callback on failure.
 */
package com.jalnonex.contract;

import com.jalnonex.data.GoodsInfoBean;

public interface GoodsInfoContract {

    interface View extends BaseContract.View {
        /**
         * 成功处理
         *
         * @param bean
         */
        void onSuccess(GoodsInfoBean bean);

        /**
         * 失败处理
         */
        void onFail();
    }

    interface Presenter extends BaseContract.Presenter {
        void getGoodsInfo(String userId);
    }

}
