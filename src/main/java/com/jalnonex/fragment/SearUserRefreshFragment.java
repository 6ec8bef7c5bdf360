/*
 * Shows user search results as a paged list and stops inline video that leaves the visible area.
 * The query is a static string read on every page request, and the application calls
 * searchContentUserFragment to rerun the search once onInit has run. Refresh results are kept only
 * if the items are users and the adapter is still the user adapter. For a logged-in user an empty
 * first result triggers one reload before a no-result tip appears. A PlayerManager is paused and
 * resumed with the fragment's lifecycle.
 */
package com.jalnonex.fragment;

import android.graphics.Color;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import butterknife.BindView;

import com.jalnonex.POEventBus;
import com.jalnonex.R;
import com.jalnonex.activity.SearchActivity;
import com.jalnonex.adapter.BaseHeaderAndFooterAdapter;
import com.jalnonex.adapter.SearchUserListAdapter;
import com.jalnonex.base.BaseApplication;
import com.jalnonex.base.EventConstant;
import com.jalnonex.base.SimpleListRefreshFragment;
import com.jalnonex.data.AbsFeedBean;
import com.jalnonex.data.UserInfoBean;
import com.jalnonex.data.eventbus.PublishPostDesc;
import com.jalnonex.presenter.SimpleListRefreshPresenter;
import com.jalnonex.rx.RetrofitManager;
import com.jalnonex.utils.PlayerManager;
import com.jalnonex.utils.PreferenceUtils;
import com.jalnonex.utils.UIUtils;
import com.jalnonex.view.BasePlayer;
import com.jalnonex.view.UploadPostView;

import io.reactivex.Observable;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearUserRefreshFragment extends SimpleListRefreshFragment implements BaseApplication.SearchContentUser, BaseHeaderAndFooterAdapter.AutoLoadMoreCallback {
    /**
     * Static, so every instance and every page request see the same query; it starts empty.
     */
    public static String searchContent = "";
    private PublishPostDesc publishPostDesc;

    @BindView(R.id.upv)
    UploadPostView upv;

    private String TAG = "SearUserRefreshFragment";

    /**
     * Screen y of the list's top edge, measured once after layout and used by the scroll listener;
     * it stays 0 until then.
     */
    private int rcInScreenY = 0;
    /**
     * Set in onInit; until then, search requests from the application are ignored because the list
     * views are not ready.
     */
    private boolean inited = false;

    @Type
    private int type = Type.UNLOGIN;

    PlayerManager playerManager = new PlayerManager();


    /**
     * Registers this instance with the application as the receiver of user-search requests as soon
     * as it is created, and picks the starting type from the stored login state.
     */
    public SearUserRefreshFragment() {
        BaseApplication.application.setSearchContentUser(this);
        resetType();
    }

    @Override
    protected void onInit() {
        super.onInit();
        Log.d(TAG, "onInit");
        inited = true;
        setBackgroundColor(Color.WHITE);
        getAdapter();
        init();

        // Posted so the location is read after the list has been laid out; read immediately, it
        // could still be zero.
        rc.post(() -> {
            int[] location = new int[2];
            rc.getLocationOnScreen(location);
            rcInScreenY = location[1];
        });

        // Stop the playing video once it scrolls out of the visible list area
        rc.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                BasePlayer basePlayer = playerManager.getBasePlayer();
                if (basePlayer != null) {
                    int[] location = new int[2];
                    basePlayer.getLocationOnScreen(location);
                    // The player is released when its bottom edge is above the list top, or when
                    // its top minus the status bar height is below the screen height. For example,
                    // with the list top at 200, a 300-pixel player at y=-150 has its bottom at
                    // 150, above 200, so it is unregistered.
                    if ((location[1] + basePlayer.getHeight() < rcInScreenY) || (location[1] - UIUtils.getStatusBarHeight() > UIUtils.getScreenHeight())) {
                        playerManager.unRegister(basePlayer);
                    }
                }
            }
        });
        // Pull-to-refresh stays off; results come from init or from a new search instead.
        refresh.setEnabled(false);

    }

    @Override
    public void init() {
        Log.d(TAG, "initinit");
        // Loads only when nothing has been fetched yet and both the list and the refresh views
        // exist, so calls after the first page do nothing.
        if (getPage() == 0 && rc != null && refresh != null) {
            refresh.setEnabled(false);
            onRefresh();
        }
    }

    private void resetType() {
        Log.d(TAG, "resetType");
        if (PreferenceUtils.isLogin()) {
            this.type = Type.LOGINED;
        } else {
            this.type = Type.UNLOGIN;
        }
    }

    @Override
    protected void onFirstRefresh() {
        super.onFirstRefresh();
        Log.d(TAG, "onFirstRefresh");
        base_refresh_tips.showTips(8, 4, null);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        Log.d(TAG, "getLayoutManager");
        return new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    }

    @Override
    protected BaseHeaderAndFooterAdapter buildAdapter() {
        Log.d(TAG, "buildAdapter");
        setLoadMoreEnable(true);
        return new SearchUserListAdapter(rc, this, 16);
    }

    @Override
    protected SimpleListRefreshPresenter buildPresenter() {
        Log.d(TAG, "buildPresenter");
        return new SimpleListRefreshPresenter(this) {

            @Override
            public Observable<AbsFeedBean> getCall(int page) {
                return wrap(RetrofitManager.getmApiService().getSearchUserResult(page, searchContent));
            }
        };
    }

    @Override
    public int getNoLessThan() {
        return 6;
    }

    @Override
    public void onRefreshEmpty() {
        Log.d(TAG, "onRefreshEmpty");
        super.onRefreshEmpty();
        // A logged-in user's first empty result moves type to LOGINED_NO_ATTENTION and reloads
        // once. A second empty result, or any empty result when not logged in, shows the no-result
        // tip, whose action calls back into the application.
        if (type == Type.LOGINED) {
            type = Type.LOGINED_NO_ATTENTION;
            reset();
            init();
        } else if (type == Type.UNLOGIN || type == Type.LOGINED_NO_ATTENTION) {
            base_refresh_tips.showTips(11, 2, t -> BaseApplication.application.searchNoResultBack());
        }
    }

    @Override
    public void onRefreshFail() {
        super.onRefreshFail();
        Log.d(TAG, "onRefreshEmpty");
        // Tapping the failure tip retries through init, which reloads only while the page is still
        // 0.
        base_refresh_tips.showTips(8, 1, t -> init());

    }

    @Override
    public void onRefreshSuccess(List list) {
        // Results whose first item is not a user, or that arrive while the adapter is of another
        // type, are dropped: requestState is set to -1 and the list is left unchanged.
        if (!(list.get(0) instanceof UserInfoBean.LoginInfoBean.UserBean) || !(getAdapter() instanceof SearchUserListAdapter)) {
            requestState = -1;
            return;
        }
        super.onRefreshSuccess(list);
        Log.d(TAG, "onRefreshSuccess");
        base_refresh_tips.showTips(8, 3, null);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_attention_list;
    }

    @Override
    protected boolean isEventBus() {
        return true;
    }

    @Override
    public void onLoadMoreEmpty() {
        super.onLoadMoreEmpty();
    }

    @Override
    public void onLoadMoreFail() {
        super.onLoadMoreFail();
    }

    @Override
    public void onLoadMoreSuccess(List list) {
        super.onLoadMoreSuccess(list);
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResumeonResume");
        try {
            resume();
        } catch (Exception e) {

        }
    }

    private void resume() {
        // Looks for an open comment detail fragment by its class-name tag; playback resumes only
        // when none is present.
        Fragment fragmentByTag = ((FragmentActivity) getContext()).getSupportFragmentManager().findFragmentByTag(CommentDetailListFragment.class.getSimpleName());
        if (getActivity() instanceof SearchActivity) {
            // Inside the search screen, the player also resumes only when that activity reports
            // this fragment as visible.
            if (((SearchActivity) getActivity()).fragmentVisiable(this) && playerManager != null && fragmentByTag == null) {
                playerManager.onResme();
            }
        } else {
            if (playerManager != null && fragmentByTag == null) {
                playerManager.onResme();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pause();
    }

    private void pause() {
        if (playerManager != null) {
            playerManager.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Runs only after onInit; it resets the request state and loads page 1 with the current static
     * query.
     */
    @Override
    public void searchContentUserFragment(String t) {
        Log.d("searchContentUsernt", "content:" + t);
        Log.d("searchContentUsernt", "inited:" + inited);
        if (inited) {
            resetRequestState();
            loadData(1, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoginThread(POEventBus event) {
        // On a login state change the rows are rebound so they redraw, without refetching the
        // data.
        if (event.getId() == EventConstant.LOGIN_STATE_CHANGED) {
            getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Login-based state that decides what an empty refresh does.
     */
    @IntDef({Type.UNLOGIN, Type.LOGINED, Type.LOGINED_NO_ATTENTION})
    public @interface Type {
        int UNLOGIN = 0;
        int LOGINED = 1;
        int LOGINED_NO_ATTENTION = 2;
    }
}
