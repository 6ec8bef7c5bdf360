/*
 * Declares one Presenter call that both adds a user to and removes a user from the black list,
 * chosen by its int argument. The View has separate outcomes for each direction and a network
 * case.
 */
package com.jalnonex.contract;

public interface UserBlackListContract {
    interface View extends BaseContract.View {
        void onBlackListSuccess();

        void onAddBlackListFail();

        void onOperationBlackListHasNetwork();

        void onCancleBlackListSuccess();

        void onCancleBlackListFail();
    }

    interface Presenter extends BaseContract.Presenter {

        /**
         * @param userId 拉黑 取消拉黑
         * @param i      0 取消 1 拉黑
         */
        void blackListSet(String userId, int i);

    }
}
