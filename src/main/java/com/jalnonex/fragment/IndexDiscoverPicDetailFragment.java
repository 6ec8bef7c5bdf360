/*
 * Shows one feed item passed in the fragment arguments as the first row of a vertical list and,
 * depending on its card type, pages in a related mixed feed for the same post below it. onInit
 * reads the post id and card type before calling super.onInit, then seeds the adapter and picks
 * the refresh and load-more flags. A PlayerManager created in onInit is shared with the adapter,
 * and a scroll listener releases its player once the player leaves the list area. Lifecycle calls
 * and comment, attention, delete and upload events from the event bus are passed on to the
 * adapter.
 */
package com.jalnonex.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jalnonex.POEventBus;
import com.jalnonex.R;
import com.jalnonex.adapter.BaseHeaderAndFooterAdapter;
import com.jalnonex.adapter.FindMixAdapter;
import com.jalnonex.base.EventConstant;
import com.jalnonex.base.SimpleListRefreshFragment;
import com.jalnonex.data.AbsFeedBean;
import com.jalnonex.data.FirstLevelCmtBean;
import com.jalnonex.data.GoodsDetailBean;
import com.jalnonex.data.UserInfoBean;
import com.jalnonex.data.eventbus.CmtIncrease;
import com.jalnonex.data.eventbus.CmtReduce;
import com.jalnonex.data.eventbus.SyncCmtCount;
import com.jalnonex.presenter.SimpleListRefreshPresenter;
import com.jalnonex.rx.RetrofitManager;
import com.jalnonex.utils.PlayerManager;
import com.jalnonex.utils.UIUtils;
import com.jalnonex.view.BasePlayer;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IndexDiscoverPicDetailFragment extends SimpleListRefreshFragment<GoodsDetailBean> implements BaseHeaderAndFooterAdapter.AutoLoadMoreCallback {
    /**
     * Screen Y of the list's top edge, measured in a posted runnable after layout; it stays 0
     * until that runnable has run.
     */
    private int rcInScreenY;
    private PlayerManager playerManager;
    private int cardItemType;
    String post_id;

    @Override
    protected boolean isEventBus() {
        return true;
    }

    @Override
    protected boolean getHeadVisiable() {
        return true;
    }

    @Override
    public int getNoLessThan() {
        return 6;
    }


    @Override
    protected void onInit() {

        Bundle bundle = getArguments();
        final GoodsDetailBean goodsDetailBean = bundle.getParcelable("goodsDetailBean");
        // Defaults to 3 when absent; 15 switches the feed request to type 2 and disables refresh,
        // and six other types disable loading entirely.
        cardItemType = bundle.getInt("cardItemType", 3);
        final String title = bundle.getString("title", "");
        // Set before super.onInit; getCall sends it with every page request, and it is null when
        // no bean was passed.
        post_id = goodsDetailBean != null ? goodsDetailBean.getPost_id() : null;
        super.onInit();
        setBackgroundColor(Color.WHITE);
        if (goodsDetailBean != null) {
            hvHeadView.setBackgroundColor(Color.WHITE);
            hvHeadView.setLeftIcon(R.mipmap.back_arror);
            hvHeadView.setLeftConsumer(o -> ((FragmentActivity) getContext()).finish());
            refresh.setEnabled(false);
            playerManager = new PlayerManager();
            // Posting defers the measurement until the list has been laid out, so
            // getLocationOnScreen returns its real position.
            rc.post(new Runnable() {
                @Override
                public void run() {
                    int rcLocation[] = new int[2];
                    rc.getLocationOnScreen(rcLocation);
                    rcInScreenY = rcLocation[1];
                }
            });
            // release the player once it has scrolled out of the visible list area
            rc.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    BasePlayer playView = playerManager.getBasePlayer();
                    if (playView != null) {
                        int location[] = new int[2];
                        playView.getLocationOnScreen(location);
                        // Example: with rcInScreenY 200, a player whose top is at 50 and height is
                        // 120 ends at 170, which is above 200, so it is unregistered. The second
                        // test catches a player whose top, less the status bar height, lies below
                        // the screen height.
                        if ((((float) location[1] + playView.getHeight()) < rcInScreenY) || (location[1] - UIUtils.getStatusBarHeight() > UIUtils.getScreenHeight())) {
                            playerManager.unRegister(playView);
                        }
                    }
                }
            });


            List<GoodsDetailBean> items = new ArrayList<>();
            items.add(goodsDetailBean);
            // The passed bean becomes the first and only item, shown before any request is made.
            getAdapter().addList(items, null, true);
            // Deferred to the head view's message queue. Type 15 turns refresh off but still loads
            // the first page; types 10, 11, 14, 18, 19 and 20 show only the passed item with no
            // loading; any other type starts loading straight away.
            hvHeadView.post(() -> {
                        if (cardItemType == 15) {
                            setRefreshEnable(false);
                            onLoading();
                        } else if (cardItemType == 11 || cardItemType == 10 || cardItemType == 14 || cardItemType == 20 || cardItemType == 18 || cardItemType == 19) {
                            setRefreshEnable(false);
                            setLoadMoreEnable(false);
                        } else {
                            onLoading();
                        }
                        hvHeadView.setCenterTitle(UIUtils.getSafeString(title, "发现"));
                    }

            );
        } else {
            ((FragmentActivity) getContext()).getSupportFragmentManager().popBackStack();
            // With no bean there is nothing to show, so the back stack is popped and the host
            // activity is finished.
            getActivity().finish();
        }


    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected BaseHeaderAndFooterAdapter<GoodsDetailBean> buildAdapter() {
        // The adapter receives the fragment's PlayerManager, the card type and the list itself.
        return new FindMixAdapter(this, playerManager, cardItemType, rc);
    }

    @Override
    protected SimpleListRefreshPresenter buildPresenter() {
        return new SimpleListRefreshPresenter(this) {
            @Override
            public Observable<AbsFeedBean> getCall(int page) {
                // Each page is keyed by post_id, with feed type 2 for card type 15 and 1
                // otherwise.
                return wrap(RetrofitManager.getmApiService().getMixFeed(page, post_id, cardItemType == 15 ? 2 : 1));
            }
        };
    }

    @Override
    protected boolean getSwipeEnable() {
        return true;
    }

    public void close() {
        getActivity().getSupportFragmentManager().popBackStack();
        getActivity().finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (playerManager != null) {
            // The null check is needed because playerManager is only created when a bean was
            // passed.
            playerManager.onResme();
        }
        getAdapter().onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playerManager != null) {
            playerManager.onPause();
        }
        getAdapter().onPause();
    }

    @Override
    public void loadMore() {
        onLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(POEventBus postEvent) {


        // Each event id is routed to its matching FindMixAdapter update, with the payload cast to
        // that event's type; the casts rely on getAdapter returning the FindMixAdapter built in
        // buildAdapter.
        if (postEvent.getId() == EventConstant.CMT_COUNT_SYNC) {
            ((FindMixAdapter) getAdapter()).syncCmtCount((SyncCmtCount) postEvent.getObject());
        } else if (postEvent.getId() == EventConstant.CMT_INCREASE) {
            ((FindMixAdapter) getAdapter()).addComment((FirstLevelCmtBean) postEvent.getObject());
        } else if (postEvent.getId() == EventConstant.CMT_DETAIL_REDUCE) {
            ((FindMixAdapter) getAdapter()).onCmtDetailReduce((CmtReduce) postEvent.getObject());
        } else if (postEvent.getId() == EventConstant.CMT_DETAIL_COUNT_SYNC) {
            ((FindMixAdapter) getAdapter()).syncCmtDetailCount((SyncCmtCount) postEvent.getObject());
        } else if (postEvent.getId() == EventConstant.CMT_COUNT_INCREASE) {
            ((FindMixAdapter) getAdapter()).cmtCountIncrease((CmtIncrease) postEvent.getObject());
        } else if (postEvent.getId() == EventConstant.CMT_REDUCE) {
            ((FindMixAdapter) getAdapter()).cmtReduce((SyncCmtCount) postEvent.getObject());
        } else if (postEvent.getId() == EventConstant.DELETE_POST) {
            ((FindMixAdapter) getAdapter()).deletePost(postEvent.getData());
            // Once a delete leaves no items, a tip is shown whose click closes the screen.
            if (getAdapter().getRealCount() <= 0) {
                base_refresh_tips.showTips(7, 2, (view) -> close());
            }
        } else if (postEvent.getId() == EventConstant.ATTENTION_SYNC) {
            ((FindMixAdapter) getAdapter()).syncAttention((UserInfoBean.LoginInfoBean.UserBean) postEvent.getObject());
        } else if (postEvent.getId() == EventConstant.ON_SHARE_ACTIVITY_SHOW || postEvent.getId() == EventConstant.ON_ONE_CMT_ACTIVITY_SHOW){
            // Uploading stays disabled while a share or comment screen is showing and is
            // re-enabled when that screen finishes.
            getAdapter().setDisableUpload();
        }else if (postEvent.getId() == EventConstant.ON_SHARE_ACTIVITY_FINISH || postEvent.getId() == EventConstant.ON_ONE_CMT_ACTIVITY_FINISH){
            getAdapter().setEnableUpload();
        }else if (postEvent.getId() == EventConstant.UPLOAD_LOG){
            getAdapter().setEnableUpload();
            getAdapter().onPause();
        }
    }

    @Override
    public void swipeFinish() {
        super.swipeFinish();
        // A completed swipe closes the screen the same way the back icon does.
        close();
    }

    /**
     * Marks int values as limited to these two constants.
     */
    @IntDef({SOURCE.FIND_RELATED, SOURCE.SEARCH_RELATED})
    public @interface SOURCE {
        int FIND_RELATED = 0x01;
        int SEARCH_RELATED = 0x02;
    }
}
