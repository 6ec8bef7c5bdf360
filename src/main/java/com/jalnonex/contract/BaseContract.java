package com.jalnonex.contract;

/**
 * 更通用的抽象
 * View 抽象
 * Presenter 抽象
 */
public interface BaseContract {
    interface View {
        void showToast(String title);

        void loginOut();

        /**
         * Lets a caller check whether the view is destroyed before it delivers a result.
         */
        boolean isDestroy();
    }

    interface Presenter {
    }
}
