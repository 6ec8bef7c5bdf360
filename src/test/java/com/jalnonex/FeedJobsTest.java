package com.jalnonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnonex.activity.LoginActivityStep1;
import com.jalnonex.activity.PostDetailAct;
import com.jalnonex.adapter.BaseHeaderAndFooterAdapter;
import com.jalnonex.adapter.IndexAdapter;
import com.jalnonex.data.ColdStartBean;
import com.jalnonex.data.GoodsDetailBean;
import com.jalnonex.data.UserInfoBean;
import com.jalnonex.view.BasePlayer;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The attention feed, the discover feed, picture and video post details. */
public class FeedJobsTest extends AppTestBase {

    /** Cold start when logged out and when following nobody, follow from it, then the followed posts, newest first, paging on. */
    @Test
    public void attentionFeedFromColdStartToFollowedPosts() {
        UserInfoBean author = account("13030000601");
        String authorId = author.getLogin_info().getUser().getUser_id();
        List<String> posts = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            posts.add(0, publishPost(author, "关注" + i, 0));
        }
        for (String fan : new String[]{"13030000602", "13030000603", "13030000604"}) {
            // A few fans put the author among the first recommendations whatever other tests made.
            call(account(fan), "api/user/attention_set?type=1&user_id=" + authorId, null);
        }
        Activity home = startApp();
        RecyclerView rc = list(home, 0);
        waitFor("recommendations", () -> card(rc, authorId) != null);
        card(rc, authorId).findViewById(R.id.tvAttention).performClick();
        assertEquals(LoginActivityStep1.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        UserInfoBean me = loginAs("13030000605");
        Object loggedOut = rc.getAdapter();
        // What LoginActivityStep2 posts after a phone login.
        EventBus.getDefault().post(POEventBus.create(0, "", "phonelogin"));
        waitFor("recommendations after login", () -> rc.getAdapter() != loggedOut && card(rc, authorId) != null);
        TextView follow = card(rc, authorId).findViewById(R.id.tvAttention);
        follow.performClick();
        assertEquals("已关注", follow.getText().toString());
        waitFor("the follow on the backend", () -> {
            synchronized (server.store()) {
                return server.store().user(me.getLogin_info().getUser().getUser_id()).following.containsKey(authorId);
            }
        });

        // The list stays on the recommendations after a follow; a pull shows the followed posts.
        pull(page(home, 0).findViewById(R.id.refresh));
        waitFor("the followed posts", () -> ids(rc).size() >= 10);
        assertEquals(posts.subList(0, 10), ids(rc));
        assertTrue(texts(rc).toString(), texts(rc).contains("关注12"));
        rc.scrollBy(0, 50000);
        waitFor("second page", () -> ids(rc).size() >= 12);
        assertEquals(posts, ids(rc));
    }

    /** Two-column grid of the newest posts, paging on, pull to refresh, the cached feed shown at the next start. */
    @Test
    public void discoverFeedPagesRefreshesAndShowsCacheFirst() {
        UserInfoBean author = account("13030000701");
        List<String> mine = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            mine.add(0, publishPost(author, "发现" + i, 0));
        }
        Activity home = startApp();
        RecyclerView rc = list(home, 1);
        assertTrue(rc.getLayoutManager() instanceof StaggeredGridLayoutManager);
        assertEquals(2, ((StaggeredGridLayoutManager) rc.getLayoutManager()).getSpanCount());
        waitFor("first page", () -> ids(rc).size() >= 10);
        assertEquals(mine.subList(0, 10), ids(rc).subList(0, 10));
        assertTrue(texts(rc).toString(), texts(rc).contains("用户0701"));

        rc.scrollBy(0, 20000);
        waitFor("second page", () -> ids(rc).size() >= 12);
        assertEquals(mine, ids(rc).subList(0, 12));

        String fresh = publishPost(author, "发现新", 0);
        pull(page(home, 1).findViewById(R.id.refresh));
        waitFor("refreshed first page", () -> ids(rc).get(0).equals(fresh));
        assertEquals(10, ids(rc).size());
        List<String> shown = ids(rc);

        home.finish();
        String later = publishPost(author, "发现后", 0);
        Activity second;
        synchronized (server.store()) {
            // The backend holds its answers: the next start shows the feed kept from the last refresh.
            second = startApp();
            assertEquals(shown, ids(list(second, 1)));
        }
        RecyclerView again = list(second, 1);
        waitFor("the new first page", () -> ids(again).get(0).equals(later));
    }

    /** A discover card opens the picture post's detail: the post first, then its related feed. */
    @Test
    public void pictureCardOpensDetailWithRelatedFeed() {
        UserInfoBean author = account("13030000801");
        String older = publishPost(author, "图详旧", 0);
        String other = publishPost(account("13030000802"), "图详别人", 0);
        String post = publishPost(author, "图详", 0);
        Activity detail = openFromDiscover(post);
        assertTrue(detail instanceof PostDetailAct);
        RecyclerView rc = detail.findViewById(R.id.rc);
        waitFor("related feed", () -> ids(rc).size() > 2);
        // The same author's other posts come first, then the newest of the others.
        assertEquals(post, ids(rc).get(0));
        assertEquals(older, ids(rc).get(1));
        assertEquals(other, ids(rc).get(2));
        List<String> shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("发现") && shown.contains("图详") && shown.contains("用户0801"));
    }

    /** A video card opens the vertical pager of related videos; each page plays, pauses on a tap, pages on. */
    @Test
    public void videoCardOpensPagerOfPlayingVideos() {
        UserInfoBean author = account("13030000901");
        List<String> videos = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            videos.add(0, publishPost(author, "视频" + i, 1));
        }
        Activity detail = openFromDiscover(videos.get(0));
        RecyclerView pager = detail.findViewById(R.id.list);
        assertTrue(pager instanceof RecyclerViewPager);
        waitFor("related videos", () -> ids(pager).size() >= 11);
        assertEquals(videos.subList(0, 11), ids(pager).subList(0, 11));

        BasePlayer first = player(pager, 0);
        waitFor("first video plays", () -> first.getCurrentState() == BasePlayer.PlayerState.STARED);
        tap(first.findViewById(R.id.flPlayerContainer));
        assertEquals(View.VISIBLE, first.findViewById(R.id.rlBottomPanel).getVisibility());
        tap(first.findViewById(R.id.ivFullPlayAndPauseIcon));
        assertEquals(BasePlayer.PlayerState.PAUSED, first.getCurrentState());
        assertEquals(R.mipmap.ic_full_play_icon, shadowOf(((ImageView) first.findViewById(R.id.ivFullPlayAndPauseIcon)).getDrawable()).getCreatedFromResId());
        tap(first.findViewById(R.id.ivFullPlayAndPauseIcon));
        assertEquals(BasePlayer.PlayerState.STARED, first.getCurrentState());

        pager.smoothScrollToPosition(1);
        idle(2000);
        BasePlayer second = player(pager, 1);
        waitFor("second video plays", () -> second.getCurrentState() == BasePlayer.PlayerState.STARED);
        assertEquals(-1, first.getCurrentState());

        pager.scrollToPosition(5);
        waitFor("next page of related videos", () -> ids(pager).size() >= 12);
        assertEquals(videos.get(11), ids(pager).get(11));
    }

    /** Starts the app and taps the discover card of the post, which must be the newest. */
    private Activity openFromDiscover(String postId) {
        Activity home = startApp();
        RecyclerView grid = list(home, 1);
        waitFor("discover feed", () -> !ids(grid).isEmpty() && ids(grid).get(0).equals(postId));
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = follow();
        idle(500);
        return detail;
    }

    /** The shown cold-start card of this user, or null. */
    private static View card(RecyclerView rc, String userId) {
        for (int i = 0; i < rc.getChildCount(); i++) {
            View child = rc.getChildAt(i);
            Object item = ((BaseHeaderAndFooterAdapter<?>) rc.getAdapter()).get(rc.getChildAdapterPosition(child));
            if (item instanceof ColdStartBean && ((ColdStartBean) item).getUser().getUser_id().equals(userId)) {
                return child;
            }
        }
        return null;
    }

    private static BasePlayer player(RecyclerView pager, int position) {
        return pager.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.basePlayer);
    }

    /** A finger down and up on the view, as BasePlayer's touch listeners read a tap. */
    private void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1, 1, 0));
        idle(0);
    }

    /** The view of the home's page: 0 attention, 1 discover. */
    private static View page(Activity home, int page) {
        return ((IndexAdapter) ((ViewPager) home.findViewById(R.id.vpIndex)).getAdapter()).getItem(page).getView();
    }

    private static RecyclerView list(Activity home, int page) {
        return page(home, page).findViewById(R.id.rc);
    }

    private static List<String> ids(RecyclerView rc) {
        List<String> out = new ArrayList<>();
        Object adapter = rc.getAdapter();
        if (rc instanceof RecyclerViewPager) {
            adapter = ReflectionHelpers.getField(adapter, "mAdapter");
        }
        for (Object item : ((BaseHeaderAndFooterAdapter<?>) adapter).getmList()) {
            if (item instanceof GoodsDetailBean) {
                out.add(((GoodsDetailBean) item).getPost_id());
            }
        }
        return out;
    }

    private static void pull(SwipeRefreshLayout refresh) {
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
    }
}
