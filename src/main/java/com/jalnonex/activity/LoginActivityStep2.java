/*
 * Second step of phone login: it shows the phone number from the launching Intent read-only,
 * collects a four-digit code in the four PasteEditText children of verCodeView, and sends phone
 * and code through LoginPresenter. The presenter answers through the LoginContract.View callbacks
 * below, which either restore the button or close the screen. A CountDownTimer keeps the resend
 * link disabled until it runs out. The remaining time and each typed digit are copied into static
 * fields of LoginActivityStep1, so a later launch with type "2" can restore them. onInitListener
 * uses the edit-text fields that onInitView fills, so it has to run after it.
 */
package com.jalnonex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalnonex.POEventBus;
import com.jalnonex.R;
import com.jalnonex.base.BaseAct;
import com.jalnonex.base.EventConstant;
import com.jalnonex.contract.LoginContract;
import com.jalnonex.data.UserInfoBean;
import com.jalnonex.data.phonelogin.PhoneLoginBody;
import com.jalnonex.data.phonelogin.PhoneNum;
import com.jalnonex.presenter.LoginPresenter;
import com.jalnonex.rx.FilterObserver;
import com.jalnonex.utils.BdStringUtils;
import com.jalnonex.utils.Router;
import com.jalnonex.utils.SoftUtils;
import com.jalnonex.utils.StatusBarUtil;
import com.jalnonex.utils.UIUtils;
import com.jalnonex.utils.constant.ConstApp;
import com.jalnonex.view.CleanEditText;
import com.jalnonex.view.PasteEditText;
import com.jalnonex.view.VerificationCodeView;

import org.greenrobot.eventbus.EventBus;

public class LoginActivityStep2 extends BaseAct implements LoginContract.View {

    @BindView(R.id.login_step2_phone)
    CleanEditText edtPhoneNm;
    @BindView(R.id.tvCountDown)
    TextView tvCountDown;
    @BindView(R.id.tvPrompt)
    TextView tvPrompt;
    @BindView(R.id.verCodeView)
    VerificationCodeView verCodeView;
    @BindView(R.id.loginLoading)
    ProgressBar loginLoading;
    @BindView(R.id.login_step2_next)
    Button login_step2_next;
    /**
     * Only userClick uses this; it is fetched again on every call there.
     */
    private InputMethodManager imm = null;
    /**
     * The four digit boxes, taken from verCodeView by child index in onInitView; they stay null
     * until then.
     */
    private PasteEditText editTextFirst = null;
    private PasteEditText editTextSecond = null;
    private PasteEditText editTextThird = null;
    private PasteEditText editTextFourth = null;
    /**
     * Last value reported by verCodeView's finish listener, sent unchanged as PhoneLoginBody.code;
     * null until the listener first fires.
     */
    private String code;
    /**
     * Filled from the Intent extra. The click handler reads the text back from edtPhoneNm into its
     * own locals instead of using this field.
     */
    private String phoneNum;
    /**
     * Built with this screen as its view, so the presenter's results arrive in the callback
     * methods of this class.
     */
    private LoginPresenter phoneLoginPresenter = new LoginPresenter(this);
    /**
     * Holds the latest timer so that onDestroy can cancel it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Tested as "2".equals(type), so a missing extra (null) takes the fresh-start branch in
     * onInitListener.
     */
    private String type = "";

    @Override
    protected int getContentViewId() {
        return R.layout.layout_login_2;
    }

    @Override
    protected void onInitView() {
        type = getIntent().getStringExtra("TYPE_KEY");
        phoneNum = getIntent().getStringExtra("PHONE_NUMBER_KEY");
        // The casts assume the first four children of verCodeView are PasteEditText; a layout with
        // other children fails here with ClassCastException.
        editTextFirst = (PasteEditText) verCodeView.getChildAt(0);
        editTextSecond = (PasteEditText) verCodeView.getChildAt(1);
        editTextThird = (PasteEditText) verCodeView.getChildAt(2);
        editTextFourth = (PasteEditText) verCodeView.getChildAt(3);
        editTextFirst.setInputType(InputType.TYPE_CLASS_NUMBER);
        editTextSecond.setInputType(InputType.TYPE_CLASS_NUMBER);
        editTextThird.setInputType(InputType.TYPE_CLASS_NUMBER);
        editTextFourth.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Only a tap on the first box or on tvPrompt opens the keyboard through userClick.
        editTextFirst.setOnClickListener(view -> userClick());
        edtPhoneNm.setOutLimit(true, 13);
        tvPrompt.setOnClickListener(view -> userClick());
        edtPhoneNm.setText(phoneNum);
        // the phone number field is shown read-only
        edtPhoneNm.getEditText().setCursorVisible(false);
        edtPhoneNm.getEditText().setFocusable(false);
        edtPhoneNm.getEditText().setOnClickListener(v -> {

        });
        // The button is enabled only for exactly four characters: "123" disables it, while "1234"
        // enables it and also hides the keyboard.
        verCodeView.setOnCodeFinishListener(code -> {
            this.code = code;
            if (TextUtils.isEmpty(code) || code.length() != 4) {
                loginStep2Next(false);
            } else {
                loginStep2Next(true);
                SoftUtils.hideSoft(this, editTextFirst);

            }
        });
    }

    /**
     * Switches background, text colour, enabled and pressed state together. The disabled colour is
     * the same grey with alpha 0x4D, about 30% opacity.
     */
    private void loginStep2Next(boolean enable) {
        if (enable) {
            login_step2_next.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_sure_normal));
            login_step2_next.setTextColor(Color.parseColor("#333333"));
        } else {
            login_step2_next.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_disabel_bg));
            login_step2_next.setTextColor(Color.parseColor("#4D333333"));
        }
        login_step2_next.setEnabled(enable);
        login_step2_next.setPressed(enable);
    }


    @Override
    protected void onInitListener() {
        // For type "2" the digits saved in the LoginActivityStep1 statics are put back, and the
        // countdown resumes from MILLIS_GO, the remaining time stored by the last onTick. Any
        // other type starts the full MILLIS_IN_FUTURE countdown.
        if ("2".equals(type)) {
            editTextFirst.setText(LoginActivityStep1.PHONE_OLD_FIRST_CODE);
            editTextSecond.setText(LoginActivityStep1.PHONE_OLD_SECOND_CODE);
            editTextThird.setText(LoginActivityStep1.PHONE_OLD_THREAD_CODE);
            editTextFourth.setText(LoginActivityStep1.PHONE_OLD_FOURTH_CODE);
            // Only the fourth digit is checked to decide whether the restored code is complete.
            if (!TextUtils.isEmpty(LoginActivityStep1.PHONE_OLD_FOURTH_CODE)) {
                loginStep2Next(true);
            } else {
                loginStep2Next(false);
            }
            tvPrompt.setVisibility(View.GONE);
            startCountDown(LoginActivityStep1.MILLIS_GO);
        } else {
            startCountDown(LoginActivityStep1.MILLIS_IN_FUTURE);
        }
        // The watchers are added after the restore above, so restoring the text neither shows the
        // toast nor rewrites the statics.
        editTextFirst.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires whenever the first box becomes empty, for example when its digit is
                // deleted.
                if (BdStringUtils.isEmpty(s.toString())) {
                    UIUtils.showToast(getResources().getString(R.string.please_input_code));
                }
                // Each watcher mirrors its box into the matching LoginActivityStep1 static, so the
                // partial code outlives this screen.
                LoginActivityStep1.PHONE_OLD_FIRST_CODE = s.toString();
            }

            @Override
            public void afterTextChanged(Editable edit) {
                tvPrompt.setVisibility(View.GONE);
            }
        });

        editTextSecond.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LoginActivityStep1.PHONE_OLD_SECOND_CODE = s.toString();
            }

            @Override
            public void afterTextChanged(Editable edit) {

            }
        });
        editTextThird.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LoginActivityStep1.PHONE_OLD_THREAD_CODE = s.toString();
            }

            @Override
            public void afterTextChanged(Editable edit) {

            }
        });
        editTextFourth.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LoginActivityStep1.PHONE_OLD_FOURTH_CODE = s.toString();
            }

            @Override
            public void afterTextChanged(Editable edit) {

            }

        });
        // Opens the keyboard on the first box 800 ms after the listeners are set up.
        editTextFirst.postDelayed(() -> SoftUtils.showSoft(LoginActivityStep2.this, editTextFirst), 800);
    }

    /**
     * Ticks every 1000 ms. Each tick stores the remaining milliseconds in MILLIS_GO and shows
     * whole seconds by integer division, so 59400 ms shows "(59秒)". onFinish re-enables the link
     * through showGetCode.
     */
    private void startCountDown(long timeInfuture) {
        countDownTimer = new CountDownTimer(timeInfuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                LoginActivityStep1.MILLIS_GO = millisUntilFinished;
                tvCountDown.setText("(" + millisUntilFinished / 1000 + "秒)");
                tvCountDown.setEnabled(false);
            }

            @Override
            public void onFinish() {
                showGetCode();
            }
        }.start();

    }

    @Override
    protected void beforeSetContentView() {
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        StatusBarUtil.setStatusBarColor(this, 0xFFFFFF);
    }

    /**
     * The ViewBinding routes all five ids here through debounced listeners.
     */
    @OnClick({R.id.imageLogin2Back, R.id.tvCountDown, R.id.login_step2_next,R.id.rrlytLogin2Bg, R.id.tvBdAgreement})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.imageLogin2Back:
                finish();
                break;
            case R.id.rrlytLogin2Bg:
                SoftUtils.hideSoft(this,view);
                break;
            case R.id.tvCountDown:
                // After trimming, every space (char 32) is removed, so a number shown with space
                // grouping is validated as bare digits.
                String phoneNum = edtPhoneNm.getText().trim().replaceAll(String.valueOf((char) 32), "");
                if (!BdStringUtils.isMobileNo(phoneNum)) {
                    UIUtils.showToast(getResources().getString(R.string.phone_num_error));
                    return;
                }
                PhoneNum phoneNumBean = new PhoneNum();
                phoneNumBean.phone = phoneNum;
                // The link stays disabled with the "getting" text until onCodeSuccess restarts the
                // countdown, or a failure callback re-enables it through showGetCode.
                phoneLoginPresenter.getCode(phoneNumBean);
                tvCountDown.setTextColor(ContextCompat.getColor(this, R.color.login_phone_code_count));
                tvCountDown.setEnabled(false);
                tvCountDown.setText(getResources().getString(R.string.get_coding));
                break;
            case R.id.login_step2_next:
                // The spinner takes the place of the button text while the request runs;
                // onPhoneApiException and onPhoneLoginFaile restore both.
                loginLoading.setVisibility(View.VISIBLE);
                login_step2_next.setText("");
                // Normalised the same way as for the code request.
                String phoneNum2 = edtPhoneNm.getText().trim().replaceAll(String.valueOf((char) 32), "");
                if (!BdStringUtils.isMobileNo(phoneNum2)) {
                    UIUtils.showToast(getResources().getString(R.string.phone_num_error));
                    return;
                }
                PhoneLoginBody phoneLoginBody = new PhoneLoginBody();
                phoneLoginBody.code = code;
                phoneLoginBody.phone = phoneNum2;
                phoneLoginPresenter.phoneLogin(phoneLoginBody);
                break;
            case R.id.tvBdAgreement:
                // Opens the user agreement page found under the API base URL.
                Router.enterWebView(this, ConstApp.AppBaseUrl.BASE_API_URL + "app/user_agree.html");
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick from touching views after destroy. MILLIS_GO keeps the last
        // stored value for the next launch.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Hides the prompt, puts focus on the first box and asks the input method to show the
     * keyboard.
     */
    private void userClick() {
        tvPrompt.setVisibility(View.GONE);
        editTextFirst.setCursorVisible(true);
        editTextFirst.requestFocus();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, in which case the keyboard is not requested.
        if (imm != null && editTextFirst != null) {
            imm.showSoftInput(editTextFirst, 0);
        }
    }

    /**
     * The OAuth and bind-phone callbacks are part of LoginContract.View. Apart from
     * onBindPhoneNumSucess, which only closes the screen, this screen leaves them empty.
     */
    @Override
    public void oauthLoginSuccess(int type, UserInfoBean loginDataBean) {

    }

    @Override
    public void oauthLoginFail(String type) {

    }

    /**
     * Restarts the full countdown; its first tick disables tvCountDown again.
     */
    @Override
    public void onCodeSuccess(Object o) {
        startCountDown(LoginActivityStep1.MILLIS_IN_FUTURE);
    }

    @Override
    public void onCodeSafeApiException(FilterObserver.ApiException apiException) {
        showGetCode();
    }

    /**
     * Makes the resend link tappable again, with the retry colour and text.
     */
    private void showGetCode() {
        tvCountDown.setEnabled(true);
        tvCountDown.setTextColor(ContextCompat.getColor(this, R.color.login_phone_code_re));
        tvCountDown.setText(getResources().getString(R.string.phone_code_retr));
    }

    @Override
    public void onCodeSafeFail(Throwable throwable) {
        UIUtils.showToast(getResources().getString(R.string.get_code_fail));
        showGetCode();
    }

    @Override
    public void onBindPhoneNumSucess(Object o) {
        finish();
    }

    @Override
    public void onBindPhoneNumFail(Throwable throwable) {

    }

    @Override
    public void onBindPhoneNumSafeException(FilterObserver.ApiException apiException) {
    }

    /**
     * Posts LOGIN_STATE_CHANGED on the default EventBus, then returns result code 547 with an
     * empty Intent to the caller before closing.
     */
    @Override
    public void onPhoneLoginSucess(UserInfoBean baseResponseBody) {
        EventBus.getDefault().post(POEventBus.create(EventConstant.LOGIN_STATE_CHANGED, "", "phonelogin"));
        setResult(547, new Intent());
        finish();
    }

    @Override
    public void onPhoneLoginFaile(Throwable throwable) {
        loginLoading.setVisibility(View.GONE);
        login_step2_next.setText(getResources().getString(R.string.register_login));
    }

    @Override
    public void onPhoneApiException(FilterObserver.ApiException apiException) {
        loginLoading.setVisibility(View.GONE);
        login_step2_next.setText(getResources().getString(R.string.register_login));
    }

    /**
     * Every close path, including a successful login and the back button, ends with this
     * transition animation.
     */
    @Override
    public void finish() {
        super.finish();
        UIUtils.backTop2BottomActivityAnimation(this);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
