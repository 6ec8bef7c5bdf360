/*
 * Robolectric tests for publishing picture and video posts, retrying and cancelling failed
 * uploads, exposure and play logs, and the third-party auth screen. A local HttpServer serves a
 * shop's goods page and its picture. While the jalnonex.ks3 system property points at it, any
 * request under /ks3/ gets a 503, held first when mHoldUploads is set until stopShop releases the
 * latch. pickPictures goes from the home menu through the picker to the publish screen, spacing
 * its taps by real time. grantStorage binds one UploadPostService for every bind. lastPost and
 * events read the backend store to check what reached it.
 */
package com.jalnonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import backend.Store;

import com.jalnonex.activity.PreviewVideoActivity;
import com.jalnonex.activity.ThridAuthActivity;
import com.jalnonex.data.UserInfoBean;
import com.jalnonex.service.UploadPostService;
import com.jalnonex.view.CoverPickLayout;
import com.jalnonex.wxapi.WXEntryActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** Publishing a post, exposure and play logs, the WeChat, QQ and Weibo auth screen. */
public class PublishJobsTest extends AppTestBase {
    /**
     * Created by shop() and stopped after each test that started it.
     */
    private HttpServer mShop;
    /** What the shop server does with a KS3 upload pointed at it: refuse it, or hold it until the test ends. */
    private volatile boolean mHoldUploads;
    /**
     * Counted down once in stopShop, so held upload handlers wake and answer before the server
     * stops.
     */
    private final CountDownLatch mRelease = new CountDownLatch(1);
    /** Real time of the last tap on the menu's 发布. */
    private long mMenuTappedAt;

    /**
     * Runs after every test, whether or not it started the shop server.
     */
    @After
    public void stopShop() {
        // The property is JVM-wide, so leaving it set would send later tests' uploads to a stopped
        // server.
        System.clearProperty("jalnonex.ks3");
        // Released before stop, because stop(0) does not wait for handlers still blocked on the
        // latch.
        mRelease.countDown();
        if (mShop != null) {
            mShop.stop(0);
        }
    }

    @Test
    public void publishPicturesWithGoods() throws Exception {
        // Pictures are written before the app starts so the picker lists them on its first load.
        UserInfoBean me = loginAs("13080000020");
        picturesOnDevice(2);
        Activity home = startApp();
        Activity publish = pickPictures(home, 2);
        ((TextView) publish.findViewById(R.id.et_title)).setText("周末好物");
        ((TextView) publish.findViewById(R.id.et_desc)).setText("两张图和一件商品");

        publish.findViewById(R.id.rl_add_goods).performClick();
        Activity goods = follow();
        goods.findViewById(R.id.rl_add_link).performClick();
        Activity link = follow();
        ((TextView) link.findViewById(R.id.et_good_link)).setText("看看这个 " + shop() + "goods.html");
        link.findViewById(R.id.tvRight).performClick();
        // The link screen finishes once it has fetched and read the shop's page.
        waitFor("the goods read from its page", link::isFinishing);
        back(link, goods);
        goods.findViewById(R.id.tv_good_name).performClick();
        Activity name = follow();
        // The goods name is prefilled from the page's og:title.
        assertEquals("帆布包", ((TextView) name.findViewById(R.id.et_good_name)).getText().toString());
        ((TextView) name.findViewById(R.id.et_good_name)).setText("帆布包 米色");
        name.findViewById(R.id.tvRight).performClick();
        back(name, goods);
        // The price comes from the page's ¥59.90, shown with the full-width ￥ sign and a space.
        assertTrue(texts(goods.getWindow().getDecorView()).contains("￥ 59.90"));
        goods.findViewById(R.id.tvRight).performClick();
        back(goods, publish);
        // One goods item is attached to the post.
        assertEquals("1", ((TextView) publish.findViewById(R.id.tv_goods_size)).getText().toString());

        publish.findViewById(R.id.tvNext).performClick();
        waitFor("the publish answer", publish::isFinishing);
        // Publishing returns to MainActivity, and the upload continues in the home screen's upload
        // view.
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        View upv = home.findViewById(R.id.upv);
        assertEquals(View.VISIBLE, upv.getVisibility());
        assertTrue(text(upv, R.id.tv_alert_progress).startsWith("正在上传中"));
        waitFor("the upload", () -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        // The upload view hides about a second after success, so the looper is run a little past
        // that.
        idle(1100);
        assertEquals(View.GONE, upv.getVisibility());
        List<String> top = texts(((RecyclerView) home.findViewById(R.id.rc)).getChildAt(0));
        assertTrue(top.toString(), top.containsAll(Arrays.asList("周末好物", "两张图和一件商品", "帆布包 米色")));
        synchronized (server.store()) {
            Store.Post post = lastPost(me);
            assertTrue(post.published);
            assertEquals("两张图和一件商品", post.content);
            assertEquals(2, post.pics.size());
            assertEquals("帆布包 米色", post.goods.get(0).title);
            assertEquals("59.90", post.goods.get(0).price);
            // Every upload key the post lists has a stored file behind it.
            for (String key : post.uploads.keySet()) {
                assertNotNull(key, server.store().files.get(key));
            }
        }
    }

    @Test
    public void publishVideoWithChosenCover() throws Exception {
        UserInfoBean me = loginAs("13080000021");
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        movies.mkdirs();
        File clip = new File(movies, "clip.mp4");
        Files.write(clip.toPath(), "a video".getBytes(StandardCharsets.UTF_8));
        // A duration of 8000 ms makes the picker show 00:08.
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
        ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 0, Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888));
        // Frame times are in microseconds: 4000000 is 4 s; its 180 by 320 size is what the chosen
        // cover must have.
        ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 4000000, Bitmap.createBitmap(180, 320, Bitmap.Config.ARGB_8888));
        grantStorage();
        Activity home = startApp();
        home.findViewById(R.id.rlPublishPost).performClick();
        Activity picker = follow();
        assertTrue(texts(picker.getWindow().getDecorView()).contains("00:08"));
        ((RecyclerView) find(picker.getWindow().getDecorView(), v -> v instanceof RecyclerView)).getChildAt(0).performClick();
        Activity preview = follow();
        assertTrue(preview instanceof PreviewVideoActivity);
        preview.findViewById(R.id.tvPreviewNext).performClick();
        Activity publish = follow();

        // The cover: the last frame of the strip (the one at 4 s repeats there), then 确定.
        publish.findViewById(R.id.ivVideoCover).performClick();
        idle(500);
        // Child 1 of the cover layout is the frame strip that takes touches.
        View strip = ((CoverPickLayout) find(publish.getWindow().getDecorView(), v -> v instanceof CoverPickLayout)).getChildAt(1);
        // Touching 5 px from the strip's right end picks its last frame.
        touch(strip, strip.getWidth() - 5);
        publish.findViewById(R.id.tvSure).performClick();
        idle(500);
        ((TextView) publish.findViewById(R.id.et_title)).setText("一段视频");
        publish.findViewById(R.id.tvNext).performClick();
        waitFor("the upload", () -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (server.store()) {
            Store.Post post = lastPost(me);
            assertTrue(post.published);
            assertEquals(1, post.type);
            assertEquals("一段视频", post.title);
            // 180 by 320 can only come from the 4 s frame, proving the chosen cover was used.
            assertEquals(180, post.pics.get(0).width);
            assertEquals(320, post.pics.get(0).height);
            // The stored video bytes equal the clip file's text.
            assertEquals("a video", new String(server.store().files.get(post.videoKey), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void uploadFailureRetryAndCancel() throws Exception {
        UserInfoBean me = loginAs("13080000022");
        picturesOnDevice(1);
        String shop = shop();
        // Uploads now go to the shop server, which answers 503, so the upload fails.
        System.setProperty("jalnonex.ks3", shop);
        Activity home = startApp();
        View upv = home.findViewById(R.id.upv);
        Activity publish = pickPictures(home, 1);
        ((TextView) publish.findViewById(R.id.et_title)).setText("重传");
        publish.findViewById(R.id.tvNext).performClick();
        // The re-upload button appears only in the failed state.
        waitFor("the failure", () -> upv.findViewById(R.id.tv_re_upload).getVisibility() == View.VISIBLE);
        assertEquals("上传失败，点击", text(upv, R.id.tv_alert_progress));
        // The post already exists in the store but is not published, so a retry must finish it and
        // not make a second post.
        Store.Post failed;
        synchronized (server.store()) {
            failed = lastPost(me);
            assertFalse(failed.published);
        }

        // Retry once the storage answers again.
        System.clearProperty("jalnonex.ks3");
        upv.findViewById(R.id.tv_re_upload).performClick();
        // failed is the live store record, so its flag is read under the lock while waiting.
        waitFor("the retried upload", () -> {
            synchronized (server.store()) {
                return failed.published;
            }
        });
        RecyclerView feed = home.findViewById(R.id.rc);
        // The feed may not have laid out a row yet, hence the null check.
        waitFor("the new post on top", () -> feed.getChildAt(0) != null && texts(feed.getChildAt(0)).contains("重传"));

        idle(1000);
        assertEquals(View.GONE, upv.getVisibility()); // the finished upload's view hides after a second

        // Cancel an upload the storage holds.
        mHoldUploads = true;
        System.setProperty("jalnonex.ks3", shop);
        publish = pickPictures(home, 1);
        ((TextView) publish.findViewById(R.id.et_title)).setText("取消");
        publish.findViewById(R.id.tvNext).performClick();
        // The upload view shows as soon as publishing starts; the held upload keeps it in
        // progress.
        waitFor("the upload view", () -> upv.getVisibility() == View.VISIBLE);
        assertTrue(text(upv, R.id.tv_alert_progress).startsWith("正在上传中"));
        upv.findViewById(R.id.iv_close).performClick();
        // Closing hides the upload view at once, without waiting for the held request.
        assertEquals(View.GONE, upv.getVisibility());
        idle(500);
        synchronized (server.store()) {
            Store.Post cancelled = lastPost(me);
            assertEquals("取消", cancelled.title);
            // After the cancel the post stays unpublished, and no upload entry holds the value 2.
            assertFalse(cancelled.published || cancelled.uploads.containsValue(2));
        }
    }

    @Test
    public void exposureAndPlayLogs() throws Exception {
        UserInfoBean author = account("13080000031");
        publishPost(author, "日志图片一", 0);
        publishPost(author, "日志图片二", 0);
        // Only the video's id is kept; the play log must name it.
        String video = publishPost(author, "日志视频", 1);
        UserInfoBean me = loginAs("13080000030");
        // Following the author lets the home feed show the author's posts.
        call(me, "api/user/attention_set?type=1&user_id=" + author.getLogin_info().getUser().getUser_id(), null);
        Activity home = startApp();
        RecyclerView feed = home.findViewById(R.id.rc);
        waitFor("the attention feed", () -> texts(feed).contains("日志视频"));
        // Real time is taken here because the view log counts real time, not the looper's clock.
        long shownAt = System.currentTimeMillis();
        // Taps the play icon of the first matching view 5 px from its left edge.
        touch(feed.findViewById(R.id.ivPlayAndPauseIcon), 5);
        // Runs three seconds of looper time so playback time accrues before the card leaves the
        // screen.
        idle(3000);
        // A card counts as seen only after more than 200 ms of real time (System.currentTimeMillis, not the looper's clock).
        while (System.currentTimeMillis() - shownAt <= 200) {
            Thread.sleep(10);
        }
        // Scrolling the cards out of view ends their exposure and sends the logs.
        feed.scrollBy(0, 3000);
        waitFor("the logs", () -> events(video).size() >= 2);
        String view = null;
        String play = null;
        // Sorts the post's events by event_id; when there are several of a kind, the last one is
        // kept.
        for (String event : events(video)) {
            if (event.contains("\"event_id\":\"view\"")) {
                view = event;
            } else if (event.contains("\"event_id\":\"play\"")) {
                play = event;
            }
        }
        assertNotNull(events(video).toString(), view);
        assertNotNull(events(video).toString(), play);
        String common = "\"user_id\":\"" + me.getLogin_info().getUser().getUser_id() + "\"";
        assertTrue(view, view.contains("\"source\":\"2\"") && view.contains("\"mtype\":\"1\"") && view.contains(common)
                && view.contains("\"start_time\":\"") && view.contains("\"end_time\":\""));
        // The play log must carry the video's duration 15000 and a play_duration with no leading
        // zero, so at least 1.
        assertTrue(play, play.contains("\"source\":\"2\"") && play.contains("\"duration\":\"15000\"") && play.contains(common)
                && play.matches(".*\"play_duration\":\"[1-9][0-9]*\".*"));
    }

    @Test
    public void authAnswersWithToken() {
        // The second QQ request answers from the session that the first one left.
        for (int platform : new int[]{ThridAuthActivity.PLATFORM_WECHAT, ThridAuthActivity.PLATFORM_QQ,
                ThridAuthActivity.PLATFORM_QQ, ThridAuthActivity.PLATFORM_SINA}) {
            // The application context has no task of its own, so the activity is started in a new
            // task.
            Intent intent = new Intent(app(), ThridAuthActivity.class)
                    .putExtra(ThridAuthActivity.PLATFORM, platform)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Activity auth = InstrumentationRegistry.getInstrumentation().startActivitySync(intent);
            idle(0);
            // Only WeChat goes on to WXEntryActivity; the other platforms finish without another
            // screen.
            if (platform == ThridAuthActivity.PLATFORM_WECHAT) {
                assertTrue(follow() instanceof WXEntryActivity);
            }
            assertTrue(auth.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
            Intent result = shadowOf(auth).getResultIntent();
            // The platform that was asked for must come back; the -1 default would fail this
            // check.
            assertEquals(platform, result.getIntExtra(ThridAuthActivity.AUTH_TYPE, -1));
            // Each platform must return a non-empty access token.
            assertFalse(TextUtils.isEmpty(result.getStringExtra(ThridAuthActivity.ACCESS_TOKEN)));
        }
    }

    /** Pictures in the device's Pictures folder, and what grantStorage gives. */
    private void picturesOnDevice(int count) throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // Files are named 0.png, 1.png and so on, each holding the same PNG bytes.
        for (int i = 0; i < count; i++) {
            Files.write(new File(pictures, i + ".png").toPath(), PNG);
        }
        grantStorage();
    }

    /** Storage allowed, and the system's binding of UploadPostService: one service for every bind, as on a device. */
    private void grantStorage() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The service is set up through its lifecycle once, and its binder is reused below.
        UploadPostService service = Robolectric.setupService(UploadPostService.class);
        // Every bindService for this component gets the same binder, so the publish screen and the
        // home upload view share one service.
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), UploadPostService.class),
                service.onBind(new Intent(app(), UploadPostService.class)));
    }

    /** From the slide menu's 发布 through the picker to the publish screen with the first pictures. */
    private Activity pickPictures(Activity home, int count) throws InterruptedException {
        // The menu keeps only the first tap of each real second (RxView throttleFirst on the computation clock).
        Thread.sleep(Math.max(0, mMenuTappedAt + 1050 - System.currentTimeMillis()));
        home.findViewById(R.id.rlPublishPost).performClick();
        mMenuTappedAt = System.currentTimeMillis();
        Activity picker = follow();
        RecyclerView grid = (RecyclerView) find(picker.getWindow().getDecorView(), v -> v instanceof RecyclerView);
        // Waits until the grid has at least as many rows as there are pictures to pick.
        waitFor("the device's pictures", () -> grid.getChildCount() >= count);
        for (int i = 0; i < count; i++) {
            grid.getChildAt(i).performClick();
        }
        // The next button's label counts the picked pictures, so 下一步(2) also confirms that both
        // taps were taken.
        find(picker.getWindow().getDecorView(), v -> v instanceof TextView
                && ("下一步(" + count + ")").contentEquals(((TextView) v).getText())).performClick();
        return follow();
    }

    /**
     * A shop's goods page with its picture, as a link pasted into the app points to; KS3 uploads pointed
     * here are refused (or held).
     */
    private String shop() throws Exception {
        // Port 0 takes any free port; the real one is read back for base.
        mShop = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + mShop.getAddress().getPort() + "/";
        mShop.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/ks3/")) {
                // The request body is read fully before answering, even though it is thrown away.
                ex.getRequestBody().readAllBytes();
                if (mHoldUploads) {
                    try {
                        // With holding on, the handler thread waits here until stopShop counts the
                        // latch down.
                        mRelease.await();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                // -1 sends the 503 with no body.
                ex.sendResponseHeaders(503, -1);
                ex.close();
                return;
            }
            // Any .png path gets the picture; every other path gets the goods page, whose og:image
            // points back at bag.png on this server.
            byte[] body = path.endsWith(".png") ? PNG
                    : ("<html><head><meta property=\"og:title\" content=\"帆布包\"><meta property=\"og:image\" content=\""
                    + base + "bag.png\"></head><body><span class=\"price\">¥59.90</span></body></html>").getBytes(StandardCharsets.UTF_8);
            // The byte length is sent as the content length because the body is known in full.
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        mShop.start();
        return base;
    }

    /** Hands the finished screen's result to the screen that started it, as the system does. */
    private void back(Activity finished, Activity caller) {
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        // Lets the caller handle the result before the next step.
        idle(0);
    }

    /** A tap (down, up) at x on the view. */
    private static void touch(View view, float x) {
        // Down and up share one timestamp, at y 5 with no meta state, so the view sees a single
        // tap.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 5, 0));
    }

    /** The user's newest post; the caller holds the store's lock. */
    private Store.Post lastPost(UserInfoBean user) {
        // Returns the last match in the map's iteration order, or null when the user has no post;
        // the loop does not compare times.
        Store.Post last = null;
        for (Store.Post p : server.store().posts.values()) {
            if (p.user_id.equals(user.getLogin_info().getUser().getUser_id())) {
                last = p;
            }
        }
        return last;
    }

    /** The log server's events about the post, as JSON texts. */
    private List<String> events(String postId) {
        List<String> out = new ArrayList<>();
        synchronized (server.store()) {
            for (Object event : server.store().logEvents) {
                // Matching is a plain substring test on the event's text for the quoted post_id
                // field.
                if (event.toString().contains("\"post_id\":\"" + postId + "\"")) {
                    out.add(event.toString());
                }
            }
        }
        return out;
    }

}
