// Stand-in for the Weibo SDK's WeiboShareSDK: an installed Weibo client answering a share by starting the sharing activity again.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * createWeiboAPI ignores the context and returns a local object. registerApp succeeds for any
 * non-empty app key, and sendRequest returns false until it has. sendRequest ignores the auth
 * info, token and listener. handleWeiboResponse rebuilds an answer only from intents that carry
 * the error-code extra.
 */
public class WeiboShareSDK {
    private static final String EXTRA_ERR_CODE = "wb_resp_err_code";
    private static final String EXTRA_ERR_MSG = "wb_resp_err_msg";
    private static final String EXTRA_TRANSACTION = "wb_resp_transaction";

    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new LocalWeiboShareApi(appKey);
    }

    private static class LocalWeiboShareApi implements IWeiboShareAPI {
        private final String mAppKey;
        private boolean mRegistered;

        LocalWeiboShareApi(String appKey) {
            mAppKey = appKey;
        }

        @Override
        public boolean registerApp() {
            mRegistered = !TextUtils.isEmpty(mAppKey);
            return mRegistered;
        }

        // FLAG_ACTIVITY_SINGLE_TOP brings the answer to the sharing activity's onNewIntent: errCode 0 once the
        // message holds something to share, 2 otherwise.
        @Override
        public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request, AuthInfo authInfo,
                                   String token, WeiboAuthListener listener) {
            if (!mRegistered || activity == null || request == null) {
                return false;
            }
            boolean complete = request.multiMessage != null && request.multiMessage.checkArgs();
            Intent intent = new Intent(activity, activity.getClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(EXTRA_ERR_CODE, complete ? 0 : 2);
            intent.putExtra(EXTRA_ERR_MSG, complete ? "" : "message is incomplete");
            intent.putExtra(EXTRA_TRANSACTION, request.transaction);
            activity.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
            if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            BaseResponse response = new BaseResponse();
            response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 2);
            response.errMsg = intent.getStringExtra(EXTRA_ERR_MSG);
            response.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            handler.onResponse(response);
            return true;
        }
    }
}
