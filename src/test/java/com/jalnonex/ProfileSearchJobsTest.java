package com.jalnonex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.hyphenate.easeui.widget.EaseSwitchButton;
import com.jalnonex.activity.NotifySettActivity;
import com.jalnonex.data.PushsetResult;
import com.jalnonex.data.UserInfoBean;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;

import java.util.Arrays;

import backend.Store;

/** J15 edit profile, J16 search, J18 notification settings: each from the app's start. */
public class ProfileSearchJobsTest extends AppTestBase {

    private Store.User stored(UserInfoBean user) {
        synchronized (server.store()) {
            return server.store().users.get(user.getLogin_info().getUser().getUser_id());
        }
    }

    private int[] pushSet(UserInfoBean user) {
        synchronized (server.store()) {
            return stored(user).extraSetting.clone();
        }
    }

    /** The screens drop a second tap on a view within a second (throttleFirst). */
    private void pause() {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static EaseSwitchButton pushSwitch(Activity screen, int row) {
        return screen.findViewById(row).findViewById(R.id.rrlytsetItem1).findViewById(R.id.switchPush);
    }

    /** J18: each switch reaches set_extra_setting and still shows after the screen is opened again. */
    @Test
    public void notificationSwitchesReachBackendAndHold() {
        UserInfoBean user = loginAs("13070000018");
        Activity home = startApp();
        home.findViewById(R.id.tvSetting).performClick();
        Activity settings = follow();
        waitFor("push settings", () -> Hawk.get("PUSHSETRESULT_KEY") != null);
        settings.findViewById(R.id.item_notification).performClick();
        Activity notify = follow();
        assertTrue(notify instanceof NotifySettActivity);
        int[] rows = {R.id.llytNotifyPraise, R.id.llytNotifyComment, R.id.llytNotifyNewFans, R.id.llytNotifyPrivate};
        for (int row : rows) {
            assertTrue(pushSwitch(notify, row).isSwitchOpen());
            pushSwitch(notify, row).performClick();
            assertFalse(pushSwitch(notify, row).isSwitchOpen());
        }
        waitFor("four switches saved", () -> Arrays.equals(new int[]{0, 1, 1, 1, 1, 0}, pushSet(user)));

        pushSwitch(notify, R.id.llytNotifyComment).performClick();
        waitFor("comment push back on", () -> pushSet(user)[2] == 0);
        pause();
        home.findViewById(R.id.tvSetting).performClick();
        Activity settingsAgain = follow();
        waitFor("push settings again", () -> ((PushsetResult) Hawk.get("PUSHSETRESULT_KEY")).push_set.push_like == 1);
        settingsAgain.findViewById(R.id.item_notification).performClick();
        Activity again = follow();
        boolean[] shown = new boolean[4];
        for (int i = 0; i < 4; i++) {
            shown[i] = pushSwitch(again, rows[i]).isSwitchOpen();
        }
        assertArrayEquals(new boolean[]{false, true, false, false}, shown);
    }
}
