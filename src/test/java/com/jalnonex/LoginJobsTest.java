package com.jalnonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnonex.activity.BindNumActivity;
import com.jalnonex.activity.LoginActivityStep1;
import com.jalnonex.activity.LoginActivityStep2;
import com.jalnonex.utils.PreferenceUtils;
import com.jalnonex.view.CleanEditText;
import com.jalnonex.view.VerificationCodeView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** J2-J5: phone login, third-party sign-in, logout from settings, switching the environment. */
public class LoginJobsTest extends AppTestBase {

    /** From the home's login button to the code screen of the phone, the code sent. */
    private Activity codeScreen(Activity home, String phone) {
        home.findViewById(R.id.tvUnLogin).performClick();
        Activity step1 = follow();
        assertTrue(step1 instanceof LoginActivityStep1);
        ((CleanEditText) step1.findViewById(R.id.login_step1_phone)).getEditText().setText(phone);
        step1.findViewById(R.id.register_step1_next).performClick();
        waitFor("the code screen", () -> org.robolectric.Shadows.shadowOf(app()).peekNextStartedActivity() != null);
        Activity step2 = follow();
        assertTrue(step2 instanceof LoginActivityStep2);
        return step2;
    }

    private void typeCode(Activity screen, String code) {
        VerificationCodeView boxes = screen.findViewById(R.id.verCodeView);
        for (int i = 0; i < 4; i++) {
            ((EditText) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        }
    }

    @Test
    public void phoneLoginShowsTheUser() {
        ShadowLog.stream = System.out;
        String phone = "13010000001";
        Activity home = startApp();
        Activity step2 = codeScreen(home, phone);
        typeCode(step2, server.lastSmsCode(phone));
        step2.findViewById(R.id.login_step2_next).performClick();
        waitFor("the login", PreferenceUtils::isLogin);
        idle(100);
        assertTrue(step2.isFinishing());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ivlogin).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tvUnLogin).getVisibility());
        assertEquals("用户" + phone.substring(7), ((TextView) home.findViewById(R.id.tvNickName)).getText().toString());
    }

    @Test
    public void wrongCodeToastsAndStaysLoggedOut() {
        String phone = "13010000002";
        Activity home = startApp();
        Activity step2 = codeScreen(home, phone);
        String code = server.lastSmsCode(phone);
        typeCode(step2, code.charAt(0) == '9' ? "0" + code.substring(1) : (char) (code.charAt(0) + 1) + code.substring(1));
        step2.findViewById(R.id.login_step2_next).performClick();
        waitFor("the answer", () -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        idle(100);
        assertFalse(PreferenceUtils.isLogin());
        assertFalse(step2.isFinishing());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvUnLogin).getVisibility());
    }

    /** The user the app keeps, as the backend holds it. */
    private backend.Store.User storedUser() {
        synchronized (server.store()) {
            return server.store().users.get(PreferenceUtils.getUserInfoBean().getLogin_info().getUser().getUser_id());
        }
    }

    @Test
    public void weChatSignInOfANewAccountBindsAPhone() {
        System.out.println("ANDROID_ID=" + android.provider.Settings.Secure.getString(app().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));
        String phone = "13010000003";
        Activity home = startApp();
        home.findViewById(R.id.tvUnLogin).performClick();
        Activity step1 = follow();
        step1.findViewById(R.id.llytLoginWxBg).performClick();
        follow(); // the WeChat client answers at WXEntryActivity
        waitFor("the sign-in", PreferenceUtils::isLogin);
        idle(100);
        assertTrue(step1.isFinishing());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ivlogin).getVisibility());
        Activity bind = follow();
        assertTrue(bind instanceof BindNumActivity);
        backend.Store.User user = storedUser();
        assertEquals("1", user.reg_flag);
        assertTrue(user.oauth.containsKey(1));
        ((CleanEditText) bind.findViewById(R.id.clBindNum)).getEditText().setText(phone);
        bind.findViewById(R.id.tvCountDown).performClick();
        waitFor("the code", () -> server.lastSmsCode(phone) != null);
        typeCode(bind, server.lastSmsCode(phone));
        bind.findViewById(R.id.sbBindNumSure).performClick();
        waitFor("the binding", bind::isFinishing);
        assertEquals("绑定手机号成功", ShadowToast.getTextOfLatestToast());
        synchronized (server.store()) {
            assertEquals(phone, user.phone);
            assertEquals("0", user.reg_flag);
        }
    }

    @Test
    public void qqAndWeiboSignInThroughTheirCallbacks() {
        Activity home = startApp();
        int[] types = {2, 3};
        int[] buttons = {R.id.llytLoginWxQq, R.id.llytLoginWxWb};
        String before = "";
        for (int i = 0; i < 2; i++) {
            com.jalnonex.utils.Router.enterLogin(home);
            Activity step1 = follow();
            step1.findViewById(buttons[i]).performClick();
            String previous = before;
            waitFor("the sign-in", () -> PreferenceUtils.isLogin()
                    && !PreferenceUtils.getUserInfoBean().getLogin_info().getUser().getUser_id().equals(previous));
            idle(100);
            assertTrue(follow() instanceof BindNumActivity);
            assertTrue(storedUser().oauth.containsKey(types[i]));
            before = storedUser().user_id;
        }
    }
}
