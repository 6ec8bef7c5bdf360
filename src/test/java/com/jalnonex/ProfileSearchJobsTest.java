package com.jalnonex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.widget.EaseSwitchButton;
import com.jalnonex.activity.NotifySettActivity;
import com.jalnonex.adapter.SearchResultPagerAdapter;
import com.jalnonex.data.PushsetResult;
import com.jalnonex.data.UserInfoBean;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

    /** J16: hot words, suggestions while typing, post and user results, history kept and cleared. */
    @Test
    public void searchShowsHotWordsSuggestionsResultsAndHistory() {
        UserInfoBean author = account("13070000016");
        JsonObject nick = new JsonObject();
        nick.addProperty("type", 1);
        nick.addProperty("con", "鲸落七号");
        call(author, "api/user/mod", nick);
        publishPost(author, "鲸落七号的收藏", 0);
        call(null, "api/search/post?keywords=" + Uri.encode("鲸落七号"), null);
        List<String> hot = new ArrayList<>();
        for (JsonElement item : call(null, "api/search/hot_words", null).getAsJsonObject("data").getAsJsonArray("hot")) {
            hot.add(item.getAsJsonObject().get("keywords").getAsString());
        }

        Activity home = startApp();
        home.findViewById(R.id.ivSearch).performClick();
        Activity search = follow();
        View hotList = search.findViewById(R.id.rvHotLabel);
        waitFor("hot words", () -> texts(hotList).containsAll(hot));

        EditText input = search.findViewById(R.id.appEdSearch);
        input.setText("鲸落七");
        ListView suggestions = search.findViewById(R.id.listKeyWordsMatch);
        waitFor("suggestions", () -> search.findViewById(R.id.rrlytKeyMatchBg).getVisibility() == View.VISIBLE);
        idle(100);
        assertTrue(texts(suggestions).toString(), texts(suggestions).containsAll(Arrays.asList("鲸落七号", "鲸落七号的收藏")));
        int index = texts(suggestions).indexOf("鲸落七号");
        suggestions.performItemClick(suggestions.getChildAt(index), index, index);

        ViewPager results = search.findViewById(R.id.viewPagerSearch);
        SearchResultPagerAdapter pages = (SearchResultPagerAdapter) results.getAdapter();
        waitFor("post results", () -> pages.getItem(0).getView() != null
                && texts(pages.getItem(0).getView()).contains("鲸落七号"));
        ((SlidingTabLayout) search.findViewById(R.id.sldTbSearchR)).getTitleView(1).performClick();
        assertEquals(1, results.getCurrentItem());
        waitFor("user results", () -> texts(pages.getItem(1).getView()).contains("鲸落七号"));
        search.finish();

        home.findViewById(R.id.ivSearch).performClick();
        Activity again = follow();
        assertEquals(Arrays.asList("鲸落七号"), texts(again.findViewById(R.id.tgFlowHisSearch)));
        again.findViewById(R.id.imDeleteHs).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(View.GONE, again.findViewById(R.id.tgFlowHisSearch).getVisibility());
        assertNull(Hawk.get("KEY_HIS"));
    }
}
