/*
 * MVP contract for sending a Log: the presenter's report posts it, and the view hears success or
 * failure.
 */
package com.jalnonex.log;

import com.jalnonex.contract.BaseContract;
import com.jalnonex.data.Log;

public interface LogReportContract {
    interface View extends BaseContract.View {
        void onReportFail(Log log);

        void onReportSuccess();

        /**
         * With these defaults a view counts as never destroyed and ignores logout.
         */
        @Override
        default boolean isDestroy() {
            return false;
        }

        @Override
        default void loginOut() {

        }
    }

    interface Presenter extends BaseContract.Presenter {
        void report(Log log);
    }
}
