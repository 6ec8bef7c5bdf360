/*
 * Drives the app's login flows under Robolectric against the test backend: phone login with the
 * SMS code the server records, a wrong code, third-party sign-ins that end on phone binding,
 * logout from settings, and the environment switch that kills the process. Each test starts the
 * app, clicks real views and takes each started screen with follow(), then waits on
 * PreferenceUtils.isLogin, a toast or the backend store before asserting. The step1 field is
 * shared between codeScreen, the sign-in tests and phoneLoginShowsTheUser, which hands the code
 * screen's result back to it.
 */
package com.jalnonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Process;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnonex.activity.BindNumActivity;
import com.jalnonex.activity.LoginActivityStep1;
import com.jalnonex.activity.LoginActivityStep2;
import com.jalnonex.utils.PreferenceUtils;
import com.jalnonex.utils.Router;
import com.jalnonex.utils.constant.ConstApp;
import com.jalnonex.view.CleanEditText;
import com.jalnonex.view.VerificationCodeView;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Phone login, third-party sign-in, logout from settings, switching the environment. */
public class LoginJobsTest extends AppTestBase {

    /**
     * The first login screen, set by codeScreen and by the WeChat test; kept so the code screen's
     * result can be delivered to it by hand.
     */
    private Activity step1;

    /** From the home's login button to the code screen of the phone, the code sent. */
    private Activity codeScreen(Activity home, String phone) {
        home.findViewById(R.id.tvUnLogin).performClick();
        step1 = follow();
        assertTrue(step1 instanceof LoginActivityStep1);
        ((CleanEditText) step1.findViewById(R.id.login_step1_phone)).getEditText().setText(phone);
        step1.findViewById(R.id.register_step1_next).performClick();
        // The code screen is started only once sending the code has been answered, so this waits
        // until an activity is queued instead of following at once.
        waitFor("the code screen", () -> shadowOf(app()).peekNextStartedActivity() != null);
        Activity step2 = follow();
        assertTrue(step2 instanceof LoginActivityStep2);
        return step2;
    }

    private void typeCode(Activity screen, String code) {
        VerificationCodeView boxes = screen.findViewById(R.id.verCodeView);
        // VerificationCodeView holds one EditText per digit; the code needs at least four
        // characters and fills the first four boxes one character each, e.g. "4821" puts 4, 8, 2
        // and 1 into boxes 0 to 3.
        for (int i = 0; i < 4; i++) {
            ((EditText) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        }
    }

    @Test
    public void phoneLoginShowsTheUser() {
        String phone = "13010000001";
        Activity home = startApp();
        Activity step2 = codeScreen(home, phone);
        // lastSmsCode reads the code the test backend issued for this phone, so the right code is
        // typed without any SMS.
        typeCode(step2, server.lastSmsCode(phone));
        step2.findViewById(R.id.login_step2_next).performClick();
        waitFor("the login", PreferenceUtils::isLogin);
        idle(100);
        assertTrue(step2.isFinishing());
        // Robolectric does not carry a finished screen's result back, so the test hands step2's
        // result code and intent to step1 itself; that delivery is what lets step1 finish, as the
        // next assertion checks.
        shadowOf(step1).receiveResult(shadowOf(step1).getNextStartedActivityForResult().intent,
                shadowOf(step2).getResultCode(), shadowOf(step2).getResultIntent());
        assertTrue(step1.isFinishing());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ivlogin).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tvUnLogin).getVisibility());
        // The expected nickname is the fixed prefix plus the phone's last four digits, here
        // "0001".
        assertEquals("用户" + phone.substring(7), ((TextView) home.findViewById(R.id.tvNickName)).getText().toString());
    }

    @Test
    public void wrongCodeToastsAndStaysLoggedOut() {
        String phone = "13010000002";
        Activity home = startApp();
        Activity step2 = codeScreen(home, phone);
        String code = server.lastSmsCode(phone);
        // Only the first digit changes, so the length stays four but the code is wrong: a '9'
        // becomes '0', any other digit goes up by one, e.g. "9123" becomes "0123" and "4123"
        // becomes "5123".
        typeCode(step2, code.charAt(0) == '9' ? "0" + code.substring(1) : (char) (code.charAt(0) + 1) + code.substring(1));
        step2.findViewById(R.id.login_step2_next).performClick();
        waitFor("the answer", () -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        idle(100);
        assertFalse(PreferenceUtils.isLogin());
        // After the wrong-code toast the code screen stays open and the home still shows the
        // logged-out label.
        assertFalse(step2.isFinishing());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvUnLogin).getVisibility());
    }

    /** The user the app keeps, as the backend holds it. */
    private backend.Store.User storedUser() {
        // Looks up the backend record by the id the app saved at login; the store's own record
        // object is returned, so fields read later show later backend changes.
        synchronized (server.store()) {
            return server.store().users.get(PreferenceUtils.getUserInfoBean().getLogin_info().getUser().getUser_id());
        }
    }

    @Test
    public void weChatSignInOfANewAccountBindsAPhone() {
        String phone = "13010000003";
        Activity home = startApp();
        home.findViewById(R.id.tvUnLogin).performClick();
        step1 = follow();
        step1.findViewById(R.id.llytLoginWxBg).performClick();
        follow(); // the WeChat client answers at WXEntryActivity
        waitFor("the sign-in", PreferenceUtils::isLogin);
        idle(100);
        assertTrue(step1.isFinishing());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ivlogin).getVisibility());
        // A new third-party account is sent on to BindNumActivity after the sign-in.
        Activity bind = follow();
        assertTrue(bind instanceof BindNumActivity);
        backend.Store.User user = storedUser();
        // reg_flag is "1" before binding and must be "0" after the phone is bound, as the end of
        // the test checks.
        assertEquals("1", user.reg_flag);
        assertTrue(user.oauth.containsKey(1));
        ((CleanEditText) bind.findViewById(R.id.clBindNum)).getEditText().setText(phone);
        bind.findViewById(R.id.tvCountDown).performClick();
        TextView countDown = bind.findViewById(R.id.tvCountDown);
        // Tapping tvCountDown requests a code; waiting until its text shows the countdown comes
        // before reading lastSmsCode.
        waitFor("the code", () -> countDown.getText().toString().endsWith("秒)"));
        typeCode(bind, server.lastSmsCode(phone));
        bind.findViewById(R.id.sbBindNumSure).performClick();
        waitFor("the binding", bind::isFinishing);
        assertEquals("绑定手机号成功", ShadowToast.getTextOfLatestToast());
        // The record fetched before binding is read again under the store's monitor to see the
        // binding's changes.
        synchronized (server.store()) {
            assertEquals(phone, user.phone);
            assertEquals("0", user.reg_flag);
        }
    }

    @Test
    public void qqAndWeiboSignInThroughTheirCallbacks() {
        Activity home = startApp();
        // types[i] is the oauth key expected after tapping buttons[i]; the two arrays pair up by
        // index.
        int[] types = {2, 3};
        int[] buttons = {R.id.llytLoginWxQq, R.id.llytLoginWxWb};
        String before = "";
        for (int i = 0; i < 2; i++) {
            // After the first round the home's logged-out label is hidden, so each round opens
            // login through Router.enterLogin instead.
            Router.enterLogin(home);
            follow().findViewById(buttons[i]).performClick();
            // previous copies before for the lambda; in the first round it is "" and in the second
            // the first round's user id, so the wait only ends once a different user is logged in.
            String previous = before;
            waitFor("the sign-in", () -> PreferenceUtils.isLogin()
                    && !PreferenceUtils.getUserInfoBean().getLogin_info().getUser().getUser_id().equals(previous));
            idle(100);
            assertTrue(follow() instanceof BindNumActivity);
            assertTrue(storedUser().oauth.containsKey(types[i]));
            before = storedUser().user_id;
        }
    }

    @Test
    public void logoutFromSettingsForgetsTheUser() {
        // loginAs logs in before the app starts; the token is kept to check that the backend
        // forgets it on logout.
        String token = loginAs("13010000004").getLogin_info().getToken();
        Activity home = startApp();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ivlogin).getVisibility());
        home.findViewById(R.id.tvSetting).performClick();
        Activity settings = follow();
        idle(500);
        settings.findViewById(R.id.tv_exit).performClick();
        waitFor("the logout", () -> !PreferenceUtils.isLogin());
        idle(100);
        assertTrue(settings.isFinishing());
        synchronized (server.store()) {
            // Logout must drop the token on the backend as well as locally.
            assertFalse(server.store().tokens.containsKey(token));
        }
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvUnLogin).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ivlogin).getVisibility());
        assertEquals("未登录", ((TextView) home.findViewById(R.id.tvNickName)).getText().toString());
    }

    @Test
    public void switchedEnvironmentHoldsAfterTheRestart() {
        // Replacing the host makes the debug URL differ as text from apiUrl, so the final check
        // can tell the switched URL from the default one.
        String testUrl = server.apiUrl().replace("127.0.0.1", "localhost");
        // The property is set before the app starts and cleared in finally, so later tests never
        // see a debug URL.
        System.setProperty("jalnonex.api.debug", testUrl);
        try {
            Activity home = startApp();
            home.findViewById(R.id.ivSearch).performClick();
            Activity search = follow();
            ((EditText) search.findViewById(R.id.appEdSearch)).setText("开启调试模式9527");
            Activity switchUrl = follow();
            assertTrue(texts(switchUrl.getWindow().getDecorView()).contains("当前环境:" + server.apiUrl()));
            switchUrl.findViewById(R.id.item_security).performClick();
            idle(300);
            // ShadowProcess records the kill instead of ending the test JVM.
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
            assertTrue(home.isFinishing() && search.isFinishing() && switchUrl.isFinishing());
            // The new process reads the kept choice when ConstApp loads (before RetrofitManager builds on it).
            assertTrue(app().getSharedPreferences("app_environment", 0).getBoolean("SWITCH_URL_KEY", false));
            // A restarted process would run these on loading ConstApp; calling the static methods
            // by reflection reproduces that read of the kept choice.
            boolean debug = ReflectionHelpers.callStaticMethod(ConstApp.AppBaseUrl.class, "readDebug");
            assertEquals(testUrl, ReflectionHelpers.callStaticMethod(ConstApp.AppBaseUrl.class, "apiUrl",
                    ReflectionHelpers.ClassParameter.from(boolean.class, debug)));
        } finally {
            // Resets the debug flag so tests run later in the same JVM use the normal URL.
            ConstApp.AppBaseUrl.setDEBUG(false);
            System.clearProperty("jalnonex.api.debug");
        }
    }
}
