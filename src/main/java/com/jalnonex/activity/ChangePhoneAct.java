/*
 * Drives a phone-number screen that runs in one of three modes chosen by the TYPE_TYPE_KEY extra:
 * verifying the current number, changing it, or binding one. The user types a number and taps the
 * get-code button to request an SMS code through GetCodePresenter. A 60-second CountDownTimer then
 * locks that button until it expires or the number changes. Typing a 4-character code enables the
 * confirm button, which sends number and code to the check, bind or change presenter according to
 * the mode. A successful check opens this screen again in change mode, while change and bind
 * success update the shown account number and finish.
 */
package com.jalnonex.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jalnonex.R;
import com.jalnonex.base.BaseAct;
import com.jalnonex.base.BaseApplication;
import com.jalnonex.contract.CheckOriginPhoneContract;
import com.jalnonex.contract.GetCodeContract;
import com.jalnonex.contract.PhoneBindContract;
import com.jalnonex.data.phonelogin.PhoneLoginBody;
import com.jalnonex.data.phonelogin.PhoneNum;
import com.jalnonex.presenter.CheckOriginPhonePresenter;
import com.jalnonex.presenter.GetCodePresenter;
import com.jalnonex.presenter.PhoneChangePresenter;
import com.jalnonex.rx.FilterObserver;
import com.jalnonex.swip.SwipeHelper;
import com.jalnonex.utils.BdStringUtils;
import com.jalnonex.utils.LogUtils;
import com.jalnonex.utils.Router;
import com.jalnonex.utils.SoftUtils;
import com.jalnonex.utils.UIUtils;
import com.jalnonex.view.CleanEditText;
import com.jalnonex.view.HeadView;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

/**
 * 更换手机号
 */
public class ChangePhoneAct extends BaseAct implements GetCodeContract.View, CheckOriginPhoneContract.View, PhoneBindContract.View {
    /**
     * Mode values read from the TYPE_TYPE_KEY extra; any other value, including the default 0,
     * shows the bind titles and is sent as a change request on confirm.
     */
    public static int TYPE_CHECK_PHONE = 1; // 验证手机号
    public static int TYPE_CHANGE_PHONE = 2; // 变更手机号
    public static int TYPE_BIND_PHONE = 3; // 绑定手机号

    /**
     * Used both as the result code set after a successful change and as the request code that
     * onActivityResult matches to close the verify-mode screen.
     */
    public static final int REQUEST_CODE = 35;

    public static String TYPE_TYPE_KEY = "TYPE_TYPE_KEY";

    @BindView(R.id.hvHeadView)
    HeadView hvHeadView;
    @BindView(R.id.rlytChangeNumBg)
    RelativeLayout fflytChangeNumBg;
    @BindView(R.id.changePhoneInputCode)
    CleanEditText changePhoneInputCode;
    @BindView(R.id.changePhoneInputNum)
    CleanEditText changePhoneInputNum;
    @BindView(R.id.tvAccountTitle1)
    TextView tvAccountTitle1;
    @BindView(R.id.tvAccountTitle2)
    TextView tvAccountTitle2;
    @BindView(R.id.changNumBtn)
    Button changNumBtn;
    @BindView(R.id.changeGetCode)
    Button changeGetCodeBtn;
    /**
     * Each presenter is created with this activity as its view, so its outcome arrives through the
     * matching success, fail and API-exception callbacks below.
     */
    GetCodePresenter getCodePresenter = new GetCodePresenter(this);
    CheckOriginPhonePresenter checkOriginPhonePresenter = new CheckOriginPhonePresenter(this);
    PhoneChangePresenter phoneBinPresenter = new PhoneChangePresenter(this);

    private CountDownTimer countDownTimer;
    /**
     * inputNumber is the space-stripped number last read from the field; oldnputNumber is the
     * number a code was last requested for, used to notice when the user edits to a different
     * number.
     */
    private String inputNumber;
    private String oldnputNumber;
    private String inputCode;
    private int type;
    /**
     * Length of the resend lock: 60 000 ms, counted down in 1 000 ms ticks.
     */
    private static long MILLIS_IN_FUTURE = 60 * 1000;

    @Override
    protected int getContentViewId() {
        return R.layout.layout_change_phone;
    }

    @Override
    protected void onInitView() {
        type = getIntent().getIntExtra(TYPE_TYPE_KEY, 0);
        hvHeadView
                .setLeftIcon(R.mipmap.back_arror)
                .setLeftConsumer((t) -> ChangePhoneAct.this.finish());
        hvHeadView.setLeftPadding(UIUtils.dip2px(21), 0, 0, 0);
        // The confirm button starts disabled and is enabled only once the code field holds exactly
        // 4 characters.
        chageNumBtnCanClick(false);
        if (TYPE_CHECK_PHONE == type) {
            tvAccountTitle1.setText("身份验证");
            tvAccountTitle2.setText("为了您的账号安全，更换手机号前请先进行身份验证");
            hvHeadView.setCenterTitle("更换手机号");
            changNumBtn.setText(R.string.sett_validation);
        } else {
            // 绑定手机号
            tvAccountTitle1.setText("绑定手机号");
            tvAccountTitle2.setText("绑定手机号后，可使用该手机号登录");
            hvHeadView.setCenterTitle("绑定手机号");
            changNumBtn.setText(R.string.bing_sure);
        }
    }

    @Override
    protected void onInitListener() {
        changePhoneInputNum.setOutLimit(true, 13);
        changePhoneInputNum.getEditText().setFocusable(true);
        changePhoneInputNum.getEditText().setFocusableInTouchMode(true);
        changePhoneInputNum.getEditText().requestFocus();
        changePhoneInputNum.getEditText().findFocus();
        changePhoneInputNum.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        changePhoneInputNum.getEditText().setCursorVisible(false);
        changePhoneInputNum.setmInputComplete(() -> {
            // Strips every space (char 32), so a number typed as "123 4567 8901" becomes the
            // 11-digit string checked below.
            inputNumber = changePhoneInputNum.getText().trim().replaceAll(String.valueOf((char) 32), "");
            // Anything other than 11 characters gives the get-code button the same background used
            // while counting down and stops here without validating.
            if (TextUtils.isEmpty(inputNumber) || inputNumber.length() != 11) {
                changeGetCodeBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.change_account_get_code_bg));
                return;
            }
            // When the number differs from the one a code was requested for, or none has been
            // requested yet, any running countdown is dropped and the get-code button is
            // re-enabled with retry text, so a code can be requested for the new number.
            if (TextUtils.isEmpty(oldnputNumber) || !oldnputNumber.equals(inputNumber)) {
                countDownCancel();
                showGetCode(getResources().getString(R.string.phone_code_retr));
            }
            // An 11-character value that fails the mobile-number check only raises a toast; the
            // field keeps it.
            if (!BdStringUtils.isMobileNo(inputNumber)) {
                UIUtils.showToast(getResources().getString(R.string.phone_num_error));
            }
        });
        // inputCode is captured only by this completion callback, while the confirm button's
        // enabled state below follows the raw text length.
        changePhoneInputCode.setmInputComplete(() -> inputCode = changePhoneInputCode.getText().trim().replaceAll(String.valueOf((char) 32), ""));

        changePhoneInputCode.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Exactly 4 characters enables confirm and hides the keyboard; any other length,
                // e.g. after deleting one digit from "1234", disables it again.
                if (TextUtils.isEmpty(s) || s.length() != 4) {
                    chageNumBtnCanClick(false);
                    return;
                }
                chageNumBtnCanClick(true);
                SoftUtils.hideSoft(ChangePhoneAct.this, changePhoneInputCode);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // throttleFirst drops repeat taps within one second, so a double tap sends one request.
        RxView.clicks(changNumBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe((t) -> {
                    if (TextUtils.isEmpty(inputNumber) || !BdStringUtils.isMobileNo(inputNumber)) {
                        UIUtils.showToast(getResources().getString(R.string.phone_num_error));
                        return;
                    }
                    // Disabled before the request; the fail and API-exception callbacks re-enable
                    // it, while success paths leave it disabled because the screen moves on or
                    // finishes.
                    chageNumBtnCanClick(false);
                    // Verify mode checks the current number, bind mode binds, and every other mode
                    // value falls through to the change request.
                    if (type == TYPE_CHECK_PHONE) {
                        checkOriginPhonePresenter.goCheck(inputNumber, inputCode);
                    } else if (type == TYPE_BIND_PHONE) { // 判断绑定还是修改手机号
                        PhoneLoginBody bindBody = new PhoneLoginBody();
                        bindBody.code = inputCode;
                        bindBody.phone = inputNumber;
                        phoneBinPresenter.phoneBind(bindBody);
                    } else {
                        PhoneLoginBody changeBody = new PhoneLoginBody();
                        changeBody.code = inputCode;
                        changeBody.phone = inputNumber;
                        phoneBinPresenter.phoneChange(changeBody);
                    }
                });

        changePhoneInputNum.getEditText().setOnClickListener((v) -> showCusor());
        changePhoneInputNum.getEditText().setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                showCusor();
            } else {
                hideCusor();
            }
        });

        changePhoneInputCode.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCusor();
            }
        });
        changePhoneInputCode.getEditText().setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                showCusor();
            } else {
                hideCusor();
            }
        });

        RxView.clicks(changeGetCodeBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe((t) -> {
                    // Re-reads and strips the field here so the request uses the field's current
                    // text, not only what the completion callback last stored.
                    inputNumber = changePhoneInputNum.getText().trim().replaceAll(String.valueOf((char) 32), "");
                    if (TextUtils.isEmpty(inputNumber) || !BdStringUtils.isMobileNo(inputNumber)) {
                        UIUtils.showToast(getResources().getString(R.string.phone_num_error));
                        return;
                    }
                    PhoneNum code = new PhoneNum();
                    code.phone = inputNumber;
                    // Remembering the requested number lets the completion callback reset the
                    // countdown if the user later types another one.
                    oldnputNumber = inputNumber;
                    getCodePresenter.getCode(code);
                });
    }


    /**
     * Both fields share one cursor state: tapping or focusing either shows the cursor in both, and
     * losing focus hides it in both.
     */
    private void showCusor() {
        changePhoneInputNum.getEditText().setCursorVisible(true);
        changePhoneInputCode.getEditText().setCursorVisible(true);
    }

    private void hideCusor() {
        changePhoneInputNum.getEditText().setCursorVisible(false);
        changePhoneInputCode.getEditText().setCursorVisible(false);
    }

    /**
     * Cancelling the timer here keeps onTick from writing to the button after the screen closes;
     * the slide-out animation is applied after super.finish().
     */
    @Override
    public void finish() {
        super.finish();
        countDownCancel();
        UIUtils.backLeft2RightActivityAnimation(this);
    }

    private void countDownCancel() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.cancel();
        }
    }

    /**
     * The countdown starts only after the server accepts the code request, so a failed request
     * leaves the get-code button usable.
     */
    @Override
    public void onCodeSuccess(Object o) {
        startCountDown(MILLIS_IN_FUTURE);
    }

    @Override
    public void onCodeSafeApiException(FilterObserver.ApiException apiException) {

    }

    @Override
    public void onCodeSafeFail(Throwable throwable) {

    }


    /**
     * 开始倒计时
     */
    private void startCountDown(long millisInFuture) {
        // Cancels any earlier timer first so two timers never update the button at once.
        countDownCancel();
        changeGetCodeBtn.setEnabled(false);
        changeGetCodeBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.change_account_get_code_bg));
        countDownTimer = new CountDownTimer(millisInFuture, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left, e.g. 59 400 ms remaining gives "59 秒后获取" because
                // integer division drops the fraction.
                changeGetCodeBtn.setText(millisUntilFinished / 1000L + " 秒后获取");
            }

            @Override
            public void onFinish() {
                // When the 60 s expire, the button is re-enabled with re-get text through the same
                // path used when the number changes.
                showGetCode(getResources().getString(R.string.re_get));
            }
        }.start();
    }

    private void showGetCode(String duanxin) {
        changeGetCodeBtn.setEnabled(true);
        changeGetCodeBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.change_account_get_code_bg_1));
        changeGetCodeBtn.setTextColor(ContextCompat.getColor(this, R.color.color_text_public));
        changeGetCodeBtn.setText(duanxin);
    }

    @Override
    public void onCheckSuccess(Object o) {
        // Opens this screen again in change mode; this verify-mode instance stays open and closes
        // in onActivityResult.
        Router.enterChangePhoneAct(this, TYPE_CHANGE_PHONE);
    }

    @Override
    public void onCheckSafeFail(Throwable throwable) {
        chageNumBtnCanClick(true);

    }

    @Override
    public void onCheckSafeApiException(FilterObserver.ApiException apiException) {
        chageNumBtnCanClick(true);
    }

    @Override
    public void onChangePhoneNumSucess(Object o) {
        UIUtils.showToast("更换绑定手机号成功");
        BaseApplication.application.showAccountNumber(inputNumber);
        // Returns REQUEST_CODE with a non-null Intent, which is what onActivityResult below needs
        // in order to close the verify-mode screen.
        setResult(REQUEST_CODE, new Intent());
        finish();
    }

    @Override
    public void onChangePhoneNumFail(Throwable throwable) {
        chageNumBtnCanClick(true);

    }

    @Override
    public void onChangePhoneNumSafeException(FilterObserver.ApiException apiException) {
        chageNumBtnCanClick(true);

    }

    @Override
    public void onBindPhoneNumSucess(Object o) {
        UIUtils.showToast("绑定手机号成功");
        BaseApplication.application.showAccountNumber(inputNumber);
        finish();
    }

    @Override
    public void onBindPhoneNumFail(Throwable throwable) {
        chageNumBtnCanClick(true);
        UIUtils.showToast("绑定失败");
    }

    @Override
    public void onBindPhoneNumSafeException(FilterObserver.ApiException apiException) {
        chageNumBtnCanClick(true);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch first hides the keyboard and both cursors, and a tap on a field shows its
        // cursor again through the click listeners. If SwipeHelper consumes the event, the views
        // never receive it.
        SoftUtils.hideSoft(this, fflytChangeNumBg);
        hideCusor();
        if (SwipeHelper.instance().processTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Re-enables confirm on any return; the screen closes only when the request code is
        // REQUEST_CODE and an Intent came back.
        chageNumBtnCanClick(true);
        if (requestCode == REQUEST_CODE
                && data != null) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Background, text colour, enabled and pressed state are switched together so the button's
     * look always matches whether it accepts taps.
     */
    private void chageNumBtnCanClick(boolean b) {
        LogUtils.e("chageNumBtnCanClick", "b:" + b);
        if (b) {
            changNumBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_sure_normal));
            changNumBtn.setTextColor(Color.parseColor("#333333"));
        } else {
            changNumBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_disabel_bg));
            changNumBtn.setTextColor(Color.parseColor("#4D333333"));
        }
        changNumBtn.setEnabled(b);
        changNumBtn.setPressed(b);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer again for an activity destroyed without finish() being called.
        countDownCancel();
    }
}
