/*
 * Runs the first screen of phone-number login. It checks the number typed into the CleanEditText
 * and enables the next button only for a valid 11-digit mobile number. A click then either reuses
 * the last code request for that number or asks LoginPresenter for a new code before routing to
 * step 2. It also starts WeChat, QQ or Weibo sign-in; SDK listeners, onActivityResult and an
 * EventBus event all lead to loginPresenter.oauthLogin, whose result arrives in oauthLoginSuccess
 * or oauthLoginFail. The paths share authType, inputContent, oldPhone and the static MILLIS_GO,
 * which a 60-second CountDownTimer updates.
 */
package com.jalnonex.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalnonex.POEventBus;
import com.jalnonex.R;
import com.jalnonex.ThirdAuthInfo;
import com.jalnonex.ThridSsoApplication;
import com.jalnonex.base.BaseAct;
import com.jalnonex.base.EventConstant;
import com.jalnonex.contract.LoginContract;
import com.jalnonex.data.UserInfoBean;
import com.jalnonex.data.phonelogin.PhoneNum;
import com.jalnonex.presenter.LoginPresenter;
import com.jalnonex.rx.FilterObserver;
import com.jalnonex.utils.BdStringUtils;
import com.jalnonex.utils.LogUtils;
import com.jalnonex.utils.Router;
import com.jalnonex.utils.SoftUtils;
import com.jalnonex.utils.StatusBarUtil;
import com.jalnonex.utils.ToastUtils;
import com.jalnonex.utils.UIUtils;
import com.jalnonex.view.CleanEditText;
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

/**
 * 手机号码登录第一步
 */

public class LoginActivityStep1 extends BaseAct implements LoginContract.View, View.OnLayoutChangeListener {
    /**
     * Background layout: tapping it hides the keyboard and cursor, and from onResume it reports
     * layout changes that onLayoutChange uses to detect the keyboard.
     */
    @BindView(R.id.rrlytLogin1Bg)
    RelativeLayout relativeLayout;
    @BindView(R.id.imageLoginBack)
    ImageView imageLoginBack;
    /*手机号码*/
    @BindView(R.id.login_step1_phone)
    CleanEditText login_step1_phone;
    /*跳转*/
    @BindView(R.id.register_step1_next)
    Button register_step1_next;
    public static final String TYPE_KEY = "TYPE_KEY";
    public static final String PHONE_NUMBER_KEY = "PHONE_NUMBER_KEY";
    public static final String TYPE_NEW_CODE = "1";
    /**
     * Passed to step 2 when the previous code for the same number is reused; a fresh request
     * passes null instead.
     */
    public static final String TYPE_OLD_CODE = "2";
    /**
     * Platform ids stored in authType to choose the branch in onActivityResult, and passed to
     * loginPresenter.oauthLogin as the login type.
     */
    public final static int PLATFORM_WECHAT = 1;
    public final static int PLATFORM_QQ = 2;
    public final static int PLATFORM_SINA = 3;
    public final static long COUNT_DOWN_INTERVAL = 1000;
    /**
     * Total length of the countdown started after each successful code request, 60 seconds.
     */
    public static long MILLIS_IN_FUTURE = 60000;
    /**
     * Static, so it outlives this activity instance; holds the milliseconds left on the countdown,
     * written on every tick and read by the next-button handler.
     */
    public static long MILLIS_GO = 60000;
    private SsoHandler mSsoHandler;
    /**
     * onActivityResult finishes this screen when a result with this request code carries data.
     */
    public static final int REQUEST_CODE = 547;
    /**
     * Entered number with spaces removed, refreshed each time input completes.
     */
    private String inputContent;
    CountDownTimer countDown;
    //标记上次验证过的手机号及验证码
    public static String PHONE_OLD_FIRST_CODE = "";
    public static String PHONE_OLD_SECOND_CODE = "";
    public static String PHONE_OLD_THREAD_CODE = "";
    public static String PHONE_OLD_FOURTH_CODE = "";
    /**
     * Number whose last code request succeeded; compared with inputContent to decide whether to
     * skip a new request.
     */
    private String oldPhone = "";

    //当前授权平台
    private int authType;

    /**
     * 登陆请求类
     */
    LoginPresenter loginPresenter = new LoginPresenter(this);
    /**
     * keyHeight is one third of the screen height in pixels; a layout bottom shift larger than it
     * counts as the keyboard opening or closing.
     */
    int keyHeight, screenHeight;

    /**
     * find views
     */
    @Override
    protected void onInitView() {
        login_step1_phone.setOutLimit(true, 13);
        // Makes the field focusable and requests focus so it is ready for typing when the screen
        // opens.
        login_step1_phone.getEditText().setFocusable(true);
        login_step1_phone.getEditText().setFocusableInTouchMode(true);
        login_step1_phone.getEditText().requestFocus();
        login_step1_phone.getEditText().findFocus();
        // Numeric keyboard only.
        login_step1_phone.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        login_step1_phone.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // The cursor shows only while the field has focus.
                if (b) {
                    showCousor();
                } else {
                    hideCousor();
                }
            }
        });
        login_step1_phone.getEditText().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Returning false leaves every key event to default handling.
                return false;
            }
        });
        login_step1_phone.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCousor();
            }
        });
        login_step1_phone.setmInputComplete(() -> {
            // Strips all spaces, e.g. "138 1234 5678" becomes "13812345678", 11 characters, which
            // then goes to BdStringUtils.isMobileNo.
            inputContent = login_step1_phone.getText().trim().replaceAll(String.valueOf(' '), "");
            // Only exactly 11 characters are checked; any other length just disables the button,
            // with no toast.
            if (!TextUtils.isEmpty(inputContent) && inputContent.length() == 11) {
                if (BdStringUtils.isMobileNo(inputContent)) {
                    nextbtEnable(true);
                } else {
                    nextbtEnable(false);
                    // An 11-character value that fails the check also shows an error toast.
                    UIUtils.showToast(getResources().getString(R.string.phone_num_error));
                }
            } else {
                nextbtEnable(false);
            }
        });
        // Display height in pixels, e.g. 1920 gives keyHeight 640.
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();//获取屏幕高度
        keyHeight = screenHeight / 3;//弹起高度为屏幕高度的1/3
        // Cursor starts hidden until the field is clicked or focused.
        hideCousor();
        // loginByWeiXin reads api, so it must be set here before any WeChat click.
        api = initWxSdk();
    }

    //设置下一步按钮是否可点击
    private void nextbtEnable(boolean isCanClick) {
        if (isCanClick) {
            register_step1_next.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_sure_normal));
            // The disabled style uses the same grey with alpha 0x4D, about 30% opacity.
            register_step1_next.setTextColor(Color.parseColor("#333333"));
        } else {
            register_step1_next.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_disabel_bg));
            register_step1_next.setTextColor(Color.parseColor("#4D333333"));
        }
        // Enabled and pressed states follow the same flag.
        register_step1_next.setEnabled(isCanClick);
        register_step1_next.setPressed(isCanClick);
    }

    /**
     * setListener
     */
    @Override
    protected void onInitListener() {
        // throttleFirst lets only the first click in each one-second window through, so a double
        // tap sends one request.
        RxView.clicks(register_step1_next)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> {
                    // With more than 3 seconds left on the countdown and the same number as the
                    // last success, step 2 opens at once with TYPE_OLD_CODE and no new code is
                    // requested.
                    if (MILLIS_GO > 3000) {//给一定差距的
                        if (inputContent.equals(oldPhone)) {
                            Router.enterLoginStep2(this, inputContent, TYPE_OLD_CODE);
                            return;
                        }
                    }
                    // Otherwise a new code is requested; step 2 opens only later, in
                    // onCodeSuccess.
                    PhoneNum phone = new PhoneNum();
                    phone.phone = inputContent;
                    loginPresenter.getCode(phone);
                    // Cleared right after issuing the request, not after its result.
                    PHONE_OLD_FIRST_CODE = "";
                    PHONE_OLD_SECOND_CODE = "";
                    PHONE_OLD_THREAD_CODE = "";
                    PHONE_OLD_FOURTH_CODE = "";
                });
    }

    @Override
    protected void beforeSetContentView() {
        // The guard prevents a second register call for the same subscriber, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        StatusBarUtil.setStatusBarColor(this, 0xFFFFFF);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.layout_login_1;
    }

    /**
     * 处理点击事件
     *
     * @param view
     */
    @OnClick({R.id.rrlytLogin1Bg, R.id.imageLoginBack, R.id.llytLoginWxBg, R.id.llytLoginWxQq, R.id.llytLoginWxWb})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.rrlytLogin1Bg:
                // Tapping the background hides the soft keyboard and the cursor.
                SoftUtils.hideSoft(this, view);
                hideCousor();
                break;
            case R.id.imageLoginBack:
                finish();
                break;
            case R.id.llytLoginWxBg: {
                // authType is set before each sign-in starts so onActivityResult forwards the
                // result to the matching SDK.
                authType = PLATFORM_WECHAT;
                loginByWeiXin();
                break;
            }
            case R.id.llytLoginWxQq: {
                authType = PLATFORM_QQ;
                loginByQQ();
                break;
            }
            case R.id.llytLoginWxWb: {
                authType = PLATFORM_SINA;
                loginByWeiBo();
                break;
            }
        }
    }

    private void showCousor() {
        login_step1_phone.getEditText().setCursorVisible(true);
    }

    private void hideCousor() {
        login_step1_phone.getEditText().setCursorVisible(false);
    }

    /**
     * 接口返回成功
     *
     * @param o
     */
    @Override
    public void onCodeSuccess(Object o) {
        // Opens step 2 with a null type, records the number as oldPhone and restarts the 60-second
        // countdown, so the next click for the same number within it skips a new request.
        Router.enterLoginStep2(this, inputContent, null);
        oldPhone = inputContent;
        startCountDown(MILLIS_IN_FUTURE);
    }

    @Override
    public void onPhoneLoginSucess(UserInfoBean userInfoBean) {
        LogUtils.e("onPhoneLoginSucess", "userInfoBean:" + userInfoBean.getLogin_info().getUser().getUser_id());
    }

    @Override
    public void onPhoneLoginFaile(Throwable e) {
        UIUtils.showToast(getResources().getString(R.string.phone_login_fail));
    }

    @Override
    public void onCodeSafeFail(Throwable e) {

    }

    @Override
    public void onCodeSafeApiException(FilterObserver.ApiException e) {

    }

    @Override
    public void onPhoneApiException(FilterObserver.ApiException e) {

    }

    @Override
    public void onBindPhoneNumSucess(Object data) {

    }

    @Override
    public void onBindPhoneNumFail(Throwable e) {

    }

    @Override
    public void onBindPhoneNumSafeException(FilterObserver.ApiException e) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void oauthLoginSuccess(final int platform, final UserInfoBean userInfoBean) {
        // The login-state event is posted before the registration check, whatever the flag.
        EventBus.getDefault().post(POEventBus.create(EventConstant.LOGIN_STATE_CHANGED, "", "thridLogin"));
        try {
            // A reg_flag of "1" routes to phone binding; an exception from the getter chain or a
            // null flag is swallowed so finish below still runs.
            String reg_flag = userInfoBean.getLogin_info().getUser().getReg_flag();
            if (reg_flag.equals("1")) {
                Router.enterBinPhone(this);
            }
        } catch (Exception e) {

        }
        // The screen closes in every case.
        finish();

    }

    @Override
    public void oauthLoginFail(String oauthType) {
        UIUtils.showToast(oauthType);
    }

    /**
     * 微信 API
     */
    IWXAPI api;

    //微信授权
    private void loginByWeiXin() {
        // Without WeChat installed, a toast is shown and the screen stays open.
        if (!api.isWXAppInstalled()) {
            UIUtils.showToast(R.string.please_install_wx_client);
            return;
        }
        // An unsupported WeChat version closes the screen instead, without animation.
        if (!api.isWXAppSupportAPI()) {
            ToastUtils.showLongToast(UIUtils.getContext(), "微信版本太低，请升级");
            finish();
            overridePendingTransition(0, 0);
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // This timestamped state is overwritten on the next line, so the request carries the fixed
        // value.
        req.state = "exampletv:" + new Date().getTime();
        req.state = "example_wx_login";
        api.sendReq(req);
    }

    /**
     * 初始化微信sdk
     */
    private IWXAPI initWxSdk() {
        // Uses the application's shared instance when there is one; otherwise creates and
        // registers one for this activity.
        IWXAPI wxapi = ThridSsoApplication.getIwxapi();
        if (wxapi == null) {
            wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
            wxapi.registerApp("YOUR_WECHAT_APP_ID");
        }
        return wxapi;

    }

    // 微博授权
    private void loginByWeiBo() {
        AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        // The handler is kept in a field because onActivityResult must forward the Weibo result to
        // it.
        mSsoHandler = new SsoHandler(this, authInfo);
        mSsoHandler.authorize(new AuthListener());
    }

    // ————————————QQ授权 3

    private String TAG = "qqLogin";
    /**
     * Used both by tencent.login and by Tencent.onActivityResultData, which delivers the QQ result
     * to it.
     */
    private IUiListener loginQqqListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            if (null == response) {
                Log.d("loginQqqListener", "response:" + "null");
                ToastUtils.showLongToast(LoginActivityStep1.this, "未获取到授权信息");
                return;
            }
            Log.d("loginQqqListener", "response:" + response.toString());
            // The response is cast to JSONObject; an object with no keys is rejected.
            JSONObject jsonResponse = (JSONObject) response;
            if (jsonResponse.length() == 0) {
                ToastUtils.showLongToast(LoginActivityStep1.this, "授权信息不正确");
                return;
            }
            try {
                // getString throws JSONException when a key is missing; the catch below shows a
                // toast and logs it.
                String accessToken = jsonResponse.getString("access_token");// 获取授权
                String openId = jsonResponse.getString("openid");//获取openId
                String expiresIn = jsonResponse.getString("expires_in");//授权有效期

                ThirdAuthInfo thirdAuthInfo = new ThirdAuthInfo();
                thirdAuthInfo.setAccessToken(accessToken);
                thirdAuthInfo.setOpen_id(openId);
                thirdAuthInfo.setExpire_in(expiresIn);
                Log.d(TAG, "356--356");
                // Of the three values, loginStep1 sends only the token and openid to the
                // presenter.
                loginStep1(thirdAuthInfo, PLATFORM_QQ);
            } catch (JSONException e) {
                ToastUtils.showLongToast(LoginActivityStep1.this, "解析授权信息失败");
                e.printStackTrace();
                Log.d("loginQqqListener", "JSONException:" + e.getMessage());
            }
        }

        @Override
        public void onError(UiError uiError) {
            // Error and cancel both close the screen without animation.
            ToastUtils.showLongToast(LoginActivityStep1.this, "授权失败");
            LoginActivityStep1.this.finish();
            overridePendingTransition(0, 0);
        }

        @Override
        public void onCancel() {
            ToastUtils.showLongToast(LoginActivityStep1.this, "授权失败");
            LoginActivityStep1.this.finish();
            overridePendingTransition(0, 0);

        }
    };

    /**
     * 第三方授权回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The branch depends on the platform of the last click.
        if (authType == PLATFORM_QQ) {
            // QQ 登录及应用栏请求码
            if (requestCode == 11101 || requestCode == 10102) {
                Log.d(TAG, "471--471");
                // The QQ SDK parses the result and calls loginQqqListener.
                Tencent.onActivityResultData(requestCode, resultCode, data, loginQqqListener);
            }
            //微博授权回调
        } else if (authType == PLATFORM_SINA) {
            if (mSsoHandler != null) {
                mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        } else if (authType == PLATFORM_WECHAT) {
            // For WeChat, any activity result closes this screen.
            finish();
        }
        // Checked regardless of authType.
        if (requestCode == REQUEST_CODE && data != null) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 微博登陆授权回调
     */
    class AuthListener implements WeiboAuthListener {
        @Override
        public void onComplete(Bundle values) {
            Log.d("AuthListener", "AuthListener");
            // The token is checked with isSessionValid; a valid one is mapped with uid as open_id,
            // expiry time as a string and the refresh token.
            Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            if (mAccessToken.isSessionValid()) {
                //调用后台接口
                ThirdAuthInfo thirdAuthInfo = new ThirdAuthInfo();
                thirdAuthInfo.setAccessToken(mAccessToken.getToken());
                thirdAuthInfo.setOpen_id(mAccessToken.getUid());
                thirdAuthInfo.setExpire_in(String.valueOf(mAccessToken.getExpiresTime()));
                thirdAuthInfo.setRefresh_token(mAccessToken.getRefreshToken());
                loginStep1(thirdAuthInfo, PLATFORM_SINA);
                Log.d("AuthListener", "AuthLAuthListeneristener");
            } else {
                ToastUtils.showLongToast(LoginActivityStep1.this, "获取授权失败...");
                LoginActivityStep1.this.finish();
                overridePendingTransition(0, 0);
            }

        }

        @Override
        public void onCancel() {
            // Cancelling only logs and keeps the screen open, unlike the QQ listener.
            Log.d("AuthListener", "onCancel");

        }

        @Override
        public void onWeiboException(WeiboException e) {
            ToastUtils.showLongToast(LoginActivityStep1.this, "获取授权失败");
            LoginActivityStep1.this.finish();
            overridePendingTransition(0, 0);
            Log.d("AuthListener", "onWeiboException");
        }
    }


    private void loginStep1(ThirdAuthInfo info, int type) {
        Log.d(TAG, "loginStep1--loginStep1");
        String accessToken = info.getAccessToken();
        String open_id = info.getOpen_id();
        String expire_in = info.getExpire_in();
        TextUtils.isEmpty(expire_in);
        // Only type, token and open id reach the presenter.
        loginPresenter.oauthLogin(type, accessToken, open_id);

    }


    /**
     * 检测软键盘打开还是关闭
     *
     * @param v
     * @param left
     * @param top
     * @param right
     * @param bottom
     * @param oldLeft
     * @param oldTop
     * @param oldRight
     * @param oldBottom
     */

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Both bottoms must be non-zero; e.g. with keyHeight 640, a bottom going from 1800 to 1000
        // (shift 800) shows the cursor, and the reverse hides it.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
            Log.d("onLayoutChange", "onLayoutChangekai");
            showCousor();
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
            Log.d("onLayoutChange", "onLayoutChangekaihideCousor");
            hideCousor();
        }
    }


    //控制返回按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back sets RESULT_OK, closes without animation and consumes the key.
            setResult(RESULT_OK);
            finish();
            overridePendingTransition(0, 0);
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    private void loginByQQ() {
        Log.d("loginQqqListener", "loginByQQ:" + "null");
        // Prefers the application's shared Tencent instance and creates one only if it is null.
        Tencent tencent = ThridSsoApplication.getTencentApi();
        if (tencent == null) {
            Log.d("loginQqqListener", "tencent:" + "null");
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        }
        // With an already valid QQ session, its token goes to the login as a new sign-in's would.
        if (!tencent.isSessionValid()) {
            Log.d("loginQqqListener", "isSessionValid:" + "null");
            // Without a valid session, the login UI opens with scope "all" and reports through
            // loginQqqListener.
            tencent.login(this, "all", loginQqqListener);
        } else {
            ThirdAuthInfo thirdAuthInfo = new ThirdAuthInfo();
            thirdAuthInfo.setAccessToken(tencent.getAccessToken());
            thirdAuthInfo.setOpen_id(tencent.getOpenId());
            thirdAuthInfo.setExpire_in(String.valueOf(tencent.getExpiresIn()));
            loginStep1(thirdAuthInfo, PLATFORM_QQ);
        }
    }


    /**
     * Runs on the main thread. AUTH_TYPE falls back to -1 when absent and goes to oauthLogin as
     * the type; a null intent is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLognThread(POEventBus event) {
        // 272: 授权成功, 274: 授权取消, 273: 授权失败
        if (event.getId() == 272) {
            Intent intent = (Intent) event.getObject();
            if (intent != null) {
                int authType = intent.getIntExtra("AUTH_TYPE", -1);
                String accesstoken = intent.getStringExtra("ACCESS_TOKEN");
                String openid = intent.getStringExtra("OPEN_ID");
                loginPresenter.oauthLogin(authType, accesstoken, openid);
            }
        } else if (Integer.valueOf(event.getId()) == 274) {
            UIUtils.showToast("授权取消");
        } else if (Integer.valueOf(event.getId()) == 273) {
            UIUtils.showToast("授权失败");
        }


    }

    /**
     * 开始倒计时*
     */
    private void startCountDown(long total) {
        if (countDown != null) {
            // Cancelling the old timer leaves one timer writing MILLIS_GO.
            countDown.cancel();
        }
        countDown = new CountDownTimer(total, COUNT_DOWN_INTERVAL) {

            @Override
            public void onFinish() {

            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Updated once a second; onFinish leaves the last ticked value in place.
                MILLIS_GO = millisUntilFinished;
            }
        }.start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDown != null) {
            // Stops the timer so it no longer writes MILLIS_GO after this screen is gone.
            countDown.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish call, including those from the listeners, runs this animation.
        UIUtils.backTop2BottomActivityAnimation(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keyboard detection is attached each time the screen resumes.
        relativeLayout.addOnLayoutChangeListener(this);
    }
}
