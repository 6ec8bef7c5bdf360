/*
 * Base for per-item log reporters: subclasses build events on attach and detach and put them into
 * one of two Log batches, exposure or click. A batch goes to the shared LogReportManager only when
 * it holds at least one event.
 */
package com.jalnonex.log;

import com.jalnonex.data.Log;

public abstract class AbsLogReport<T> {
    private final Log exposureLog = new Log();
    private final Log clickLog = new Log();
    /**
     * The item the events describe; subclasses read it through getT().
     */
    private T t;

    public AbsLogReport(T t) {
        this.t = t;
    }

    void putExposureEvent(Log.EventBean eventBean) {
        exposureLog.putEvent(eventBean);
    }

    void putClickEvent(Log.EventBean eventBean) {
        clickLog.putEvent(eventBean);
    }

    T getT() {
        return t;
    }

    abstract void onAttachedToWindow();

    abstract void onDetachedFromWindow();

    void reportExposure(){
        if (!exposureLog.data.getEvent().isEmpty()) {
            LogReportManager.getInstance().report(exposureLog);
        }
    }

    void reportClickEvent() {
        if (!clickLog.data.getEvent().isEmpty()) {
            LogReportManager.getInstance().report(clickLog);
        }
    }
}
