package com.jalnonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.jalnonex.adapter.BaseHeaderAndFooterAdapter;
import com.jalnonex.adapter.IndexAdapter;
import com.jalnonex.data.GoodsDetailBean;
import com.jalnonex.data.UserInfoBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** J6–J9: the attention feed, the discover feed, picture and video post details. */
public class FeedJobsTest extends AppTestBase {

    /** J7: two-column grid of the newest posts, paging on, pull to refresh, the cached feed shown at the next start. */
    @Test
    public void discoverFeedPagesRefreshesAndShowsCacheFirst() {
        ShadowLog.stream = System.out;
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

    /** The view of the home's page: 0 attention, 1 discover. */
    private static View page(Activity home, int page) {
        return ((IndexAdapter) ((ViewPager) home.findViewById(R.id.vpIndex)).getAdapter()).getItem(page).getView();
    }

    private static RecyclerView list(Activity home, int page) {
        return page(home, page).findViewById(R.id.rc);
    }

    private static List<String> ids(RecyclerView rc) {
        List<String> out = new ArrayList<>();
        for (Object item : ((BaseHeaderAndFooterAdapter<?>) rc.getAdapter()).getmList()) {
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
