/*
 * Declares a push setting change by an int type and an int isOpen. The View gets argument-free
 * success and fail callbacks, plus one for an ApiException.
 */
package com.jalnonex.contract;

import com.jalnonex.rx.FilterObserver;

public interface PushSetContract {
    interface View extends BaseContract.View {


        void setSuccess();

        void setFail();

        void setSafeException(FilterObserver.ApiException e);

    }

    interface Presenter extends BaseContract.Presenter {

        void setPush(int type, int isOpen);
    }
}
