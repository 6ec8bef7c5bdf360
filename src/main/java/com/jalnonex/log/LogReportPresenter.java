/*
 * Posts a Log's body to the log endpoint through RetrofitManager's log service. The wrapped
 * observable is subscribed with a FilterObserver tied to the view, whose success handler ignores
 * the response.
 */
package com.jalnonex.log;

import com.jalnonex.data.Log;
import com.jalnonex.presenter.BasePresenterImp;
import com.jalnonex.rx.FilterObserver;
import com.jalnonex.rx.RetrofitManager;

public class LogReportPresenter extends BasePresenterImp<LogReportContract.View> implements LogReportContract.Presenter {

    public LogReportPresenter(LogReportContract.View view) {
        super(view);
    }

    @Override
    public void report(Log log) {
        wrap(RetrofitManager.getmApiServiceLog().postEvent(log.getLogBody())).subscribe(new FilterObserver<Object>(getView()) {
            @Override
            public void onSafeNext(Object httpBean) {

            }
        });
    }
}
