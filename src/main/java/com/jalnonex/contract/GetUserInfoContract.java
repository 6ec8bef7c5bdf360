/*
 * Declares loading a FullUserInfoBean by user id. Failure reaches the View through one
 * argument-free callback.
 */
package com.jalnonex.contract;

import com.jalnonex.data.FullUserInfoBean;

public interface GetUserInfoContract {
    interface View extends BaseContract.View {
        void onGetUserInfoSucccess(FullUserInfoBean infoBean);

        void onGetUserInfoFail();
    }

    interface Presenter extends BaseContract.Presenter {
        void getUserInfo(String userId);
    }
}
