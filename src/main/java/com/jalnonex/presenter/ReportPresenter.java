/*
 * Files a report about an object, with a reason and a description, and tells the view
 * onReportSuccess or onReportFail. The four arguments reach report in the same order. API errors
 * are forwarded to onSafeException, so every failure ends in onReportFail.
 */
package com.jalnonex.presenter;

import com.jalnonex.contract.ReportContract;
import com.jalnonex.rx.FilterObserver;
import com.jalnonex.rx.RetrofitManager;

public class ReportPresenter extends BasePresenterImp<ReportContract.View> implements ReportContract.Presenter {

    public ReportPresenter(ReportContract.View view) {
        super(view);
    }

    @Override
    public void report(int report_type, String obj_id, String reason, String desc) {
        wrap(RetrofitManager.getmApiService().report(report_type, obj_id, reason, desc)).subscribe(new FilterObserver<Object>(getView()) {
            @Override
            public void onSafeNext(Object o) {
                getView().onReportSuccess();
            }

            @Override
            public void onSafeApiException(FilterObserver.ApiException e) {
                super.onSafeApiException(e);
                // Both the API-error and the general superclass handlers run before onReportFail
                // is called once.
                onSafeException(e);
            }

            @Override
            public void onSafeException(Throwable t) {
                super.onSafeException(t);
                getView().onReportFail();
            }
        });
    }
}
