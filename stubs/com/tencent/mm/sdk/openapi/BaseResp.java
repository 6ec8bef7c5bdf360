// Stand-in for the WeChat open SDK's BaseResp: the WeChat client's answer, carried to the app in Intent extras.
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public abstract class BaseResp {
    static final String KEY_TYPE = "wx_resp_type";
    private static final String KEY_ERR_CODE = "wx_resp_err_code";
    private static final String KEY_ERR_STR = "wx_resp_err_str";
    private static final String KEY_TRANSACTION = "wx_resp_transaction";

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_SENT_FAILED = -3;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();

    /**
     * These bundle keys are the stub's own rather than the SDK's, and the stub's handleIntent
     * reads them back.
     */
    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_TYPE, getType());
        bundle.putInt(KEY_ERR_CODE, errCode);
        bundle.putString(KEY_ERR_STR, errStr);
        bundle.putString(KEY_TRANSACTION, transaction);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt(KEY_ERR_CODE);
        errStr = bundle.getString(KEY_ERR_STR);
        transaction = bundle.getString(KEY_TRANSACTION);
    }
}
