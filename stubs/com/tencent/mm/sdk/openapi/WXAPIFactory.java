// Stand-in for the WeChat open SDK's WXAPIFactory: an installed client that answers each request by starting <app package>.wxapi.WXEntryActivity.
package com.tencent.mm.sdk.openapi;

import static standin.DeviceIdentity.deviceId;
import static standin.DeviceIdentity.md5;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /**
     * Ignores appId and checkSignature, where the SDK keeps the app id and can check the WeChat
     * client's signature.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new LocalWXApi(context.getApplicationContext());
    }

    private static class LocalWXApi implements IWXAPI {
        private final Context mContext;
        private boolean mRegistered;

        LocalWXApi(Context context) {
            mContext = context;
        }

        @Override
        public boolean registerApp(String appId) {
            if (TextUtils.isEmpty(appId)) {
                return false;
            }
            mRegistered = true;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            // Always true here, whether or not WeChat is on the device, while the SDK checks the
            // device.
            return true;
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return true;
        }

        // The answer (SendAuth.Resp with the device's code, or SendMessageToWX.Resp) goes in the extras of an Intent
        // for WXEntryActivity, where handleIntent reads it back.
        @Override
        public boolean sendReq(BaseReq req) {
            // The SDK's sendReq returns false for a request that fails checkArgs, but this stub
            // returns true and sends an error answer instead.
            if (!mRegistered || req == null) {
                return false;
            }
            BaseResp resp;
            if (req instanceof SendAuth.Req) {
                SendAuth.Resp authResp = new SendAuth.Resp();
                authResp.state = ((SendAuth.Req) req).state;
                if (req.checkArgs()) {
                    authResp.code = authCode();
                } else {
                    authResp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
                    authResp.errStr = "scope is empty";
                }
                resp = authResp;
            } else if (req instanceof SendMessageToWX.Req) {
                resp = new SendMessageToWX.Resp();
                if (!req.checkArgs()) {
                    resp.errCode = BaseResp.ErrCode.ERR_SENT_FAILED;
                    resp.errStr = "message is incomplete";
                }
            } else {
                return false;
            }
            resp.transaction = req.transaction;
            Bundle extras = new Bundle();
            resp.toBundle(extras);
            Intent intent = new Intent();
            intent.setClassName(mContext.getPackageName(), mContext.getPackageName() + ".wxapi.WXEntryActivity");
            intent.putExtras(extras);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            mContext.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || intent.getExtras() == null
                    || !intent.hasExtra(BaseResp.KEY_TYPE)) {
                return false;
            }
            Bundle extras = intent.getExtras();
            BaseResp resp;
            int type = extras.getInt(BaseResp.KEY_TYPE);
            if (type == ConstantsAPI.COMMAND_SENDAUTH) {
                resp = new SendAuth.Resp();
            } else if (type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                resp = new SendMessageToWX.Resp();
            } else {
                return false;
            }
            resp.fromBundle(extras);
            handler.onResp(resp);
            return true;
        }

        // The same code on this device at every sign-in, so the backend finds the same account.
        private String authCode() {
            return md5("wechat:" + deviceId(mContext, "wechat_stand_in"));
        }
    }
}
