/*
 * Checks what a user does to a post or its author through the real UI, each test starting the app
 * after accounts, posts and relations are prepared by backend calls. Most tests open a post from
 * the discover grid, take the detail fragment from its container, find the post's card with
 * card(), click, then wait until the backend store shows the change before checking views on this
 * and earlier screens. user() and post() read the store under its monitor and return its own
 * records. pause sleeps in real time because click handlers throttle repeated taps, and destroy
 * runs the lifecycle Robolectric leaves out so finished screens stop reacting to events.
 */
package com.jalnonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import backend.Store;

import com.google.gson.JsonObject;
import com.jalnonex.activity.ReportActivity;
import com.jalnonex.adapter.BaseHeaderAndFooterAdapter;
import com.jalnonex.adapter.IndexAdapter;
import com.jalnonex.data.GoodsDetailBean;
import com.jalnonex.data.UserInfoBean;
import com.jalnonex.fragment.CmtOperationMenuFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Map;

/** What a user does to a post or its author, from the app's start. */
public class PostActionJobsTest extends AppTestBase {

    /** Like, collect, uncollect in the detail opened from a discover card; a disliked post refuses a like. */
    @Test
    public void likeAndCollectPost() {
        UserInfoBean author = account("13040000101");
        String disliked = publishPost(author, "J10踩过的", 0);
        String postId = publishPost(author, "J10帖子", 0);
        UserInfoBean me = loginAs("13040000102");
        // The dislike is made before the app starts, so the later like on that post must be
        // refused.
        call(me, "api/post/dislike_set?type=1&post_id=" + disliked, null);

        Activity home = startApp();
        // The discover card is kept to check that the like also shows on the grid, not only in the
        // detail.
        View card = card(discover(home), postId);
        card.performClick();
        Activity detail = follow();
        RecyclerView related = list(fragment(detail, R.id.flPostDetailContainer).getView());
        // Waiting until the disliked post sits after position 0 means the related feed has loaded
        // past the opened post.
        waitFor("the related feed", () -> position(related, disliked) > 0);
        View post = card(related, postId);

        post.findViewById(R.id.ivGood).performClick();
        waitFor("the like on the backend", () -> post(postId).likes.containsKey(id(me)));
        idle(100);
        assertEquals("1", text(post, R.id.tvGood));
        assertTrue(post.findViewById(R.id.ivGood).isSelected());
        // The grid card behind the detail shows the like too.
        assertEquals("1", text(card, R.id.tvLike));
        assertTrue(card.findViewById(R.id.ivIcon).isSelected());

        View collect = post.findViewById(R.id.collectOperation);
        collect.performClick();
        waitFor("the favourite on the backend", () -> post(postId).favorites.containsKey(id(me)));
        idle(100);
        assertEquals("1", text(collect, R.id.tvSum));
        assertTrue(collect.findViewById(R.id.ivIcon).isSelected());
        // Real time passes before the second tap so the collect button's throttle does not drop
        // it.
        pause(600);
        collect.performClick();
        waitFor("the favourite gone", () -> !post(postId).favorites.containsKey(id(me)));
        idle(100);
        // With no favourites left the counter shows its label instead of "0".
        assertEquals("收藏", text(collect, R.id.tvSum));
        assertFalse(collect.findViewById(R.id.ivIcon).isSelected());

        View other = card(related, disliked);
        other.findViewById(R.id.ivGood).performClick();
        idle(100);
        assertEquals("您已经踩过了", ShadowToast.getTextOfLatestToast());
        assertFalse(post(disliked).likes.containsKey(id(me)));
        // The refused like leaves the dislike count at one and no like on the backend.
        assertEquals("1", text(other, R.id.tvBad));
    }

    /** Follow from a detail card, unfollow on the person page (fans count), follow from the author's following list. */
    @Test
    public void followFromCardPersonPageAndList() {
        UserInfoBean author = account("13040000201");
        UserInfoBean followed = account("13040000202");
        // The author follows one account, so the author's following list later has exactly that
        // row.
        call(author, "api/user/attention_set?type=1&user_id=" + id(followed), null);
        String postId = publishPost(author, "J12帖子", 0);
        UserInfoBean me = loginAs("13040000203");

        Activity home = startApp();
        card(discover(home), postId).performClick();
        View post = card(list(fragment(follow(), R.id.flPostDetailContainer).getView()), postId);
        View authorRow = post.findViewById(R.id.llAuthorInfo);
        authorRow.findViewById(R.id.tvAttention).performClick();
        waitFor("the follow on the backend", () -> user(me).following.containsKey(id(author)));
        assertEquals("已关注", text(authorRow, R.id.tvAttention));

        // The author's avatar opens the person page, whose fans counter includes my new follow.
        authorRow.findViewById(R.id.ivHeadPortrait).performClick();
        View page = fragment(follow(), R.id.flPersonPageContainer).getView();
        waitFor("the person page", () -> text(page.findViewById(R.id.rlFans), R.id.tvSum).equals("1"));
        assertEquals("已关注", text(page, R.id.tvAttention));
        page.findViewById(R.id.tvAttention).performClick();
        // Unfollowing asks for confirmation; only the positive button sends it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the unfollow on the backend", () -> !user(me).following.containsKey(id(author)));
        idle(100);
        assertEquals("0", text(page.findViewById(R.id.rlFans), R.id.tvSum));
        assertEquals("关注", text(page, R.id.tvAttention));
        // The detail card's button reverts as well, so the unfollow reaches views of the screen
        // below.
        assertEquals("关注", text(authorRow, R.id.tvAttention));

        // rlAttention opens the author's following list, whose first row must be the account
        // followed in setup.
        page.findViewById(R.id.rlAttention).performClick();
        RecyclerView following = list(fragment(follow(), R.id.flCommonFragmentContainer).getView());
        waitFor("the following list", () -> following.findViewHolderForAdapterPosition(0) != null);
        View row = following.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(user(followed).nickname, text(row, R.id.tvNickName));
        row.findViewById(R.id.tvAttention).performClick();
        waitFor("the follow from the list", () -> user(me).following.containsKey(id(followed)));
        assertEquals("已关注", text(row, R.id.tvAttention));
    }

    /** The person page from a discover card: header, posts, the more menu's report and block. */
    @Test
    public void personPageHeaderPostsAndMoreMenu() {
        UserInfoBean author = account("13040000301");
        // Each mod call sets one profile field by its type code; the header assertions below read
        // the results.
        mod(author, 2, "J13简介");
        mod(author, 3, "2");
        mod(author, 4, "2000-01-25");
        mod(author, 5, "杭州");
        UserInfoBean fan = account("13040000302");
        call(fan, "api/user/attention_set?type=1&user_id=" + id(author), null);
        String postId = publishPost(author, "J13帖子", 0);
        // The fan's like makes the author's like-and-collect counter one.
        call(fan, "api/post/like_set?type=1&post_id=" + postId, null);
        UserInfoBean me = loginAs("13040000303");

        Activity home = startApp();
        // Tapping the card's nickname opens the person page rather than the detail.
        card(discover(home), postId).findViewById(R.id.tvNickName).performClick();
        Activity person = follow();
        View page = fragment(person, R.id.flPersonPageContainer).getView();
        RecyclerView posts = list(page);
        waitFor("the user's posts", () -> position(posts, postId) >= 0);
        assertEquals("0", text(page.findViewById(R.id.rlAttention), R.id.tvSum));
        assertEquals("1", text(page.findViewById(R.id.rlFans), R.id.tvSum));
        assertEquals("1", text(page.findViewById(R.id.rlLikeAndCollect), R.id.tvSum));
        // The expected age is the plain difference of calendar years, with no adjustment for the
        // birthday's day.
        int age = Calendar.getInstance().get(Calendar.YEAR) - 2000;
        assertEquals(age + "岁", text(page, R.id.tvSexTag));
        assertEquals("水瓶座", text(page, R.id.tvConstellation));
        assertEquals("杭州", text(page, R.id.tvShowLocation));
        assertEquals("J13简介", text(page, R.id.tvUserDesc));
        assertEquals(user(author).nickname, text(page.findViewById(R.id.personHeadView), R.id.tvCenterTitle));

        page.findViewById(R.id.personHeadView).findViewById(R.id.tvRight).performClick();
        idle(100);
        View menu = menu(person);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.tvReport).getVisibility());
        menu.findViewById(R.id.tvReport).performClick();
        // The report screen is checked from its intent only; getNextStartedActivity consumes it,
        // so it is never followed.
        Intent report = shadowOf(app()).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(id(author), report.getStringExtra("id"));
        assertEquals(1, report.getIntExtra("reportType", -1));

        // The pause lets the more button's throttle pass before it is tapped again.
        pause(1000);
        page.findViewById(R.id.personHeadView).findViewById(R.id.tvRight).performClick();
        idle(100);
        menu(person).findViewById(R.id.tvBlack).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the block answered", () -> "已加入黑名单".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(user(me).blocked.containsKey(id(author)));
    }

    /** The detail card's share chooser: five platforms each count a share, copy link, then delete one's own post. */
    @Test
    public void shareAndDeleteOwnPost() {
        UserInfoBean me = loginAs("13040000401");
        String postId = publishPost(me, "J21帖子", 0);
        // Registering these packages with the shadow package manager makes them count as installed
        // for the share paths.
        for (String client : new String[]{"com.tencent.mm", "com.tencent.mobileqq"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = client;
            shadowOf(app().getPackageManager()).installPackage(info);
        }

        Activity home = startApp();
        RecyclerView discover = discover(home);
        card(discover, postId).performClick();
        RecyclerView related = list(fragment(follow(), R.id.flPostDetailContainer).getView());
        View share = card(related, postId).findViewById(R.id.shareOperation);
        int[] platforms = {R.id.share_dialog_wechat, R.id.share_dialog_moment, R.id.share_dialog_qq,
                R.id.share_dialog_qzone, R.id.share_dialog_weibo};
        for (int i = 0; i < platforms.length; i++) {
            Activity chooser = openChooser(share);
            chooser.findViewById(platforms[i]).performClick();
            // Each platform tap starts a share screen, which is waited for before following.
            waitFor("the share screen", () -> shadowOf(app()).peekNextStartedActivity() != null);
            Activity sharing = follow();
            int shares = i + 1;
            // The share screen may start itself again, which is delivered as a new intent because
            // Robolectric does not route it, or start another screen, which is followed; the wait
            // ends when share_num reaches i + 1, e.g. 3 after the third platform.
            waitFor("share " + shares + " on the backend", () -> {
                Intent next = shadowOf(app()).peekNextStartedActivity();
                if (next != null && next.getComponent().getClassName().equals(sharing.getClass().getName())) {
                    InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(sharing, shadowOf(app()).getNextStartedActivity());
                } else if (next != null) {
                    follow();
                }
                return post(postId).share_num == shares;
            });
            assertTrue(sharing.isFinishing());
            // Handing the share result to the chooser closes it, as the next assertion checks.
            shadowOf(chooser).receiveResult(sharing.getIntent(), Activity.RESULT_OK, null);
            assertTrue(chooser.isFinishing());
            // Both screens are destroyed so they stop receiving events in the next round.
            destroy(sharing);
            destroy(chooser);
        }

        Activity chooser = openChooser(share);
        chooser.findViewById(R.id.share_dialog_copylink).performClick();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        waitFor("the link copied", () -> clipboard.hasPrimaryClip());
        // The copied link is the API base URL, the share page path and the post id.
        assertEquals(server.apiUrl() + "app/share.html?post_id=" + postId, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Report is hidden on one's own post, and delete is offered in its place.
        assertEquals(View.GONE, chooser.findViewById(R.id.share_dialog_report).getVisibility());
        chooser.findViewById(R.id.share_dialog_delete_post).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the post deleted", () -> post(postId) == null && chooser.isFinishing());
        // The deleted post disappears from both the related feed and the discover grid.
        assertEquals(-1, position(related, postId));
        assertEquals(-1, position(discover, postId));
    }

    /** Report a post from the share chooser: choose two reasons, submit, the backend keeps the report. */
    @Test
    public void reportPost() {
        UserInfoBean author = account("13040000501");
        String postId = publishPost(author, "J22帖子", 0);
        UserInfoBean me = loginAs("13040000502");

        Activity home = startApp();
        card(discover(home), postId).performClick();
        View post = card(list(fragment(follow(), R.id.flPostDetailContainer).getView()), postId);
        Activity chooser = openChooser(post.findViewById(R.id.shareOperation));
        // On another user's post delete is hidden and report is offered.
        assertEquals(View.GONE, chooser.findViewById(R.id.share_dialog_delete_post).getVisibility());
        chooser.findViewById(R.id.share_dialog_report).performClick();
        Activity reportScreen = follow();
        View report = fragment(reportScreen, R.id.flReportContainer).getView();
        // Submit stays disabled until at least one reason is chosen.
        assertFalse(report.findViewById(R.id.btSubmit).isEnabled());
        report.findViewById(R.id.rlReport1).performClick();
        report.findViewById(R.id.rlReport3).performClick();
        assertTrue(report.findViewById(R.id.ivReporIcon3).isSelected());
        report.findViewById(R.id.btSubmit).performClick();
        waitFor("the report screen closed", reportScreen::isFinishing);
        assertEquals("提交成功，我们会尽快处理并反馈处理结果", ShadowToast.getTextOfLatestToast());
        synchronized (server.store()) {
            Map<String, String> kept = null;
            // The last report on this post wins, so an earlier report on it is never checked.
            for (Map<String, String> r : server.store().reports) {
                kept = postId.equals(r.get("id")) ? r : kept;
            }
            assertEquals(id(me), kept.get("user_id"));
            // The chosen rows 1 and 3 appear as their numbers and their labels, each joined by a
            // space.
            assertEquals("1 3", kept.get("type"));
            assertEquals("违法违规 垃圾广告", kept.get("content"));
        }
    }

    /** My collection from the slide menu, latest favourite first; unfavouriting in the detail removes it. */
    @Test
    public void myCollection() {
        UserInfoBean author = account("13040000601");
        String kept = publishPost(author, "J23留下的", 0);
        String dropped = publishPost(author, "J23取消的", 0);
        UserInfoBean me = loginAs("13040000602");
        call(me, "api/post/favorite_set?type=1&post_id=" + kept, null);
        // The pause gives the two favourites different times, so the newer one, dropped, is listed
        // first.
        pause(1100);
        call(me, "api/post/favorite_set?type=1&post_id=" + dropped, null);

        Activity home = startApp();
        home.findViewById(R.id.tvCollection).performClick();
        Activity collection = follow();
        RecyclerView favourites = list(fragment(collection, R.id.flCollectContainer).getView());
        waitFor("the collection", () -> position(favourites, kept) >= 0);
        assertEquals(0, position(favourites, dropped));
        assertEquals(1, position(favourites, kept));

        card(favourites, dropped).performClick();
        View post = card(list(fragment(follow(), R.id.flPostDetailContainer).getView()), dropped);
        post.findViewById(R.id.collectOperation).performClick();
        waitFor("the favourite gone", () -> !post(dropped).favorites.containsKey(id(me)));
        // Finishing and destroying the old collection keeps it from reacting to the unfavourite.
        collection.finish();
        destroy(collection);

        pause(1000);
        home.findViewById(R.id.tvCollection).performClick();
        RecyclerView again = list(fragment(follow(), R.id.flCollectContainer).getView());
        // The new collection screen loads afresh, with kept first and dropped gone.
        waitFor("the collection again", () -> position(again, kept) >= 0);
        assertEquals(0, position(again, kept));
        assertEquals(-1, position(again, dropped));
    }

    /** What the system does to a finished screen (Robolectric leaves it alive, still subscribed to events). */
    private static void destroy(Activity activity) {
        // Pause, stop, destroy is the order the system uses when it tears a screen down.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
        instrumentation.callActivityOnDestroy(activity);
    }

    private Activity openChooser(View share) {
        // Each tap on the share button is preceded by a pause so its throttle lets it through.
        pause(1000);
        share.performClick();
        return follow();
    }

    private void mod(UserInfoBean user, int type, String con) {
        JsonObject body = new JsonObject();
        body.addProperty("type", type);
        body.addProperty("con", con);
        call(user, "api/user/mod", body);
    }

    private View menu(Activity activity) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof CmtOperationMenuFragment && f.getView() != null) {
                return f.getView();
            }
        }
        // Throws when no menu fragment with a view is attached, failing the test.
        throw new AssertionError("no menu shown");
    }

    private Store.User user(UserInfoBean user) {
        synchronized (server.store()) {
            return server.store().users.get(id(user));
        }
    }

    private static RecyclerView discover(Activity home) {
        // Page 1 of the home's ViewPager holds the discover grid.
        return list(((IndexAdapter) ((ViewPager) home.findViewById(R.id.vpIndex)).getAdapter()).getItem(1).getView());
    }

    /** Real time, for the clicks' throttles. */
    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupted sleep fails the test instead of going on early.
            throw new AssertionError(e);
        }
    }

    private static String id(UserInfoBean user) {
        return user.getLogin_info().getUser().getUser_id();
    }

    private Store.Post post(String postId) {
        synchronized (server.store()) {
            return server.store().posts.get(postId);
        }
    }

    private static RecyclerView list(View root) {
        return root.findViewById(R.id.rc);
    }

    private static Fragment fragment(Activity activity, int container) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(container);
    }

    @SuppressWarnings("unchecked")
    private static int position(RecyclerView rc, String postId) {
        // The index is in the adapter's list, header entry included; -1 comes back when the
        // adapter is null or the post is absent.
        BaseHeaderAndFooterAdapter<Object> adapter = (BaseHeaderAndFooterAdapter<Object>) rc.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getmList().size(); i++) {
            Object item = adapter.getmList().get(i);
            if (item instanceof GoodsDetailBean && postId.equals(((GoodsDetailBean) item).getPost_id())) {
                return i;
            }
        }
        return -1;
    }

    /** The shown card of this post, once the list holds it. */
    private View card(RecyclerView rc, String postId) {
        waitFor("post " + postId + " in the list", () -> position(rc, postId) >= 0);
        int pos = position(rc, postId);
        // Scrolling and idling lay the card out so its view holder exists; a holder still missing
        // fails with the post and position.
        rc.scrollToPosition(pos);
        idle(100);
        RecyclerView.ViewHolder holder = rc.findViewHolderForAdapterPosition(pos);
        if (holder == null) {
            throw new AssertionError("no view for post " + postId + " at " + pos);
        }
        return holder.itemView;
    }
}
