/*
 * Drives the app's screens under Robolectric against the test backend reached through server,
 * checking what each user job sends and what the backend ends up storing. Each test logs in or
 * creates accounts through the base class helpers, starts the app, clicks views and follows the
 * activities they start, then waits for toasts, view texts or store fields to change. Reads and
 * edits of server.store() sit in blocks synchronized on the store, the same object the backend's
 * handlers lock, so they never see a half-done request. versionUpdateDownloadAndLatest changes the
 * stored version code and puts it back in a finally block, so later tests still get the update
 * dialog. opens() drains the started-activity queue before each notification click, so only that
 * click's intents are checked.
 */
package com.jalnonex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import backend.Store;

import com.jalnonex.activity.MyNewListActivity;
import com.jalnonex.activity.PersonPageActivity;
import com.jalnonex.activity.PostDetailAct;
import com.jalnonex.activity.SplashActivity;
import com.jalnonex.activity.WebActivity;
import com.jalnonex.data.GoodsDetailBean;
import com.jalnonex.data.UserInfoBean;
import com.jalnonex.net.interceptors.BasicParamsInterceptor;
import com.jalnonex.utils.FileUtil;
import com.jalnonex.utils.Router;
import com.jalnonex.view.CleanEditText;
import com.orhanobut.hawk.Hawk;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

/** Settings, push, feedback, web pages. */
public class SettingsJobsTest extends AppTestBase {

    /** Settings from the slide menu: cache size and clearing, version dialog, about pages, account and security. */
    @Test
    public void settingsFromSlideMenu() throws Exception {
        UserInfoBean me = loginAs("13020000001");
        // A 2048-byte file in the picture cache makes the cache size nonzero. The settings row
        // then shows a KB value, and clearing has a file to delete, which the exists() check below
        // relies on.
        File picture = new File(FileUtil.getCacheDir(app(), "picture"), "a.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[2048]);
        }
        Activity home = startApp();
        home.findViewById(R.id.tvSetting).performClick();
        Activity settings = follow();
        TextView cache = settings.findViewById(R.id.item_clear_cache).findViewById(R.id.tv_value);
        String before = cache.getText().toString();
        assertTrue(before, before.endsWith("KB"));
        settings.findViewById(R.id.item_clear_cache).performClick();
        // The toast is polled rather than read at once, so clearing may finish after the click
        // returns.
        waitFor("cache cleared", () -> "清除缓存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(picture.exists());
        // "" once empty; images the home screen still loads may refill Glide's cache meanwhile
        assertNotEquals(before, cache.getText().toString());

        settings.findViewById(R.id.item_check_version).performClick();
        waitFor("update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog update = ShadowDialog.getLatestDialog();
        // texts() gathers every string under the dialog's decor view, so the version only has to
        // appear somewhere in the dialog.
        assertTrue(texts(update.getWindow().getDecorView()).toString().contains("1.1.4"));
        update.dismiss();

        settings.findViewById(R.id.item_about).performClick();
        Activity about = follow();
        about.findViewById(R.id.item_4).performClick();
        // The about item's intent is read straight from the queue without follow(). Its url must
        // be the privacy page that the backend serves under app/.
        Intent web = shadowOf(app()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.apiUrl() + "app/secret_state.html", web.getStringExtra("url"));

        settings.findViewById(R.id.item_account).performClick();
        Activity account = follow();
        TextView phone = account.findViewById(R.id.item_1).findViewById(R.id.tv_value);
        // The bind status arrives asynchronously, and the row masks the middle four digits:
        // 13020000001 is shown as 130****0001.
        waitFor("bind status", () -> "130****0001".equals(phone.getText().toString()));
        assertEquals("未绑定", ((TextView) account.findViewById(R.id.item_2).findViewById(R.id.tv_value)).getText().toString());
        // Binds WeChat, then the other two accounts, and waits until each row reads bound. That
        // leaves three oauth bindings, which the store check at the end expects to survive the
        // phone change.
        for (int item : new int[]{R.id.item_2, R.id.item_3, R.id.item_4}) {
            account.findViewById(item).performClick();
            if (item == R.id.item_2) {
                follow(); // the WeChat client answers through WXEntryActivity
            }
            TextView value = account.findViewById(item).findViewById(R.id.tv_value);
            waitFor("bound " + item, () -> "已绑定".equals(value.getText().toString()));
        }

        // Change the phone: the old phone's code, then the new phone's.
        account.findViewById(R.id.item_1).performClick();
        Activity check = follow();
        // The first screen checks the current phone. Only after it passes does the app start the
        // screen for the new number, so the test waits for that intent before following it.
        enterPhoneAndCode(check, "13020000001");
        waitFor("old phone checked", () -> shadowOf(app()).peekNextStartedActivity() != null);
        Activity change = follow();
        enterPhoneAndCode(change, "13020000002");
        // After a change the row uses a spaced mask, 130 **** 0002, unlike the unspaced form it
        // showed on entry.
        waitFor("phone changed", () -> "130 **** 0002".equals(phone.getText().toString()));
        synchronized (server.store()) {
            Store.User user = server.store().user(me.getLogin_info().getUser().getUser_id());
            assertEquals("13020000002", user.phone);
            // The three bindings made in the loop above are kept across the phone change.
            assertEquals(3, user.oauth.size());
        }
    }

    /** 升级 in the start's update dialog downloads the backend's URL; not newer: settings' version row says latest. */
    @Test
    public void versionUpdateDownloadAndLatest() throws IOException {
        Activity home = startApp();
        // Starting the app alone brings up the update dialog, because the stored version counts as
        // newer.
        waitFor("update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog update = ShadowDialog.getLatestDialog();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE));
        // Requests are counted before the click, so the request the click adds sits at index
        // before.
        int before = downloads.getRequestCount();
        update.findViewById(R.id.checkupdate_btn_confirm).performClick();
        assertEquals(before + 1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(before));
        assertEquals(server.apiUrl() + "app/jalnonex.apk", request.getUri().toString());
        // The download URL must really answer: status 200, and the same bytes as the build's
        // package file, which the backend serves for app/jalnonex.apk unless a property names
        // another file.
        HttpURLConnection apk = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
        assertEquals(200, apk.getResponseCode());
        assertArrayEquals(Files.readAllBytes(Paths.get("target/app.ap_")), http("GET", request.getUri().toString(), null, null));
        assertFalse(update.isShowing());

        // Changes the stored ver_code so the app sees no newer version, and keeps the old value
        // for the finally block to restore.
        String verCode;
        synchronized (server.store()) {
            verCode = server.store().version.ver_code;
            server.store().version.ver_code = "9";
        }
        try {
            home.findViewById(R.id.tvSetting).performClick();
            follow().findViewById(R.id.item_check_version).performClick();
            waitFor("latest", () -> "当前版本已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            synchronized (server.store()) {
                server.store().version.ver_code = verCode;
            }
        }
    }

    /**
     * Fills in the phone, taps get-code and waits until that button is disabled, which is the sign
     * that the code was sent. It then types the code the backend last made for that phone and
     * submits. The screen must have the change-phone input, code and submit views.
     */
    private void enterPhoneAndCode(Activity screen, String phone) {
        ((CleanEditText) screen.findViewById(R.id.changePhoneInputNum)).getEditText().setText(phone);
        View getCode = screen.findViewById(R.id.changeGetCode);
        getCode.performClick();
        waitFor("code sent to " + phone, () -> !getCode.isEnabled());
        ((CleanEditText) screen.findViewById(R.id.changePhoneInputCode)).getEditText().setText(server.lastSmsCode(phone));
        screen.findViewById(R.id.changNumBtn).performClick();
    }

    /** The device token is kept; a notification click opens the page of its type. */
    @Test
    public void pushRegistersAndClicksOpenPages() {
        // A published post gives a real id for the type 2 click, and its title is checked on the
        // parcel the post page receives.
        UserInfoBean author = account("13020000011");
        String postId = publishPost(author, "推送的帖子", 0);
        String authorId = author.getLogin_info().getUser().getUser_id();
        startApp();
        // The device token is stored in Hawk under UMENG_TOKEN once the app starts, so it has to
        // be present and longer than a trivial string.
        String token = Hawk.get("UMENG_TOKEN");
        assertTrue(token, token != null && token.length() > 10);

        String url = server.apiUrl() + "app/user_agree.html";
        // Each type must open its own page: 1 a web page with the given url, 2 a post, 3 a person
        // page, and 4, 5 and 6 the list screen with card types 18, 20 and 19. Type 0 opens the
        // home screen.
        assertEquals(url, opens("1", url, WebActivity.class).getStringExtra("url"));
        GoodsDetailBean post = opens("2", postId, PostDetailAct.class).getParcelableExtra("goodsDetailBean");
        assertEquals("推送的帖子", post.getPost_title());
        assertEquals(authorId, opens("3", authorId, PersonPageActivity.class).getStringExtra("userId"));
        assertEquals(18, opens("4", "", MyNewListActivity.class).getIntExtra("cardItemType", -1));
        assertEquals(20, opens("5", "", MyNewListActivity.class).getIntExtra("cardItemType", -1));
        assertEquals(19, opens("6", "", MyNewListActivity.class).getIntExtra("cardItemType", -1));
        opens("0", "", MainActivity.class);
        // A message whose extra is null checks nothing; the test fails here only if launchApp
        // throws.
        UMessage bare = new UMessage();
        bare.extra = null;
        PushAgent.getInstance(app()).getNotificationClickHandler().launchApp(app(), bare);
    }

    /** Clicks a notification of this type; the last screen it starts (after the launcher) is the page. */
    private Intent opens(String type, String param, Class<? extends Activity> page) {
        // getNextStartedActivity removes each intent, so this empty loop empties the queue of
        // intents left by earlier clicks.
        while (shadowOf(app()).getNextStartedActivity() != null) {
        }
        UMessage msg = new UMessage();
        msg.extra.put("type", type);
        msg.extra.put("param", param);
        PushAgent.getInstance(app()).getNotificationClickHandler().launchApp(app(), msg);
        // The launcher's SplashActivity intent may come first, so the wait lasts until a different
        // screen is next in the queue.
        waitFor("page of type " + type, () -> {
            Intent last = shadowOf(app()).peekNextStartedActivity();
            return last != null && !SplashActivity.class.getName().equals(last.getComponent().getClassName());
        });
        // Takes the intent off the queue, so the next call to opens() starts from an empty queue.
        Intent opened = shadowOf(app()).getNextStartedActivity();
        assertEquals(page.getName(), opened.getComponent().getClassName());
        return opened;
    }

    /** Feedback from the slide menu: too short is refused; 10+ characters and the contact reach the backend, signed. */
    @Test
    public void feedbackReachesBackendSigned() throws Exception {
        UserInfoBean me = loginAs("13020000021");
        Activity home = startApp();
        home.findViewById(R.id.tvFeedBack).performClick();
        Activity feedback = follow();
        EditText content = feedback.findViewById(R.id.etFeedBack);
        View commit = feedback.findViewById(R.id.tvRight);
        // Three characters is under the ten-character minimum, so the commit is refused at once,
        // and the toast is checked without waiting.
        content.setText("太短了");
        commit.performClick();
        assertEquals("反馈内容至少10个字，感谢理解", ShadowToast.getTextOfLatestToast());

        ((RadioButton) feedback.findViewById(R.id.rbFeedContactWx)).setChecked(true);
        ((EditText) feedback.findViewById(R.id.etFBContactWay)).setText("wx13020000021");
        String text = "希望能增加夜间模式，晚上看着眼睛舒服一些";
        content.setText(text);
        Thread.sleep(1100); // the commit button takes one tap a second
        commit.performClick();
        waitFor("feedback sent", () -> "提交成功，感谢您的反馈！".equals(ShadowToast.getTextOfLatestToast()));
        // Keeps the last feedback stored for this user, so a leftover entry from another account
        // can't match.
        Map<String, String> sent = null;
        synchronized (server.store()) {
            for (Map<String, String> fb : server.store().feedbacks) {
                if (me.getLogin_info().getUser().getUser_id().equals(fb.get("user_id"))) {
                    sent = fb;
                }
            }
        }
        assertNotNull(sent);
        assertEquals(text, sent.get("content"));
        assertEquals("微信:wx13020000021,", sent.get("contact_info"));
        assertTrue(sent.get("sign_t"), sent.get("sign_t").matches("\\d{10}"));
        // The expected sign covers exactly contact_info, content and sign_t, joined as key=value
        // pairs with & in key order and passed through buildSign.
        assertEquals(BasicParamsInterceptor.buildSign("contact_info=微信:wx13020000021,&content=" + text
                + "&sign_t=" + sent.get("sign_t")), sent.get("sign"));
        // A successful commit also closes the feedback screen.
        assertTrue(feedback.isFinishing());
    }

    /** A web page opened from a started screen loads the URL it is given. */
    @Test
    public void webActivityLoadsGivenUrl() {
        Activity home = startApp();
        String url = server.apiUrl() + "app/user_agree.html";
        // Router.enterWebView starts WebActivity with the url, and follow() opens that screen.
        Router.enterWebView(home, url);
        Activity web = follow();
        WebView webView = web.findViewById(R.id.web);
        // The shadow WebView records the last URL it was asked to load, so no page has to load for
        // this check.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }
}
