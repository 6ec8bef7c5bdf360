/*
 * Screen for binding a phone number: the user types a number, requests an SMS code, enters the
 * four-digit code and confirms. Requests go through LoginPresenter, which reports back through the
 * LoginContract.View callbacks. A successful code request starts a 60-second countdown on the
 * resend label; a failed one makes the label clickable again right away. A successful bind shows a
 * toast and closes the screen.
 */
package com.jalnonex.activity;

import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalnonex.R;
import com.jalnonex.base.BaseAct;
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
import com.jalnonex.view.ShapeButton;
import com.jalnonex.view.VerificationCodeView;

public class BindNumActivity extends BaseAct implements LoginContract.View {

    @BindView(R.id.rrlytBindNumBg)
    RelativeLayout rrlytBindNumBg;
    @BindView(R.id.clBindNum)
    CleanEditText edtPhoneNm;
    @BindView(R.id.tvCountDown)
    TextView tvCountDown;
    @BindView(R.id.tvPrompt)
    TextView tvPrompt;
    @BindView(R.id.verCodeView)
    VerificationCodeView verCodeView;
    @BindView(R.id.loginLoading)
    ProgressBar loginLoading;
    @BindView(R.id.sbBindNumSure)
    ShapeButton sbBindNumSure;

    /**
     * Created only after a successful code request. It is cancelled in onDestroy so its ticks stop
     * updating views once the screen is gone.
     */
    private CountDownTimer countDownTimer;
    /**
     * First box of the code view. Tapping it hides the prompt and opens the keyboard.
     */
    private EditText editTextFirst = null;
    /**
     * Latest value reported by the code view, sent unchanged with the bind request.
     */
    private String code;

    /**
     * Created during field initialisation, with this activity as its view.
     */
    private LoginPresenter phoneLoginPresenter = new LoginPresenter(this);

    @Override
    protected void onInitView() {
        // Assumes the code view's first child is an EditText; otherwise the cast fails.
        editTextFirst = (EditText) verCodeView.getChildAt(0);
        editTextFirst.setOnClickListener(v -> userClick());
        tvPrompt.setOnClickListener(v -> userClick());
        edtPhoneNm.setOutLimit(true, 13);
        edtPhoneNm.getEditText().setFocusable(true);
        edtPhoneNm.getEditText().setFocusableInTouchMode(true);
        edtPhoneNm.getEditText().requestFocus();
        edtPhoneNm.getEditText().findFocus();
        edtPhoneNm.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        verCodeView.setOnCodeFinishListener(code -> {
            this.code = code;
            // Example: after typing 1, 2, 3 the code is "123" and the button stays disabled. The
            // fourth digit enables it and hides the keyboard, and deleting a digit disables it
            // again.
            if(!TextUtils.isEmpty(code) && code.length() == 4){
                sbBindNumSure.setEnabled(true);
                sbBindNumSure.setPressed(true);
                UIUtils.hideInputKeybord(editTextFirst);
            }else {
                sbBindNumSure.setEnabled(false);
                sbBindNumSure.setPressed(false);
            }
        });
        SoftUtils.showSoft(this,edtPhoneNm);
        // Starts in the request state, so the first tap on tvCountDown is accepted.
        showGetCode();
    }

    private void showGetCode(){
        tvCountDown.setEnabled(true);
        tvCountDown.setTextColor(ContextCompat.getColor(this, R.color.login_phone_code_re));
        tvCountDown.setText(getResources().getString(R.string.phone_code_retr));
    }

    @Override
    protected void onInitListener() {
        // Asks for the keyboard a second time, 800 ms later, on the inner EditText rather than on
        // the wrapper used in onInitView.
        rrlytBindNumBg.postDelayed(() ->
                SoftUtils.showSoft(this,edtPhoneNm.getEditText()),800);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
    @Override
    protected void beforeSetContentView() {
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        StatusBarUtil.setStatusBarColor(this, 0xffffff);
    }

    @OnClick({R.id.rrlytBindNumBg, R.id.tvCountDown, R.id.sbBindNumSure,R.id.inmageBindNumBc,R.id.tvBdAgreement})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.inmageBindNumBc:
                finish();
                break;
            case R.id.rrlytBindNumBg:
                SoftUtils.hideSoft(this,view);
                break;
            case R.id.tvCountDown:
                // Spaces are removed before validation. The label is then disabled right away so
                // it cannot send a second request while the first is pending; the presenter
                // callbacks later start the countdown or restore the label.
                String phoneNum = edtPhoneNm.getText().trim().replaceAll(String.valueOf(' '), "");
                if (BdStringUtils.isMobileNo(phoneNum)) {
                    PhoneNum phoneNumBean = new PhoneNum();
                    phoneNumBean.phone = phoneNum;
                    phoneLoginPresenter.getCode(phoneNumBean);
                    tvCountDown.setTextColor(ContextCompat.getColor(this, R.color.login_phone_code_count));
                    tvCountDown.setEnabled(false);
                    tvCountDown.setText(getResources().getString(R.string.get_coding));
                } else {
                    UIUtils.showToast(getResources().getString(R.string.phone_num_error));
                }
                break;
            case R.id.sbBindNumSure:
                String phoneNm = edtPhoneNm.getText().trim().replaceAll(String.valueOf(' '), "");
                if (BdStringUtils.isMobileNo(phoneNm)) {
                    // Shows the spinner and clears the button text while binding. Both bind
                    // failure callbacks restore the text.
                    showSure(View.VISIBLE,"");
                    PhoneLoginBody phoneLoginBody = new PhoneLoginBody();
                    phoneLoginBody.code = code;
                    phoneLoginBody.phone = phoneNm;
                    phoneLoginPresenter.phoneBind(phoneLoginBody);
                } else {
                    UIUtils.showToast(getResources().getString(R.string.phone_num_error));
                }
                break;
            case R.id.tvBdAgreement:
                Router.enterWebView(this, ConstApp.AppBaseUrl.BASE_API_URL + "app/user_agree.html");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void userClick() {
        tvPrompt.setVisibility(View.GONE);
        editTextFirst.setCursorVisible(true);
        editTextFirst.requestFocus();
        UIUtils.showInputKeybord(editTextFirst);
    }

    /**
     * 倒计时
     */
    private void startCountDown() {
        // The timer runs 60,000 ms and ticks every 1,000 ms. millisUntilFinished / 1000 drops the
        // fraction, so a first tick near 59,999 ms shows (59秒). onFinish then restores the request
        // label.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                tvCountDown.setText("(" + millisUntilFinished / 1000 + "秒)");
                // Disabled again on every tick, so the label stays unclickable for the whole
                // minute.
                tvCountDown.setEnabled(false);
            }

            @Override
            public void onFinish() {
                showGetCode();
            }
        }.start();
    }

    @Override
    public void onCodeSuccess(Object data) {
        // The countdown starts only after the presenter reports that the code request succeeded.
        startCountDown();
    }

    @Override
    public void onCodeSafeApiException(FilterObserver.ApiException e) {
        // Both code failure paths make the label clickable at once so the user can retry.
        showGetCode();
    }

    @Override
    public void onCodeSafeFail(Throwable e) {
        showGetCode();
    }

    @Override
    public void onBindPhoneNumSucess(Object data) {
        UIUtils.showToast(getResources().getString(R.string.bind_phone_num_success));
        finish();
    }

    @Override
    public void onBindPhoneNumFail(Throwable e) {
        UIUtils.showToast(getResources().getString(R.string.bind_code_fail));
        // Hides the spinner and restores the button text that was cleared in click.
        showSure(View.GONE,getResources().getString(R.string.bind_num_sure));
        Log.d("onBindPhoneNumFail","onBindPhoneNumFail");
    }

    @Override
    public void onBindPhoneNumSafeException(FilterObserver.ApiException e) {
        // Restores the button like onBindPhoneNumFail, but shows no toast.
        Log.d("onBindPhoneNumFail","apiexeception:"+e.message);
        showSure(View.GONE,getResources().getString(R.string.bind_num_sure));
    }

    /**
     * The contract's login callbacks do nothing on this screen.
     */
    @Override
    public void onPhoneLoginSucess(UserInfoBean data) {

    }

    @Override
    public void onPhoneApiException(FilterObserver.ApiException e) {

    }

    @Override
    public void onPhoneLoginFaile(Throwable t) {

    }

    @Override
    public void oauthLoginSuccess(int type, UserInfoBean data) {

    }

    @Override
    public void oauthLoginFail(String errorMessage) {

    }

    private void showSure(int visable, String visable1){
        loginLoading.setVisibility(visable);
        sbBindNumSure.setText(visable1);
    }

    /**
     * Every close, including after a successful bind, uses the bottom-out exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.layout_bind_num;
    }
}
