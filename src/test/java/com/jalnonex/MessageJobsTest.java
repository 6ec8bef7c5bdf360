/*
 * Exercises private messages and the message lists through the UI, with accounts and events
 * prepared by backend calls. The chat test follows a friend, opens messages from the home, starts
 * a chat from the start-chat list, sends a line, then reopens messages to find that conversation.
 * The list test has another account like, collect, follow and comment, checks the three counters
 * and lists, and deletes the comment through its menu and confirm dialog, checking the backend no
 * longer holds it. openMessages is the common entry, and text reads a counter as "" while it is
 * hidden.
 */
package com.jalnonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hx.act.ChatActivity;
import com.jalnonex.activity.MessageActivity;
import com.jalnonex.activity.MyNewListActivity;
import com.jalnonex.data.UserInfoBean;
import com.jalnonex.fragment.CmtOperationMenuFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

/** Messages and chat, and the message lists. */
public class MessageJobsTest extends AppTestBase {

    /** Messages from the menu, start a chat with a followed user, send; it shows in the chat and the list. */
    @Test
    public void messagesChatSendShowsInChatAndList() throws InterruptedException {
        UserInfoBean me = loginAs("13060000241");
        UserInfoBean friend = account("13060000242");
        String friendNick = friend.getLogin_info().getUser().getNickname();
        // Following the friend puts them in the start-chat screen's list.
        call(me, "api/user/attention_set?type=1&user_id=" + friend.getLogin_info().getUser().getUser_id(), null);

        Activity home = startApp();
        Activity messages = openMessages(home);
        // The empty placeholder shows before any conversation exists.
        assertTrue(texts(messages.findViewById(R.id.flMessageContainer)).contains("暂无私信"));

        // tvRight on the messages screen starts the new-chat screen.
        messages.findViewById(R.id.tvRight).performClick();
        Activity startChat = follow();
        View friendRow = waitForRow(startChat.findViewById(R.id.rc), friendNick);
        friendRow.performClick();
        Activity chat = follow();
        assertTrue(chat instanceof ChatActivity);
        // The chat title is filled in after the screen opens, so the test waits for the nickname.
        waitFor("chat title", () -> texts(chat.findViewById(R.id.hvHeadView)).contains(friendNick));

        ((EditText) chat.findViewById(R.id.etChatInput)).setText("你好，J24");
        chat.findViewById(R.id.tvChatSend).performClick();
        // Letting the main looper run renders the sent message and clears the input.
        idle(100);
        assertTrue(texts(chat.findViewById(R.id.rvChatMessage)).contains("你好，J24"));
        assertEquals("", ((EditText) chat.findViewById(R.id.etChatInput)).getText().toString());

        Thread.sleep(1100); // the menu keeps only the first tap of each (real) second
        // A second messages screen is opened, so its conversation list is built anew and must show
        // the sent line.
        Activity again = openMessages(home);
        View row = waitForRow(again.findViewById(R.id.rvConversation), friendNick);
        assertTrue(texts(row).contains("你好，J24"));
        assertFalse(texts(again.findViewById(R.id.flMessageContainer)).contains("暂无私信"));
    }

    /** Another user likes, collects, follows and comments; the three lists show it; a comment is deleted. */
    @Test
    public void messageListsFromOtherUserAndDeleteComment() {
        UserInfoBean me = loginAs("13060000251");
        UserInfoBean other = account("13060000252");
        String myId = me.getLogin_info().getUser().getUser_id();
        String otherNick = other.getLogin_info().getUser().getNickname();
        String postId = publishPost(me, "J25帖子", 0);
        // Each call runs with the other account's token, so every action becomes an event for me
        // on my post or my profile.
        call(other, "api/post/like_set?type=1&post_id=" + postId + "&post_user_id=" + myId, null);
        call(other, "api/post/favorite_set?type=1&post_id=" + postId + "&post_user_id=" + myId, null);
        call(other, "api/user/attention_set?type=1&user_id=" + myId, null);
        JsonObject cmt = new JsonObject();
        cmt.addProperty("post_id", postId);
        cmt.addProperty("content", "J25评论");
        call(other, "api/comment/add", cmt);

        Activity home = startApp();
        Activity messages = openMessages(home);
        // The like and the favourite are counted together, hence "2"; the wait covers the load,
        // and the other two counters are read after it.
        waitFor("counts", () -> "2".equals(text(messages, R.id.tvLikeAndCollectNum)));
        assertEquals("1", text(messages, R.id.tvNewFansNum));
        assertEquals("1", text(messages, R.id.tvNewCommentNum));

        messages.findViewById(R.id.rlLikeAndCollect).performClick();
        Activity likes = follow();
        assertTrue(likes instanceof MyNewListActivity);
        waitForRow(likes.findViewById(R.id.rc), otherNick);
        List<String> likeTexts = texts(likes.findViewById(R.id.rc));
        assertTrue(likeTexts.toString(), likeTexts.contains("赞了你的帖子") && likeTexts.contains("收藏了你的帖子"));
        // Back closes the list so the next click lands on the messages screen.
        likes.onBackPressed();
        assertTrue(likes.isFinishing());

        messages.findViewById(R.id.rlNewFans).performClick();
        Activity fans = follow();
        assertTrue(texts(waitForRow(fans.findViewById(R.id.rc), otherNick)).contains("回粉"));

        messages.findViewById(R.id.rlNewComment).performClick();
        Activity comments = follow();
        View row = waitForRow(comments.findViewById(R.id.rc), otherNick);
        assertTrue(texts(row).containsAll(Arrays.asList("评论了你的帖子", "J25评论")));
        row.performClick();
        idle(100);
        // Tapping a comment row adds CmtOperationMenuFragment; it is found by type among the
        // fragments, and get() fails the test if it is missing.
        CmtOperationMenuFragment menu = (CmtOperationMenuFragment) ((AppCompatActivity) comments)
                .getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CmtOperationMenuFragment).findFirst().get();
        menu.getView().findViewById(R.id.tvDeleteCmt).performClick();
        idle(100);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecyclerView rc = comments.findViewById(R.id.rc);
        waitFor("comment removed", () -> !texts(rc).contains("J25评论"));
        synchronized (server.store()) {
            // After the delete no comment on the post may remain in the backend store.
            assertTrue(server.store().comments.values().stream().noneMatch(c -> postId.equals(c.post_id)));
        }
        messages.onBackPressed();
        assertTrue(messages.isFinishing());
    }

    private Activity openMessages(Activity home) {
        home.findViewById(R.id.tvMessage).performClick();
        Activity messages = follow();
        assertTrue(messages instanceof MessageActivity);
        idle(100);
        return messages;
    }

    /**
     * A hidden counter reads as "", so a counter hidden at zero never compares by stale text.
     */
    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

}
