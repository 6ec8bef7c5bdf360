/*
 * Declares a report call taking an int type, a user id, a target id and a reason, with
 * argument-free outcome callbacks.
 */
package com.jalnonex.contract;

public interface ReportContract {
    interface View extends BaseContract.View {
        void onReportSuccess();

        void onReportFail();
    }

    interface Presenter extends BaseContract.Presenter {

        void report(int type, String uid, String targetId, String reason);
    }
}
