/*
 * Runs a third-party login for WeChat, QQ or Weibo, chosen by the PLATFORM int extra, and returns
 * the outcome to the caller. QQ and Weibo results arrive through their listeners, and login()
 * packs them into a result Intent holding the token, expiry, open id and platform type. The WeChat
 * path only sends the auth request; its outcome comes back as a POEventBus event, and ids 272 to
 * 274 close the screen in onEventMainThread. Every failure or cancel shows a toast and finishes
 * with no transition animation.
 */
package com.jalnonex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.jalnonex.POEventBus;
import com.jalnonex.ThirdAuthInfo;
import com.jalnonex.ThridSsoApplication;
import com.jalnonex.utils.ToastUtils;
import com.jalnonex.utils.base.BaseFragmentActivity;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.yixia.anti.thrid_sso.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ThridAuthActivity extends BaseFragmentActivity {

    /**
     * Kept as a field because onActivityResult must hand Weibo's result to the same handler that
     * started authorize.
     */
    private SsoHandler mSsoHandler;

    /**
     * Values of the PLATFORM extra. Any other value, including the default -1, ends the screen in
     * initAuth with RESULT_OK and no data.
     */
    public static final int PLATFORM_WECHAT = 1;
    public static final int PLATFORM_QQ = 2;
    public static final int PLATFORM_SINA = 3;

    /**
     * 授权类型
     */
    public static final String AUTH_TYPE = "AUTH_TYPE";
    /**
     * 授权账号
     */
    public static final String USER_NAME = "USER_NAME";
    /**
     * 授权码
     */
    public static final String ACCESS_TOKEN = "ACCESS_TOKEN";
    /**
     * 过期时间
     */
    public static final String EXPIREIN = "EXPIREIN";
    /**
     * 微博唯一标识
     */
    public static final String OPEN_ID = "OPEN_ID";
    /**
     * 如果授权成功，返回为授权认证信息
     */
    public static final String AUTH_RESULT = "AUTH_RESULT";

    public static final String PLATFORM = "PLATFORM";

    private int authType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.thrid_auth_layout);
        // Read before initAuth, which branches on it; onActivityResult and login read it again
        // later.
        authType = getIntent().getIntExtra(PLATFORM, -1);
        initAuth();
        // Registration comes after initAuth, so an event posted while initAuth itself runs would
        // not reach this activity.
        EventBus.getDefault().register(this);
    }

    /**
     * 三方授权
     */
    private void initAuth() {
        if (authType == PLATFORM_WECHAT) {
            loginByWeiXin();
        } else if (authType == PLATFORM_QQ) {
            loginByQQ();
        } else if (authType == PLATFORM_SINA) {
            loginByWeiBo();
        } else {
            ToastUtils.showLongToast(getApplicationContext(), "无此授权类型");
            setResult(RESULT_OK);
            finish();
            overridePendingTransition(-1,-1);
        }
    }

    /**
     * 微信登录
     */
    private void loginByWeiXin() {
        // Uses the application-wide WeChat API object when there is one; otherwise it creates one
        // here and registers the app id.
        IWXAPI api = ThridSsoApplication.getIwxapi();
        if (api == null) {
            api = WXAPIFactory.createWXAPI(this,
                    "YOUR_WECHAT_APP_ID");
            api.registerApp("YOUR_WECHAT_APP_ID");
        }
        if (!api.isWXAppInstalled()) {
            ToastUtils.showLongToast(getApplicationContext(), "未安装微信客户端");
            finish();
            overridePendingTransition(-1,-1);
        } else if (!api.isWXAppSupportAPI()) {
            ToastUtils.showLongToast(getApplicationContext(), "微信版本太低，请升级");
            finish();
            overridePendingTransition(-1,-1);
        } else {
            // 微信登陆授权
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The state is the prefix plus the current time in milliseconds, so each request
            // carries a different value.
            req.state = "sampleapp:" + new Date().getTime();
            api.sendReq(req);
        }
    }

    /**
     * 微博登录
     */
    private void loginByWeiBo() {
        // 创建微博实例
        AuthInfo mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY",
                "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,"
                        + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                        + "follow_app_official_microblog,"
                        + "invitation_write");
        mSsoHandler = new SsoHandler(this, mAuthInfo);

        // SSO 授权
        mSsoHandler.authorize(new AuthListener());
    }

    /**
     * QQ登陆
     */
    private void loginByQQ() {
        Tencent mTencent = ThridSsoApplication.getTencentApi();
        if (mTencent == null) {
            // Falls back to a new Tencent instance when the application has none.
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        }
        // With a still-valid session, the stored token, open id and expiry are returned at once
        // and no QQ login screen is shown.
        if (!mTencent.isSessionValid()) {
            mTencent.login(this, "all", loginListener);
        } else {
            ThirdAuthInfo authInfo = new ThirdAuthInfo();
            authInfo.setAccessToken(mTencent.getAccessToken());
            authInfo.setOpen_id(mTencent.getOpenId());
            authInfo.setExpire_in(String.valueOf(mTencent.getExpiresIn()));
            login(authInfo);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are routed by authType. For QQ only the two listed request codes are forwarded;
        // for Weibo any code is forwarded, as long as the handler exists.
        if (authType == PLATFORM_QQ) {
            if (requestCode == 11101
                    || requestCode == 10102) {
                Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
            }
        } else if (authType == PLATFORM_SINA) {
            // SSO 授权回调
            // 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResults
            if (mSsoHandler != null) {
                mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shared by mTencent.login and Tencent.onActivityResultData, so a QQ result from either path
     * ends up here.
     */
    private IUiListener loginListener = new IUiListener() {
        @Override
        public void onError(UiError error) {
            ToastUtils.showLongToast(ThridAuthActivity.this, "授权失败");
            finish();
            overridePendingTransition(-1,-1);
        }

        @Override
        public void onComplete(Object obj) {
            // A null object and an empty JSON object each end the screen with their own toast. A
            // missing access_token, openid or expires_in key makes getString throw JSONException,
            // which ends it with a third toast.
            if (obj != null) {
                JSONObject object = (JSONObject) obj;
                if (object.length() != 0) {
                    try {
                        String accessToken = object.getString("access_token");
                        String open_id = object.getString("openid");
                        String expires_in = object.getString("expires_in");

                        ThirdAuthInfo authInfo = new ThirdAuthInfo();
                        authInfo.setAccessToken(accessToken);
                        authInfo.setOpen_id(open_id);
                        authInfo.setExpire_in(expires_in);
                        login(authInfo);
                    } catch (JSONException e) {
                        ToastUtils.showLongToast(ThridAuthActivity.this,
                                "解析授权信息失败");
                        e.printStackTrace();
                        finish();
                        overridePendingTransition(-1,-1);
                        return;
                    }
                } else {
                    ToastUtils.showLongToast(ThridAuthActivity.this, "授权信息不正确");
                    finish();
                    overridePendingTransition(-1,-1);
                }
            } else {
                ToastUtils.showLongToast(ThridAuthActivity.this, "未获取到授权信息");
                finish();
                overridePendingTransition(-1,-1);
            }

        }

        @Override
        public void onCancel() {
            ToastUtils.showLongToast(ThridAuthActivity.this, "授权失败");
            finish();
            overridePendingTransition(-1,-1);
        }

    };

    /**
     * 微博认证授权回调类。
     */
    class AuthListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            // An invalid parsed token counts as a failure. The expiry sent on is getExpiresTime
            // turned into a string, and login passes it through unchanged.
            if (mAccessToken.isSessionValid()) {
                ThirdAuthInfo authInfo = new ThirdAuthInfo();
                authInfo.setAccessToken(mAccessToken.getToken());
                authInfo.setOpen_id(mAccessToken.getUid());
                authInfo.setExpire_in(String.valueOf(mAccessToken.getExpiresTime()));
                authInfo.setRefresh_token(mAccessToken.getRefreshToken());
                login(authInfo);
            } else {
                ToastUtils.showLongToast(ThridAuthActivity.this, "获取授权失败...");
                finish();
                overridePendingTransition(-1,-1);
            }
        }

        @Override
        public void onCancel() {
            ToastUtils.showLongToast(ThridAuthActivity.this, "取消授权");
            finish();
            overridePendingTransition(-1,-1);
        }

        @Override
        public void onWeiboException(WeiboException e) {
            ToastUtils.showLongToast(ThridAuthActivity.this, "获取授权失败");
            finish();
            overridePendingTransition(-1,-1);
        }

    }

    /**
     * Builds the result Intent, and a null or empty expiry becomes "0". Unlike the failure paths,
     * this finishes without overriding the transition.
     */
    private void login(ThirdAuthInfo authInfo) {
        final String accessToken = authInfo.getAccessToken();
        final String expires_in = authInfo.getExpire_in();
        final String openid = authInfo.getOpen_id();
        String endTime = TextUtils.isEmpty(expires_in) ? "0" : expires_in;
        Intent intent = new Intent();
        intent.putExtra(ACCESS_TOKEN, accessToken);
        intent.putExtra(EXPIREIN, endTime);
        intent.putExtra(OPEN_ID, openid);
        intent.putExtra(AUTH_TYPE, authType);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with RESULT_OK but no data, the same as an unknown platform, so callers
        // must check for a null Intent to tell it from a successful login.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
            overridePendingTransition(-1,-1);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only id 272 sets a result, using the event's object as the Intent. Ids 273 and 274 finish
     * with whatever result was set before, and other ids are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(POEventBus event) {
        // 272: 授权成功, 274: 授权取消, 273: 授权失败
        if (event.getId() == 272) {
            setResult(RESULT_OK, (Intent) event.getObject());
        }
        if (event.getId() >= 272 && event.getId() <= 274) {
            finish();
            overridePendingTransition(-1,-1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Has SOURCE retention and no members, so it is not kept in the compiled class.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PLATFORM {

    }
}
