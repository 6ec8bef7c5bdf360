/*
 * Shows whether a phone number and WeChat, QQ and Weibo accounts are linked to the user, and
 * starts linking for unlinked ones. onInit registers with EventBus, labels the rows, caches their
 * value TextViews, attaches click handlers and registers as the application's phone-number
 * callback. Each onResume asks userBindPresenter for the link status, except while a WeChat
 * request is pending; onSuccess then sets the row texts and the alread_bind_* flags that the click
 * handlers read. A click on an unlinked row stores authType and starts that platform's auth. The
 * result arrives through an EventBus event (WeChat), loginQqqListener via onActivityResult (QQ),
 * or AuthListener via SsoHandler (Weibo), and each path ends in thridBindPresenter.thridBind.
 * bindSuccess then uses authType to mark the right row.
 */
package com.jalnonex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jalnonex.POEventBus;
import com.jalnonex.R;
import com.jalnonex.ThirdAuthInfo;
import com.jalnonex.ThridSsoApplication;
import com.jalnonex.activity.ChangePhoneAct;
import com.jalnonex.base.AbsFragment;
import com.jalnonex.base.BaseApplication;
import com.jalnonex.contract.ThridBindContract;
import com.jalnonex.contract.UserBindContract;
import com.jalnonex.data.UserBindData;
import com.jalnonex.presenter.ThridBindPresenter;
import com.jalnonex.presenter.UserBindPresenter;
import com.jalnonex.rx.FilterObserver;
import com.jalnonex.utils.LogUtils;
import com.jalnonex.utils.Router;
import com.jalnonex.utils.ToastUtils;
import com.jalnonex.utils.UIUtils;
import com.jalnonex.view.HeadView;
import com.jakewharton.rxbinding2.view.RxView;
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

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountAndSecurityFragment extends AbsFragment implements UserBindContract.View, ThridBindContract.View, BaseApplication.AccountShowPhoneNumber {

    @BindView(R.id.hvHeadView)
    HeadView hvHeadView;
    @BindView(R.id.item_1)
    RelativeLayout item1;
    @BindView(R.id.item_2)
    RelativeLayout item2;
    @BindView(R.id.item_3)
    RelativeLayout item3;
    @BindView(R.id.item_4)
    RelativeLayout item4;
    /**
     * These are looked up inside the rows in onInit, not bound, so they are null until onInit has
     * run.
     */
    TextView tvPhoneRight, tvPhoneNumLeft, tvWx, tvQq, tvWb;
    IWXAPI api;
    /*授权平台*/
    public static final int PLATFORM_WECHAT = 1;
    public static final int PLATFORM_QQ = 2;
    public static final int PLATFORM_SINA = 3;
    /**
     * Holds the platform whose linking was started last; it decides which row bindSuccess marks
     * and which SDK onActivityResult forwards to. Its initial 0 matches no platform.
     */
    private int authType;
    UserBindPresenter userBindPresenter;
    private String alread_bind = "已绑定";
    private String un_bind = "未绑定";
    private String go_bind_phone = "未绑定";
    /**
     * The three platform flags come from the server in onSuccess and are set by bindSuccess; when
     * true, a click on that row only shows a toast and starts no new auth.
     */
    private boolean alread_bind_wx = false;// 默认未绑定
    private boolean alread_bind_qq = false;// 默认未绑定
    private boolean alread_bind_wb = false;// 默认未绑定
    /**
     * Chooses whether a tap on the phone row opens ChangePhoneAct in check mode (true) or bind
     * mode (false).
     */
    private boolean alread_bind_ph = false;
    /**
     * True from just before the WeChat request is sent until the next EventBus event of any id;
     * while true, onResume skips the status refresh.
     */
    private boolean bindWx = false;

    private String[] itemKeys;
    ThridBindPresenter thridBindPresenter;

    /**
     * Both presenters get this fragment as their view in the constructor, so they exist before any
     * lifecycle callback.
     */
    public AccountAndSecurityFragment() {
        userBindPresenter = new UserBindPresenter(this);
        thridBindPresenter = new ThridBindPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account_and_security;
    }

    @Override
    protected boolean getSwipeEnable() {
        return true;//是否支持侧滑关闭
    }

    @Override
    protected void onInit() {
        // The check prevents a second register call if onInit runs again, since EventBus rejects
        // registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // account_bing_key must hold at least four entries, for indexes 0 to 3.
        itemKeys = getResources().getStringArray(R.array.account_bing_key);
        hvHeadView.setCenterTitle(UIUtils.getString(R.string.sett_account_and_security))
                .setLeftIcon(R.mipmap.back_arror)
                .setLeftConsumer(o -> getActivity().finish());
        // 21 dp is converted to pixels before it is applied as left padding.
        hvHeadView.setLeftPadding(UIUtils.dip2px(21), 0, 0, 0);

        setItemViewData(item1, itemKeys[0]);
        setItemViewData(item2, itemKeys[1]);
        setItemViewData(item3, itemKeys[2]);
        setItemViewData(item4, itemKeys[3]);

        // The phone row keeps both children: the right one later shows the number or the unbound
        // label.
        tvPhoneRight = item1.findViewById(R.id.tv_value);
        tvPhoneNumLeft = item1.findViewById(R.id.tv_key);

        tvWx = item2.findViewById(R.id.tv_value);
        tvQq = item3.findViewById(R.id.tv_value);
        tvWb = item4.findViewById(R.id.tv_value);
        onListener();
    }

    private void onListener() {

        RxView.clicks(item1)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (alread_bind_ph) {
                        Router.enterChangePhoneAct(getActivity(), ChangePhoneAct.TYPE_CHECK_PHONE);
                    } else {
                        Router.enterChangePhoneAct(getActivity(), ChangePhoneAct.TYPE_BIND_PHONE);
                    }
                });
        RxView.clicks(item2)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // A linked platform returns early without touching authType, so a pending
                    // result for another platform is still routed correctly.
                    if (alread_bind_wx) {
                        UIUtils.showToast("微信账号已绑定，暂不支持换绑");
                        return;
                    }
                    // authType is set before auth starts because the asynchronous result paths and
                    // bindSuccess read it afterwards.
                    authType = PLATFORM_WECHAT;
                    bindByWeiXin();
                });

        RxView.clicks(item3)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (alread_bind_qq) {
                        UIUtils.showToast("QQ账号已绑定，暂不支持换绑");
                        return;
                    }
                    authType = PLATFORM_QQ;
                    bindByQQ();

                });
        RxView.clicks(item4)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (alread_bind_wb) {
                        UIUtils.showToast("微博账号已绑定，暂不支持换绑");
                        return;
                    }
                    authType = PLATFORM_SINA;
                    bindByWeiBo();
                });
        // The WeChat API is fetched once here; bindByWeiXin relies on it being non-null, which
        // holds only after onInit.
        api = initWxSdk();
        // Registers this fragment as the application's phone-number callback; onDestroy removes it
        // again.
        BaseApplication.application.setAccountShowPhoneNumber(this);
    }

    /**
     * Only the key label is set here; value texts are filled later by onSuccess, bindSuccess and
     * accountShowPhoneNumber.
     */
    private void setItemViewData(RelativeLayout itemView, String key) {
        TextView item_key = itemView.findViewById(R.id.tv_key);
        item_key.setText(key);
    }

    @Override
    public void swipeFinish() {
        super.swipeFinish();
        if (getActivity() != null) {
            getActivity().finish();
        }

    }

    @Override
    public void onSuccess(UserBindData userBindData) {
        //绑定数据
        if (userBindData != null) {
            if (userBindData.info != null) {
                LogUtils.d("userBindData", "userBindData:" + userBindData.info.toString());
                if ("1".equals(userBindData.info.wechat)) {
                    tvWx.setText(alread_bind);
                    alread_bind_wx = true;
                } else {
                    tvWx.setText(un_bind);
                    alread_bind_wx = false;
                }
                if ("1".equals(userBindData.info.qq)) {
                    tvQq.setText(alread_bind);
                    alread_bind_qq = true;
                } else {
                    tvQq.setText(un_bind);
                    alread_bind_qq = false;
                }
                if ("1".equals(userBindData.info.weibo)) {
                    tvWb.setText(alread_bind);
                    alread_bind_wb = true;
                } else {
                    tvWb.setText(un_bind);
                    alread_bind_wb = false;
                }
                if (!TextUtils.isEmpty(userBindData.info.phone)) {
                    tvPhoneRight.setText(userBindData.info.phone);
                    alread_bind_ph = true;
                } else {
                    tvPhoneRight.setText(go_bind_phone);
                    alread_bind_ph = false;
                }
            }
        }

    }

    @Override
    public void bindSuccess(Object o) {
        UIUtils.showToast("绑定成功");
        if (authType == PLATFORM_WECHAT) {
            alread_bind_wx = true;
            tvWx.setText(alread_bind);
        } else if (authType == PLATFORM_QQ) {
            alread_bind_qq = true;
            tvQq.setText(alread_bind);
        } else if (authType == PLATFORM_SINA) {
            alread_bind_wb = true;
            tvWb.setText(alread_bind);
        }
    }

    /**
     * 微信授权结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLognThread(POEventBus poEventBus) {
        bindWx = false;
        switch (poEventBus.getId()) {
            case 272: {
                Intent mIntent = (Intent) poEventBus.getObject();
                if (mIntent != null) {
                    int auth_type = mIntent.getIntExtra("AUTH_TYPE", -1);
                    String accessToken = mIntent.getStringExtra("ACCESS_TOKEN");
                    String open_id = mIntent.getStringExtra("OPEN_ID");
                    thridBindPresenter.thridBind(auth_type, accessToken, open_id);
                }
            }
            break;
            case 274: {
                UIUtils.showToast("授权取消");
            }
            break;
            case 273: {
                UIUtils.showToast("授权失败");
            }
            break;
            default:
                break;
        }
    }

    /**
     * Reuses the application's shared WeChat instance; a new one is created and registered only
     * when none exists.
     */
    private IWXAPI initWxSdk() {
        IWXAPI iwxapi = ThridSsoApplication.getIwxapi();
        if (null == iwxapi) {
            iwxapi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", true);
            iwxapi.registerApp("YOUR_WECHAT_APP_ID");
        }
        return iwxapi;
    }

    private void bindByWeiXin() {
        if (!api.isWXAppInstalled()) {
            UIUtils.showToast(R.string.please_install_wx_client);
            return;
        }
        // When the installed WeChat is too old, a long toast is shown and the whole host activity
        // is closed.
        if (!api.isWXAppSupportAPI()) {
            ToastUtils.showLongToast(UIUtils.getContext(), "微信版本太低，请升级");
            getActivity().finish();
            return;
        }
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "beketv:" + new Date().getTime();
        req.state = "diandi_wx_login";
        // Set just before sendReq so that returning from WeChat does not trigger a status refresh
        // before the result event arrives.
        bindWx = true;
        api.sendReq(req);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration in onInit and removes the application's reference to this
        // fragment.
        EventBus.getDefault().unregister(this);
        BaseApplication.application.setAccountShowPhoneNumber(null);
    }

    /**
     * Handles the QQ login result forwarded from onActivityResult. A null or empty JSON response
     * only shows a toast. access_token, openid and expires_in are read with getString, which
     * throws JSONException when a key is absent; that case shows a parse-failure toast instead of
     * binding.
     */
    private IUiListener loginQqqListener = new IUiListener() {

        @Override
        public void onComplete(final Object response) {
            if (null == response) {
                ToastUtils.showLongToast(getActivity(), "未获取到授权信息");
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (jsonResponse.length() == 0) {
                ToastUtils.showLongToast(getActivity(), "授权信息不正确");
                return;
            }
            try {
                String access_token = jsonResponse.getString("access_token");
                String open_id = jsonResponse.getString("openid");
                String expire_in = jsonResponse.getString("expires_in");

                ThirdAuthInfo authInfo = new ThirdAuthInfo();
                authInfo.setAccessToken(access_token);
                authInfo.setOpen_id(open_id);
                authInfo.setExpire_in(expire_in);
                goBind(authInfo, PLATFORM_QQ);
            } catch (JSONException e) {
                ToastUtils.showLongToast(getActivity(), "解析授权信息失败");
                e.printStackTrace();
            }

        }

        @Override
        public void onError(UiError uiError) {
            ToastUtils.showLongToast(getActivity(), "授权失败");
        }


        @Override
        public void onCancel() {
            ToastUtils.showLongToast(getActivity(), "授权失败");
        }
    };

    /**
     * Only the token and open id reach thridBind; expire_in is read from authInfo but not sent.
     */
    private void goBind(ThirdAuthInfo authInfo, int auth_type) {
        String access_token = authInfo.getAccessToken();
        String expire_in = authInfo.getExpire_in();
        String open_id = authInfo.getOpen_id();
        if (TextUtils.isEmpty(expire_in)) {

        }
        thridBindPresenter.thridBind(auth_type, access_token, open_id);
    }

    private void bindByQQ() {
        Tencent tencentApi = ThridSsoApplication.getTencentApi();
        if (null == tencentApi) {
            tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity());
        }

        // Login starts only without a valid session; with one, the session's token is bound.
        if (!tencentApi.isSessionValid()) {
            // The "all" scope is requested; the result comes back through onActivityResult and
            // loginQqqListener.
            tencentApi.login(this, "all", loginQqqListener);
        } else {
            thridBindPresenter.thridBind(PLATFORM_QQ, tencentApi.getAccessToken(), tencentApi.getOpenId());
        }
    }

    /**
     * Kept as a field so that onActivityResult can pass the Weibo SSO result to the handler that
     * started it.
     */
    private SsoHandler mSsoHandler;

    /**
     * 微博认证授权回调类。SSO 授权时，需要在 {@link #onActivityResult} 中调用
     * {@link SsoHandler#authorizeCallBack} 后，该回调才会被执行。
     */
    class AuthListener implements WeiboAuthListener {
        @Override
        public void onComplete(Bundle values) {
            LogUtils.e("AuthListener", "onCompleteonComplete");
            // The token is parsed from the returned Bundle; a token with no valid session shows a
            // toast and nothing is bound.
            Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
            if (accessToken.isSessionValid()) {

                ThirdAuthInfo authInfo = new ThirdAuthInfo();
                authInfo.setAccessToken(accessToken.getToken());
                authInfo.setOpen_id(accessToken.getUid());
                // The expiry time is stored as a decimal string of the value from getExpiresTime.
                authInfo.setExpire_in(String.valueOf(accessToken.getExpiresTime()));
                authInfo.setRefresh_token(accessToken.getRefreshToken());

                goBind(authInfo, PLATFORM_SINA);
            } else {
                ToastUtils.showLongToast(getActivity(), "获取授权失败...");
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            ToastUtils.showLongToast(getActivity(), "获取授权失败");
        }

        @Override
        public void onCancel() {
        }
    }


    private void bindByWeiBo() {
        // Builds the Weibo request from the app key, the default OAuth redirect URL and a
        // comma-separated scope list. Each call replaces mSsoHandler, so only the newest handler
        // receives results.
        AuthInfo authInfo = new AuthInfo(getActivity(), "YOUR_WEIBO_APP_KEY",
                "https://api.weibo.com/oauth2/default.html",
                "email,"
                        + "direct_messages_read,direct_messages_write,"
                        + "friendships_groups_read,friendships_groups_write,"
                        + "statuses_to_me_read,follow_app_official_microblog,"
                        + "invitation_write");
        mSsoHandler = new SsoHandler(getActivity(), authInfo);
        mSsoHandler.authorize(new AuthListener());

    }

    @Override
    public void accountShowPhoneNumber(String phoneNumber) {
        // Masks all but the first three and last four characters, e.g. "12345678901" becomes "123
        // **** 8901". The input must be non-null and at least four characters long, or substring
        // throws.
        String start = phoneNumber.substring(0, 3);
        String end = phoneNumber.substring(phoneNumber.length() - 4);
        tvPhoneRight.setText(start + " **** " + end);
        alread_bind_ph = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are routed by the platform last started. For QQ, only request codes 11101 and
        // 10102 are handed to Tencent; for Weibo, they go to the SSO handler when one exists;
        // WeChat results arrive through EventBus instead. The base method is called in every case.
        if (this.authType == PLATFORM_QQ) {
            if (requestCode == 11101 || requestCode == 10102) {
                Tencent.onActivityResultData(requestCode, resultCode, data, loginQqqListener);
            }

        } else if (this.authType == PLATFORM_SINA) {
            // SSO 授权回调
            if (mSsoHandler != null) {
                mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        } else if (this.authType == PLATFORM_WECHAT) {

        } else {

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void bindLoginFail(Throwable throwable) {

    }

    @Override
    public void bindApiException(FilterObserver.ApiException e) {

    }

    @Override
    public void onSafeFail(Throwable throwable) {

    }

    @Override
    public void onSafeApiException(FilterObserver.ApiException e) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the link status on every resume so that changes made elsewhere, such as on the
        // phone screen, appear here.
        if (!bindWx) {
            userBindPresenter.getUserBindStatu();
        }
    }
}
