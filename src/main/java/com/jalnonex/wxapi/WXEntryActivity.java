/*
 * Receives WeChat SDK callbacks for login authorization and message sharing, turns each result
 * into a POEventBus event, and closes itself. onCreate and onNewIntent both pass the current
 * intent to IWXAPI.handleIntent, which dispatches to onReq or onResp on this activity. Both of
 * those handlers end in finish().
 */
package com.jalnonex.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalnonex.POEventBus;
import com.jalnonex.ThridSsoApplication;
import com.jalnonex.activity.ThridAuthActivity;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.ConstantsAPI;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信回调页：授权结果发 272/273/274，分享结果发 305/306/307
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the application's IWXAPI and creates one only when it is absent.
        api = ThridSsoApplication.getIwxapi();
        if (api == null) {
            api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        }
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest callback intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Authorization success puts the SDK's auth code under ACCESS_TOKEN, with EXPIREIN "0" and
        // an empty OPEN_ID. Cancel maps to 274 and any other error to 273; sharing maps success to
        // 305, cancel to 307 and anything else to 306.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                Intent intent = new Intent();
                intent.putExtra(ThridAuthActivity.ACCESS_TOKEN, ((SendAuth.Resp) resp).code);
                intent.putExtra(ThridAuthActivity.EXPIREIN, "0");
                intent.putExtra(ThridAuthActivity.OPEN_ID, "");
                intent.putExtra(ThridAuthActivity.AUTH_TYPE, ThridAuthActivity.PLATFORM_WECHAT);
                EventBus.getDefault().post(new POEventBus(272, intent, "WXEntryActivity"));
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                EventBus.getDefault().post(new POEventBus(274, "", "WXEntryActivity"));
            } else {
                EventBus.getDefault().post(new POEventBus(273, "", "WXEntryActivity"));
            }
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                EventBus.getDefault().post(new POEventBus(305, "", "WXEntryActivity"));
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                EventBus.getDefault().post(new POEventBus(307, "", "WXEntryActivity"));
            } else {
                EventBus.getDefault().post(new POEventBus(306, "", "WXEntryActivity"));
            }
        }
        // Response types other than these two post no event but still close the page.
        finish();
    }
}
