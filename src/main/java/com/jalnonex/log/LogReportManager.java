/*
 * Process-wide singleton that acts as the view of a LogReportPresenter and forwards each report to
 * it; its success, failure and toast callbacks do nothing.
 */
package com.jalnonex.log;

import com.jalnonex.data.Log;

public class LogReportManager implements LogReportContract.View {
    private LogReportPresenter logReportPresenter;

    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static LogReportManager logReportManager = new LogReportManager();

    private LogReportManager() {
        logReportPresenter = new LogReportPresenter(this);
    }

    public static LogReportManager getInstance() {
        return logReportManager;
    }

    public void report(Log log) {
        logReportPresenter.report(log);
    }

    @Override
    public void onReportFail(Log log) {

    }

    @Override
    public void onReportSuccess() {

    }

    @Override
    public void showToast(String msg) {

    }
}
