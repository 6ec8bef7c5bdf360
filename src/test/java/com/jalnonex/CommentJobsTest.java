/*
 * Three end-to-end tests that seed the backend replacement through its API as other accounts, log
 * a third account in, start the app, and drive it. Screens are opened with Router plus follow(),
 * and tests tap views and idle the main looper until lists or the backend's Store show the
 * expected state. The sheet helpers long-press or tap to open CmtOperationMenuFragment and press
 * one entry. stored and commentsOn read the Store under its monitor. sleep separates repeated taps
 * on throttled views.
 */
package com.jalnonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.Store;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.widget.EaseSwitchButton;
import com.jalnonex.activity.CmtActivity;
import com.jalnonex.activity.CmtDetailActivity;
import com.jalnonex.activity.ReportActivity;
import com.jalnonex.activity.SettingActivity;
import com.jalnonex.data.UserInfoBean;
import com.jalnonex.dialog.PublishCommentDialog;
import com.jalnonex.fragment.BlackListFragment;
import com.jalnonex.fragment.CmtOperationMenuFragment;
import com.jalnonex.fragment.CommentDetailListFragment;
import com.jalnonex.fragment.CommentListFragment;
import com.jalnonex.utils.Router;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Comments, following/fans lists, blocking. */
public class CommentJobsTest extends AppTestBase {

    @Test
    public void commentsListWriteReplyLikeDetailDeleteAndSheet() {
        UserInfoBean author = account("13050001101");
        UserInfoBean other = account("13050001102");
        String postId = publishPost(author, "评论帖", 0);
        JsonObject first = new JsonObject();
        first.addProperty("post_id", postId);
        first.addProperty("content", "别人的评论");
        // c1 is a top-level comment by the other account.
        String c1 = call(other, "api/comment/add", first).getAsJsonObject("data").get("cmt_id").getAsString();
        // Reusing the body with one_cmt_id set makes the second comment a reply to c1. The post
        // therefore starts with two comments, and the title counts replies too: 2, then 3 after
        // mine, 5 after two more replies, 3 after deleting those, and 2 after deleting mine.
        first.addProperty("one_cmt_id", c1);
        first.addProperty("content", "先到的回复");
        call(other, "api/comment/add", first);
        // Stored before startApp, so the app starts already logged in as this account.
        UserInfoBean me = loginAs("13050001103");

        Activity home = startApp();
        Router.enterCmt(home, id(author), postId, 0);
        CmtActivity cmt = (CmtActivity) follow();
        // Lets the screen's delayed work run so its list fragment is attached before it is looked
        // up.
        idle(400);
        CommentListFragment list = fragment(cmt, CommentListFragment.class);
        RecyclerView rc = list.getView().findViewById(R.id.rc);
        waitFor("the comment list", () -> texts(rc).contains("别人的评论"));
        assertEquals("2条评论", title(list));

        // An empty comment is refused; then a comment is sent.
        cmt.findViewById(R.id.etCommentInput).performClick();
        idle(0);
        fragment(cmt, PublishCommentDialog.class).getView().findViewById(R.id.tvPublish).performClick();
        idle(0);
        assertEquals("请输入评论", ShadowToast.getTextOfLatestToast());
        // The publish button takes at most one tap a second, so the next tap waits out the window.
        sleep();
        publish(cmt, "我的评论");
        waitFor("the comment to show", () -> texts(rc).contains("我的评论"));
        assertEquals("3条评论", title(list));
        // The three stored comments are c1, the earlier reply and mine.
        waitFor("the comment stored", () -> commentsOn(postId).size() == 3);

        // The replies screen; a reply, and a reply to a reply with the @ markup.
        row(rc, "别人的评论").performClick();
        CmtDetailActivity detail = (CmtDetailActivity) follow();
        CommentDetailListFragment replies = fragment(detail, CommentDetailListFragment.class);
        RecyclerView rc2 = replies.getView().findViewById(R.id.rc);
        waitFor("the replies", () -> texts(rc2).contains("先到的回复"));
        assertEquals("共1条回复", title(replies));
        // Tapping the top comment on the replies screen opens the input dialog for a reply to it.
        row(rc2, "别人的评论").performClick();
        idle(0);
        publish(detail, "回复一下");
        waitFor("the reply", () -> texts(rc2).contains("回复一下"));
        // Tapping a reply instead prefills the input with an @ mention of that reply's author.
        row(rc2, "先到的回复").performClick();
        idle(0);
        EditText input = fragment(detail, PublishCommentDialog.class).getView().findViewById(R.id.etContent);
        assertEquals("回复 @用户1102: ", input.getText().toString());
        publish(detail, input.getText() + "再回复");
        // The list renders the mention as "回复: @name text", while the store keeps the user markup
        // checked below.
        waitFor("the reply to the reply", () -> texts(rc2).contains("回复: @用户1102 再回复"));
        assertEquals("共3条回复", title(replies));
        assertEquals("5条评论", title(list));
        List<Store.Comment> stored = commentsOn(postId);
        // The assertions expect index 4 to be the newest comment and index 1 the earlier reply, so
        // reply_cmt_id points at the reply that was answered.
        assertEquals("[user userid=" + id(other) + "]用户1102[/user]再回复", stored.get(4).content);
        assertEquals(stored.get(1).cmt_id, stored.get(4).reply_cmt_id);

        // Liking the comment shows in both screens.
        row(rc2, "别人的评论").findViewById(R.id.rlLike).performClick();
        // The like lands in c1's likes set, and the row's counter then reads 1.
        waitFor("the like stored", () -> stored(st -> st.comments.get(c1).likes.contains(id(me))));
        assertEquals("1", ((TextView) row(rc2, "别人的评论").findViewById(R.id.tvLike)).getText().toString());

        // Deleting my two replies; the counts and the card's preview follow.
        for (String text : new String[] {"回复: @用户1102 再回复", "回复一下"}) {
            sheet(detail, row(rc2, text), R.id.tvDelete);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor("the reply gone", () -> !texts(rc2).contains(text));
            sleep();
        }
        assertEquals("共1条回复", title(replies));
        assertEquals("3条评论", title(list));
        waitFor("the deletes stored", () -> commentsOn(postId).size() == 3);
        detail.finish();
        idle(100);
        List<String> card = texts(row(rc, "别人的评论"));
        // Back on the list, c1's card previews its one remaining reply, the reply count and its
        // like count.
        assertTrue(card.toString(), card.contains("用户1102: 先到的回复") && card.contains("查看1条回复 >") && card.contains("1"));

        // The sheet on another's comment: copy, report the author.
        sheet(cmt, row(rc, "别人的评论"), R.id.tvCopy);
        ClipboardManager clip = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("别人的评论", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // The same card is long-pressed again, so a throttle window has to pass first.
        sleep();
        sheet(cmt, row(rc, "别人的评论"), R.id.tvReport);
        Activity report = follow();
        assertTrue(report instanceof ReportActivity);
        // The report screen receives the comment author's user id, not the comment id.
        assertEquals(id(other), report.getIntent().getStringExtra("id"));

        // Deleting one's own comment.
        sheet(cmt, row(rc, "我的评论"), R.id.tvDelete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the comment gone", () -> !texts(rc).contains("我的评论"));
        // What remains is c1 and its first reply.
        assertEquals("2条评论", title(list));
        waitFor("the delete stored", () -> commentsOn(postId).size() == 2);
    }

    @Test
    public void followingAndFansListsAndStartChatList() {
        UserInfoBean a = account("13050001401");
        UserInfoBean b = account("13050001402");
        UserInfoBean me = loginAs("13050001403");
        // Setup: me follows a and b, and a follows me. Me therefore shows 2 followed and 1 fan,
        // and a's row shows 1 fan.
        call(me, "api/user/attention_set?type=1&user_id=" + id(a), null);
        call(me, "api/user/attention_set?type=1&user_id=" + id(b), null);
        call(a, "api/user/attention_set?type=1&user_id=" + id(me), null);

        Activity home = startApp();
        Router.enterPersonPage(home, id(me), "test");
        Activity person = follow();
        waitFor("the profile", () -> texts(person.findViewById(R.id.rlAttention)).contains("2"));
        person.findViewById(R.id.rlAttention).performClick();
        Activity following = follow();
        RecyclerView rc = following.findViewById(R.id.rc);
        waitFor("the following list", () -> texts(rc).contains("用户1402"));
        assertEquals("我的关注", ((TextView) following.findViewById(R.id.tvCenterTitle)).getText().toString());
        assertTrue(texts(rc).toString(), texts(row(rc, "用户1401")).contains("已关注") && texts(rc).contains("粉丝 1"));

        // Unfollowing from the list.
        row(rc, "用户1402").findViewById(R.id.tvAttention).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Unfollowing removes b from me's following map, and the row's button reverts to its
        // follow state.
        waitFor("the unfollow", () -> stored(st -> !st.user(id(me)).following.containsKey(id(b))));
        assertTrue(texts(row(rc, "用户1402")).contains("关注"));
        following.finish();

        person.findViewById(R.id.rlFans).performClick();
        Activity fans = follow();
        RecyclerView rcFans = fans.findViewById(R.id.rc);
        waitFor("the fans list", () -> texts(rcFans).contains("用户1401"));
        assertEquals("我的粉丝", ((TextView) fans.findViewById(R.id.tvCenterTitle)).getText().toString());
        // b never followed me, so only a appears among the fans.
        assertTrue(!texts(rcFans).contains("用户1402"));
        fans.onBackPressed();
        assertTrue(fans.isFinishing());

        // The "start chat" list from messages opens a chat.
        Router.enterMessageAct(home);
        Activity messages = follow();
        messages.findViewById(R.id.tvRight).performClick();
        Activity start = follow();
        RecyclerView rcChat = start.findViewById(R.id.rc);
        waitFor("the start chat list", () -> texts(rcChat).contains("用户1401"));
        assertEquals("开始聊天", ((TextView) start.findViewById(R.id.tvCenterTitle)).getText().toString());
        // This list hides the follow button, and tapping a row opens a chat carrying that user's
        // id.
        assertEquals(View.GONE, row(rcChat, "用户1401").findViewById(R.id.tvAttention).getVisibility());
        row(rcChat, "用户1401").performClick();
        Activity chat = follow();
        assertEquals(id(a), chat.getIntent().getStringExtra("userId"));
    }

    @Test
    public void blockAndUnblockBlackListAndPrivateMessagesSwitch() {
        UserInfoBean x = account("13050001901");
        UserInfoBean y = account("13050001902");
        UserInfoBean me = loginAs("13050001903");
        // y is blocked through the API beforehand so the black list has an entry to remove later.
        call(me, "api/user/black_set?type=1&user_id=" + id(y), null);

        // Block and unblock from the person page's sheet: the chat client and the backend.
        Activity home = startApp();
        Router.enterPersonPage(home, id(x), "test");
        Activity person = follow();
        TextView more = person.findViewById(R.id.personHeadView).findViewById(R.id.tvRight);
        // The header's right drawable appears only once the profile has loaded, and the menu is
        // tapped after that.
        waitFor("the more menu", () -> more.getCompoundDrawables()[2] != null);
        personSheet(person, R.id.tvBlack);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the block", () -> "已加入黑名单".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(stored(st -> st.user(id(me)).blocked.containsKey(id(x))));
        // Blocking reaches both the backend store and the chat client's own black list.
        assertTrue(EMClient.getInstance().contactManager().getBlackListUsernames().contains(id(x)));
        // The header button is tapped again next, so a throttle window must pass.
        sleep();
        personSheet(person, R.id.tvCancleBlack);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the unblock", () -> "已移出黑名单".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(stored(st -> !st.user(id(me)).blocked.containsKey(id(x))));
        assertTrue(!EMClient.getInstance().contactManager().getBlackListUsernames().contains(id(x)));

        // Privacy settings: the black list, removing from it, the receive-private-messages switch.
        Router.enterSett(home, SettingActivity.FM_ID_SETTING);
        Activity settings = follow();
        // Waits until the settings screen has cached the push settings in Hawk before going on to
        // the security screen.
        waitFor("the push settings", () -> Hawk.get(SettingActivity.PUSHSETRESULT_KEY) != null);
        settings.findViewById(R.id.item_security).performClick();
        Activity security = follow();
        EaseSwitchButton receive = security.findViewById(R.id.switchPush);
        assertTrue(receive.isSwitchOpen());
        security.findViewById(R.id.rlBlackListItem).performClick();
        idle(500);
        BlackListFragment black = fragment(security, BlackListFragment.class);
        RecyclerView rc = black.getView().findViewById(R.id.rc);
        waitFor("the black list", () -> texts(rc).contains("用户1902"));
        row(rc, "用户1902").findViewById(R.id.tvRemoveBlackList).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // x was already unblocked above, so removing y leaves the blocked set empty.
        waitFor("the removal", () -> stored(st -> st.user(id(me)).blocked.isEmpty()));
        // The row stays in the list with its button switched back to adding.
        waitFor("the row", () -> texts(row(rc, "用户1902")).contains("加入黑名单"));
        black.getView().findViewById(R.id.tvLeft).performClick();
        idle(500);
        receive.performClick();
        // Turning the open switch off is stored as 1 at index 5 of the account's extra settings.
        waitFor("the switch stored", () -> stored(st -> st.user(id(me)).extraSetting[5] == 1));
        assertTrue(!receive.isSwitchOpen());
    }

    private void personSheet(Activity person, int entry) {
        // The header's right button opens the same operation sheet that comment long-presses use.
        person.findViewById(R.id.personHeadView).findViewById(R.id.tvRight).performClick();
        tapSheet(person, entry);
    }

    /** Long-presses a comment card and taps an entry of the action sheet. */
    private void sheet(Activity activity, View card, int entry) {
        card.performLongClick();
        tapSheet(activity, entry);
    }

    private void tapSheet(Activity activity, int entry) {
        // Idling lets the sheet fragment attach. The visibility check fails the test instead of
        // clicking an entry the sheet has hidden.
        idle(0);
        View button = fragment(activity, CmtOperationMenuFragment.class).getView().findViewById(entry);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        idle(0);
    }

    private void publish(Activity activity, String text) {
        // Expects the input dialog to be open already, and only fills and sends it.
        PublishCommentDialog dialog = fragment(activity, PublishCommentDialog.class);
        ((EditText) dialog.getView().findViewById(R.id.etContent)).setText(text);
        dialog.getView().findViewById(R.id.tvPublish).performClick();
    }

    /** The shown card of a list holding this text. */
    private static View row(RecyclerView rc, String text) {
        View row = rowWith(rc, text);
        if (row != null) {
            return row;
        }
        // The message lists the shown texts so a failure shows what the list held.
        throw new AssertionError("no card with " + text + " in " + texts(rc));
    }

    private static String id(UserInfoBean user) {
        return user.getLogin_info().getUser().getUser_id();
    }

    private List<Store.Comment> commentsOn(String postId) {
        List<Store.Comment> out = new ArrayList<>();
        // Matches are copied while the store's monitor is held, so the caller can inspect them
        // after the lock is released.
        synchronized (server.store()) {
            for (Store.Comment c : server.store().comments.values()) {
                if (c.post_id.equals(postId)) {
                    out.add(c);
                }
            }
        }
        return out;
    }

    private boolean stored(java.util.function.Predicate<Store> test) {
        synchronized (server.store()) {
            return test.test(server.store());
        }
    }

    private static String title(Fragment f) {
        return ((TextView) f.getView().findViewById(R.id.tvCenterTitle)).getText().toString();
    }

    /** The screen's last added fragment of this type. */
    @SuppressWarnings("unchecked")
    private static <T> T fragment(Activity activity, Class<T> type) {
        // The loop keeps overwriting, so the last matching fragment wins, for example the most
        // recently opened PublishCommentDialog.
        T found = null;
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                found = (T) f;
            }
        }
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName());
        }
        return found;
    }

    /** RxView's throttleFirst takes one tap a second on a view. */
    private static void sleep() {
        try {
            // 1100 ms clears the one-second throttle window with a 100 ms margin.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
