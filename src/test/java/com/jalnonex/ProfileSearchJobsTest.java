/*
 * Robolectric tests that drive the app from its start screen through notification settings, search
 * and profile editing, and check both the screens and the test backend's store. Each test logs in
 * or prepares accounts, starts the app, clicks views, takes each next screen from follow() and
 * polls with waitFor until asynchronous work shows. stored and pushSet read the backend's records
 * while holding the store's monitor. pause waits out the screens' one-second tap window, and back
 * hands a finished screen's result to its caller. NanshanGeocoder gives geocoding a fixed answer.
 */
package com.jalnonex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import backend.Store;

/** Edit profile, search, notification settings: each from the app's start. */
public class ProfileSearchJobsTest extends AppTestBase {

    /**
     * Returns the store's live record for the logged-in user, looked up by the login's user id;
     * the record is not copied, so later field reads should also hold the store's lock, as the
     * profile test does.
     */
    private Store.User stored(UserInfoBean user) {
        synchronized (server.store()) {
            return server.store().users.get(user.getLogin_info().getUser().getUser_id());
        }
    }

    /**
     * Clones the setting array under the lock so the caller keeps a snapshot that later server
     * writes cannot change; the nested synchronized in stored is allowed because Java monitors are
     * reentrant.
     */
    private int[] pushSet(UserInfoBean user) {
        synchronized (server.store()) {
            return stored(user).extraSetting.clone();
        }
    }

    /** The screens drop a second tap on a view within a second (throttleFirst). */
    private void pause() {
        try {
            // 1100 ms clears the one-second throttle window with 100 ms to spare.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            // Rethrown as an assertion failure so an interrupted wait fails the test instead of
            // letting the next tap be dropped silently.
            throw new AssertionError(e);
        }
    }

    /**
     * Each notification row holds an rrlytsetItem1 that contains its switchPush, so the row id
     * alone picks out the switch.
     */
    private static EaseSwitchButton pushSwitch(Activity screen, int row) {
        return screen.findViewById(row).findViewById(R.id.rrlytsetItem1).findViewById(R.id.switchPush);
    }

    /** The screen shows the server's settings; each switch reaches set_extra_setting and still shows after the screen is opened again. */
    @Test
    public void notificationSwitchesReachBackendAndHold() {
        UserInfoBean user = loginAs("13070000018");
        Activity home = startApp();
        home.findViewById(R.id.tvSetting).performClick();
        Activity settings = follow();
        // The settings screen must first cache its push settings under this Hawk key; otherwise
        // the server change below could land before that cache exists.
        waitFor("push settings", () -> Hawk.get("PUSHSETRESULT_KEY") != null);
        call(user, "api/user/set_extra_setting?type=1&status=1", null); // changed elsewhere since it was cached
        settings.findViewById(R.id.item_notification).performClick();
        Activity notify = follow();
        assertTrue(notify instanceof NotifySettActivity);
        // Status 1 from the server shows as an open switch turned off, so the screen must have
        // loaded fresh values rather than the stale cache.
        waitFor("the server's settings", () -> !pushSwitch(notify, R.id.llytNotifyPraise).isSwitchOpen());
        pushSwitch(notify, R.id.llytNotifyPraise).performClick();
        // Turning the switch on writes 0 into index 1, so in this array 0 means on and 1 means
        // off.
        waitFor("like push back on", () -> pushSet(user)[1] == 0);
        int[] rows = {R.id.llytNotifyPraise, R.id.llytNotifyComment, R.id.llytNotifyNewFans, R.id.llytNotifyPrivate};
        // Each of the four rows starts on and its click flips it off at once, before the server
        // answers.
        for (int row : rows) {
            assertTrue(pushSwitch(notify, row).isSwitchOpen());
            pushSwitch(notify, row).performClick();
            assertFalse(pushSwitch(notify, row).isSwitchOpen());
        }
        // Indices 1 to 4 now hold 1 for the four rows turned off, and indices 0 and 5, which no
        // row here touches, stay 0.
        waitFor("four switches saved", () -> Arrays.equals(new int[]{0, 1, 1, 1, 1, 0}, pushSet(user)));

        pushSwitch(notify, R.id.llytNotifyComment).performClick();
        waitFor("comment push back on", () -> pushSet(user)[2] == 0);
        // The settings entry on home was tapped earlier, and a second tap inside the throttle
        // window would be dropped.
        pause();
        home.findViewById(R.id.tvSetting).performClick();
        Activity settingsAgain = follow();
        // Waits until the cache carries push_like 1, the like setting turned off above, so the
        // notification screen opens from the new values and not the first cache.
        waitFor("push settings again", () -> ((PushsetResult) Hawk.get("PUSHSETRESULT_KEY")).push_set.push_like == 1);
        settingsAgain.findViewById(R.id.item_notification).performClick();
        Activity again = follow();
        boolean[] shown = new boolean[4];
        for (int i = 0; i < 4; i++) {
            shown[i] = pushSwitch(again, rows[i]).isSwitchOpen();
        }
        // Expected: like off, comment back on, new fans off, private off.
        assertArrayEquals(new boolean[]{false, true, false, false}, shown);
    }

    /** Hot words, suggestions while typing, post and user results, history kept and cleared. */
    @Test
    public void searchShowsHotWordsSuggestionsResultsAndHistory() {
        UserInfoBean author = account("13070000016");
        JsonObject nick = new JsonObject();
        // Sets the nickname with con, so the user search below can find the author under it.
        nick.addProperty("type", 1);
        nick.addProperty("con", "鲸落七号");
        call(author, "api/user/mod", nick);
        publishPost(author, "鲸落七号的收藏", 0);
        call(null, "api/search/post?keywords=" + Uri.encode("鲸落七号"), null);
        List<String> hot = new ArrayList<>();
        // The hot words are read from the server instead of being fixed here, so the screen is
        // checked against whatever the backend returns.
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
        // The match panel becoming visible means the suggestion request for the typed prefix has
        // answered.
        waitFor("suggestions", () -> search.findViewById(R.id.rrlytKeyMatchBg).getVisibility() == View.VISIBLE);
        // Gives the list time to lay out its rows before their texts are read.
        idle(100);
        assertTrue(texts(suggestions).toString(), texts(suggestions).containsAll(Arrays.asList("鲸落七号", "鲸落七号的收藏")));
        // The row for the nickname is located by its text; its index is used as both position and
        // id in the click.
        int index = texts(suggestions).indexOf("鲸落七号");
        suggestions.performItemClick(suggestions.getChildAt(index), index, index);

        ViewPager results = search.findViewById(R.id.viewPagerSearch);
        SearchResultPagerAdapter pages = (SearchResultPagerAdapter) results.getAdapter();
        // Page 0's fragment may not have its view yet, so the null check comes before its texts
        // are read.
        waitFor("post results", () -> pages.getItem(0).getView() != null
                && texts(pages.getItem(0).getView()).contains("鲸落七号"));
        ((SlidingTabLayout) search.findViewById(R.id.sldTbSearchR)).getTitleView(1).performClick();
        assertEquals(1, results.getCurrentItem());
        waitFor("user results", () -> texts(pages.getItem(1).getView()).contains("鲸落七号"));
        search.finish();

        // Finishing search and waiting out the throttle lets the search button be tapped again and
        // a fresh screen read the saved history.
        pause();
        home.findViewById(R.id.ivSearch).performClick();
        Activity again = follow();
        // The history holds exactly the one keyword chosen from the suggestions.
        assertEquals(Arrays.asList("鲸落七号"), texts(again.findViewById(R.id.tgFlowHisSearch)));
        again.findViewById(R.id.imDeleteHs).performClick();
        // Clearing history asks for confirmation; the positive button of the latest dialog
        // confirms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(View.GONE, again.findViewById(R.id.tgFlowHisSearch).getVisibility());
        // Confirming removes the history key from Hawk entirely, not just the shown list.
        assertNull(Hawk.get("KEY_HIS"));
    }

    /** Hands the result the finished screen set to the screen that asked for it, as the system does. */
    private void back(Activity from, Activity to) {
        // Handing over a result from a screen that has not finished would test a path the system
        // never takes.
        assertTrue(from.isFinishing());
        // The finished screen's own intent is passed so the caller can match the result to the
        // request it made.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        // Lets the caller's result handling and the calls it starts run before the next step.
        idle(200);
    }

    private void tapRow(RecyclerView list, String text) {
        waitForRow(list, text).performClick();
    }


    private static String row(Activity screen, int item) {
        // Every profile row shows its current value in a tv_value child, so one reader serves all
        // rows.
        return ((TextView) screen.findViewById(item).findViewById(R.id.tv_value)).getText().toString();
    }

    /** The device's geocoding service, which Robolectric leaves empty: every place is in 深圳市 南山区. */
    @Implements(Geocoder.class)
    public static class NanshanGeocoder {
        /**
         * Whatever the coordinates, returns one address in 广东省 深圳市 南山区 with those coordinates
         * copied in; maxResults is ignored.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("广东省");
            address.setLocality("深圳市");
            address.setSubLocality("南山区");
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            return Collections.singletonList(address);
        }
    }

    /** Nickname (refused when unchanged or invalid), signature, sex, birthday, area, avatar. */
    @Test
    @Config(shadows = NanshanGeocoder.class)
    public void editProfileReachesBackendAndShows() throws Exception {
        // Two parts of this test depend on the Nanshan shadow and the device time: the shown
        // located area and the birthday one year back.
        UserInfoBean user = loginAs("13070000015");
        Activity home = startApp();
        home.findViewById(R.id.llytPerBg).performClick();
        Activity person = follow();
        // The edit button shows only once the screen knows it is the user's own page.
        waitFor("own page", () -> person.findViewById(R.id.tvEditorPersonInfo).getVisibility() == View.VISIBLE);
        person.findViewById(R.id.tvEditorPersonInfo).performClick();
        Activity info = follow();
        // The profile starts with the nickname 用户0015; the first attempt below resubmits exactly
        // that.
        waitFor("profile", () -> row(info, R.id.item_username).equals("用户0015"));

        info.findViewById(R.id.item_username).performClick();
        Activity nick = follow();
        EditText nickInput = nick.findViewById(R.id.et_nick_name);
        nickInput.setText("用户0015");
        nick.findViewById(R.id.tvRight).performClick();
        // An unchanged nickname is refused with a toast.
        assertEquals("昵称未修改", ShadowToast.getTextOfLatestToast());
        pause();
        // Ω is outside the characters the screen accepts, so it is refused and the screen stays
        // open.
        nickInput.setText("Ωmega");
        nick.findViewById(R.id.tvRight).performClick();
        assertEquals("昵称包含其他符号，请修改后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(nick.isFinishing());
        pause();
        // Chinese letters with an underscore pass, the screen finishes, and its result reaches the
        // profile.
        nickInput.setText("七号_鲸");
        nick.findViewById(R.id.tvRight).performClick();
        back(nick, info);
        waitFor("nickname saved", () -> row(info, R.id.item_username).equals("七号_鲸"));

        info.findViewById(R.id.item_signature).performClick();
        Activity sign = follow();
        ((EditText) sign.findViewById(R.id.et_signature)).setText("海上看日出");
        sign.findViewById(R.id.tvRight).performClick();
        back(sign, info);
        waitFor("signature saved", () -> row(info, R.id.item_signature).equals("海上看日出"));

        info.findViewById(R.id.item_sex).performClick();
        // Waits for the sex picker to open inside the profile screen; it is not a new activity.
        idle(500);
        info.findViewById(R.id.tv_female).performClick();
        info.findViewById(R.id.tv_define).performClick();
        waitFor("sex saved", () -> row(info, R.id.item_sex).equals("女"));

        info.findViewById(R.id.item_birthday).performClick();
        idle(100);
        // The first NumberPicker in the dialog is taken to be the year wheel.
        NumberPicker year = (NumberPicker) find(info.findViewById(R.id.ll_dialog_container), v -> v instanceof NumberPicker);
        // One backward scroll action moves the wheel one year back, without any touch events.
        year.getAccessibilityNodeProvider().performAction(View.NO_ID, AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD, null);
        idle(1000);
        // Robolectric draws no frames; the wheel moves to its new value while it is drawn.
        info.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)));
        info.findViewById(R.id.tv_define).performClick();
        // The expected birthday is today's date with the year one less, formatted yyyy-MM-dd, the
        // same form the row shows and the store keeps.
        Calendar lastYear = Calendar.getInstance();
        lastYear.set(Calendar.YEAR, lastYear.get(Calendar.YEAR) - 1);
        String birthday = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(lastYear.getTime());
        waitFor("birthday saved", () -> row(info, R.id.item_birthday).equals(birthday));

        info.findViewById(R.id.item_address).performClick();
        Activity area = follow();
        // Choosing a province opens a second screen for its cities.
        tapRow(area.findViewById(R.id.rv_area), "河北省");
        Activity zone = follow();
        tapRow(zone.findViewById(R.id.zone_fragment_rv), "石家庄市");
        // Results are handed back innermost first, city screen to province screen, then on to the
        // profile, as the system would do.
        back(zone, area);
        back(area, info);
        // The row joins province and city with one space, suffixes included.
        waitFor("area saved", () -> row(info, R.id.item_address).equals("河北省 石家庄市"));
        assertEquals("设置地区成功", ShadowToast.getTextOfLatestToast());

        // Location permission and an enabled location service let the area screen locate the
        // device when it opens.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLocationEnabled(true);
        pause();
        info.findViewById(R.id.item_address).performClick();
        Activity located = follow();
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(22.53);
        here.setLongitude(113.93);
        // The simulated fix goes through the Nanshan shadow, so the screen shows 广东 深圳 without the
        // 省 and 市 suffixes.
        shadowOf(locations).simulateLocation(here);
        TextView shown = located.findViewById(R.id.tv_area_location);
        waitFor("located area shown", () -> shown.getText().toString().equals("广东 深圳"));
        // Choosing the located area saves it and finishes the screen.
        located.findViewById(R.id.choose_area_specific).performClick();
        back(located, info);
        waitFor("located area saved", () -> row(info, R.id.item_address).equals("广东 深圳"));

        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // PNG bytes come from the shared test base; the picker lists this one file.
        Files.write(new File(pictures, "sea.png").toPath(), PNG);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        info.findViewById(R.id.fm_head).performClick();
        Activity picker = follow();
        RecyclerView grid = (RecyclerView) find(picker.getWindow().getDecorView(), v -> v instanceof RecyclerView);
        idle(100);
        // Choosing the first picture sets the avatar without a further follow(); the profile's
        // image view then loads the uploaded address.
        grid.getChildAt(0).performClick();
        ImageView head = info.findViewById(R.id.riv_head);
        // The avatar counts as shown only when the image view's Glide request is complete and its
        // model, read by reflection, equals the stored headurl.
        waitFor("new avatar shown", () -> head.getTag() instanceof Request && ((Request) head.getTag()).isComplete()
                && ReflectionHelpers.getField(head.getTag(), "model").equals(stored(user).headurl));

        // The record is fetched once and its fields are then read under the store's lock.
        Store.User stored = stored(user);
        synchronized (server.store()) {
            assertEquals("七号_鲸", stored.nickname);
            assertEquals("海上看日出", stored.user_desc);
            assertEquals(2, stored.sex);
            assertEquals(birthday, stored.birthday);
            assertEquals("广东 深圳", stored.city);
            // The longitude is stored as text, taken from the simulated fix.
            assertEquals("113.93", stored.longitude);
            // The part of headurl from icon/ on is the key the uploaded file is kept under in the
            // store.
            assertTrue(server.store().files.containsKey(stored.headurl.substring(stored.headurl.indexOf("icon/"))));
        }
    }
}
