/*
 * Shows a vertically paged feed of videos that starts with the single item passed in the arguments
 * and, depending on cardItemType, either stops there or fetches related videos for that post
 * through the anonymous presenter. onInit wires the header, pager and adapter, seeds the list,
 * then after layout fires a page change from -1 to 0 so the first video is prepared; each later
 * page change prepares the new page's video and records currentPosition. Loads go through
 * getRelation, whose loading flag blocks overlapping requests until a finish callback clears it,
 * and page tracks pages received so load-more asks for page + 1. Lifecycle calls and event-bus
 * comment, attention, delete and upload events are passed on to the player manager and adapter.
 */
package com.jalnonex.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.jalnonex.POEventBus;
import com.jalnonex.R;
import com.jalnonex.activity.ShareActivity;
import com.jalnonex.adapter.BaseHeaderAndFooterAdapter;
import com.jalnonex.adapter.VideoFeedAdapter;
import com.jalnonex.base.AbsFragment;
import com.jalnonex.base.EventConstant;
import com.jalnonex.contract.SimpleListRefreshContract;
import com.jalnonex.data.AbsFeedBean;
import com.jalnonex.data.FirstLevelCmtBean;
import com.jalnonex.data.GoodsDetailBean;
import com.jalnonex.data.ShareInfo;
import com.jalnonex.data.UserInfoBean;
import com.jalnonex.data.eventbus.CmtIncrease;
import com.jalnonex.data.eventbus.CmtReduce;
import com.jalnonex.data.eventbus.SyncCmtCount;
import com.jalnonex.presenter.SimpleListRefreshPresenter;
import com.jalnonex.rx.RetrofitManager;
import com.jalnonex.swipe_refresh.core.SHSwipeRefreshLayout;
import com.jalnonex.utils.PlayerManager;
import com.jalnonex.utils.StatusBarUtil;
import com.jalnonex.utils.UIUtils;
import com.jalnonex.view.BasePlayer;
import com.jalnonex.view.HeadView;
import com.jalnonex.view.Tips;
import com.jalnonex.view.VideoFeedCardItemLayout;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPagerAdapter;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IndexDiscoverVideoDetailFragment extends AbsFragment implements SimpleListRefreshContract.View<GoodsDetailBean>, SHSwipeRefreshLayout.SHSOnRefreshListener, BaseHeaderAndFooterAdapter.AutoLoadMoreCallback {
    @BindView(R.id.refresh)
    SHSwipeRefreshLayout refresh;
    @BindView(R.id.list)
    RecyclerViewPager recycler;
    @BindView(R.id.hvHeadView)
    HeadView hvHeadView;
    @BindView(R.id.base_refresh_tips)
    Tips baseRefreshTips;


    private String post_id;
    String postTitle;
    PlayerManager playerManager;
    private VideoFeedAdapter videoFeedAdapter;
    /**
     * getCall reads post_id and cardItemType when each request is made, so both must be set before
     * the first request; onInit sets them before posting the runnable that requests. The third
     * argument is 2 for card type 15 and 1 otherwise.
     */
    SimpleListRefreshPresenter<GoodsDetailBean> simpleListRefreshPresenter = new SimpleListRefreshPresenter<GoodsDetailBean>(this) {
        @Override
        protected Observable<AbsFeedBean<GoodsDetailBean>> getCall(int page) {
            return wrap(RetrofitManager.getmApiService().getRelatedVideo(page, post_id, cardItemType == 15 ? 2 : 1));
        }
    };

    /**
     * Set to 1 by a refresh and incremented by each load-more success; it stays 0 until a response
     * arrives.
     */
    private int page = 0;

    @Override
    protected void onInit() {
        // On API 21 and above the header is pushed down by the status bar height.
        if (Build.VERSION.SDK_INT >= 21) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) hvHeadView.getLayoutParams();
            layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(getContext());
            hvHeadView.setLayoutParams(layoutParams);
            hvHeadView.setBackground(0);
        }
        Bundle args = getArguments();
        GoodsDetailBean goodsDetailBean = args.getParcelable("goodsDetailBean");
        // Defaults to 3 when the key is absent; it must be read before initListener, which passes
        // it to the adapter.
        cardItemType = args.getInt("cardItemType", 3);
        if (goodsDetailBean != null) {
            // initView must run first because it creates the PlayerManager that initListener hands
            // to the VideoFeedAdapter.
            initView();
            initListener();
            post_id = goodsDetailBean.getPost_id();
            postTitle = goodsDetailBean.getPost_title();
            List<GoodsDetailBean> list = new ArrayList<>();
            list.add(goodsDetailBean);
            videoFeedAdapter.addList(list, null, true);
            // Posted so it runs after the pager has laid out the seed item; the call from -1 to 0
            // passes the oldPosition != newPosition check, so playVideo(0) runs and
            // currentPosition becomes 0.
            recycler.post(() -> {
                onPageChangedListener.OnPageChanged(recycler, -1, 0);
                // Type 15 turns off pull-to-refresh and loads at once through onLoading; with page
                // still 0 that requests page 1.
                if (cardItemType == 15) {
                    refresh.setRefreshEnable(false);
                    onLoading();
                } else if (cardItemType == 11 ||
                        cardItemType == 10 ||
                        cardItemType == 14 ||
                        cardItemType == 20 ||
                        cardItemType == 18 ||
                        cardItemType == 19) {
                    // These types show only the seed item: refresh and load-more are both off and
                    // nothing is requested.
                    refresh.setRefreshEnable(false);
                    refresh.setLoadmoreEnable(false);
                } else {
                    refresh.setRefreshEnable(false);
                    // Any other type requests page 1 as a non-refresh load, with pull-to-refresh
                    // off.
                    getRelation(1, false);
                }
            });
        }else {
            ((FragmentActivity)getContext()).getSupportFragmentManager().popBackStack();

        }
    }

    private void initView() {
        hvHeadView.setLeftIcon(R.mipmap.back_arror_white);
        hvHeadView.setRightIcon(R.mipmap.video_feed_share_white);
        hvHeadView.setBackgroundColor(0);
        hvHeadView.getvHeadLine().setBackgroundColor(0);
        final LinearLayoutManager layout = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(layout);
        playerManager = new PlayerManager();
    }

    private void initListener() {
        hvHeadView.setLeftConsumer(o -> close());
        hvHeadView.setRightConsumer(o -> {
            //分享
            GoodsDetailBean itemData = videoFeedAdapter.get(currentPosition);
            // The share data starts from fixed values and the title from the arguments; the try
            // block then replaces user id, title and post id with those of the item on the current
            // page, and if reading them throws, the earlier values stay.
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.setAnchorname("示例");
            shareInfo.setAttendStatus(1);
            shareInfo.setCollectionStatus(1);
            shareInfo.setPostTitle(postTitle);
            shareInfo.setUserName("示例");
            try {
                shareInfo.setSuid(itemData.getUser().getUser_id());
                shareInfo.setPostTitle(itemData.getPost_title());
                shareInfo.setSuid(itemData.getUser().getUser_id());
                shareInfo.setPostId(itemData.getPost_id());
            }catch (Exception e){

            }
            Log.d("shareInfoshareIn","shareInfo:" + shareInfo.toString());
            ShareActivity.showShareView(getContext(),shareInfo);
        });
        // Also called directly from onInit and onRefreshSuccess with oldPosition -1 to start the
        // first page.
        onPageChangedListener = (old, oldPosition, newPosition) -> {
            if (oldPosition != newPosition) {
                playVideo(newPosition);
                currentPosition = newPosition;
            }
        };
        recycler.addOnPageChangedListener(onPageChangedListener);
        // Needs the playerManager from initView and the cardItemType read in onInit.
        videoFeedAdapter = new VideoFeedAdapter(this, playerManager, recycler, cardItemType);
        recycler.setAdapter(new RecyclerViewPagerAdapter(recycler, videoFeedAdapter));
        refresh.setOnRefreshListener(this);
    }


    public void close() {
        getActivity().finish();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // playerManager and videoFeedAdapter stay null when onInit found no goodsDetailBean, hence
        // this check and those in onResume and onPause.
        if (playerManager != null) {
            playerManager.release();
        }
    }


    private void playVideo(int firstItemPosition) {
        try {
            // If the page is not laid out, findViewHolderForAdapterPosition returns null; that
            // exception, like a failed cast, is caught and no video is prepared.
            final VideoFeedCardItemLayout itemLayout = (VideoFeedCardItemLayout) recycler.findViewHolderForAdapterPosition(firstItemPosition).itemView;
            BasePlayer video = (BasePlayer) itemLayout.findViewById(R.id.basePlayer);
            video.prepareAsync();
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (playerManager != null) {
            playerManager.onResme();
        }
        if (videoFeedAdapter != null) {
            videoFeedAdapter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playerManager != null) {
            playerManager.onPause();
        }
        if (videoFeedAdapter != null) {
            videoFeedAdapter.onPause();
        }
    }

    @Override
    public void onRefreshSuccess(List<GoodsDetailBean> feedBean) {
        // Resets to 1 so the next load-more asks for page 2.
        page = 1;
        videoFeedAdapter.addList(feedBean, null,true);
        // After 500 ms the first page is re-selected with the same -1 to 0 call used in onInit,
        // which prepares its video and sets currentPosition to 0.
        refresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                onPageChangedListener.OnPageChanged(recycler, -1, 0);
            }
        },500);
    }

    @Override
    public void onRefreshFail() {
    }

    @Override
    public void onRefreshEmpty() {
    }

    @Override
    public void onLoadMoreFail() {

    }

    @Override
    public void onLoadMoreEmpty() {

    }

    @Override
    public void onLoadMoreSuccess(List feedBean) {
        // For example, from page 1 a success makes it 2 and the next onLoading requests page 3.
        page++;
        videoFeedAdapter.addList(feedBean, null,false);
    }

    @Override
    public void onGetTotalNum(long count) {

    }

    @Override
    public void onRefreshFinishAfter() {
        // Clearing loading lets getRelation accept the next request; until a finish callback runs,
        // further calls are ignored.
        loading = false;
        refresh.finishRefresh();
    }

    @Override
    public void onLoadMoreFinishAfter() {
        loading = false;
        refresh.finishLoadmore();
    }

    private boolean loading = false;
    /**
     * Stays -1 until the first page change; the share button reads the adapter item at this index.
     */
    private int currentPosition = -1;
    private RecyclerViewPager.OnPageChangedListener onPageChangedListener;
    int cardItemType;

    /**
     * p is the page number and isFresh marks a pull-to-refresh; a call made while a request is in
     * flight is dropped, not queued.
     */
    private void getRelation(int p, boolean isFresh) {
        if (!loading) {
            loading = true;
            simpleListRefreshPresenter.requestSimpleListRefreshData(p, isFresh);
        }

    }

    @Override
    public void onRefresh() {
        getRelation(1, true);
    }

    @Override
    public void onLoading() {
        getRelation(page + 1, false);
    }

    @Override
    public void onRefreshPulStateChange(float v, int pullState) {
    }

    @Override
    public void onLoadmorePullStateChange(float v, int pullState) {

    }

    /**
     * Each event id is routed to the matching adapter update, with the payload cast to the type
     * that id carries; ids not listed are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(POEventBus eventBus) {
        if (eventBus.getId() == EventConstant.CMT_COUNT_SYNC) {
            videoFeedAdapter.syncCmtCount((SyncCmtCount) eventBus.getObject());
        } else if (eventBus.getId() == EventConstant.CMT_INCREASE) {
            videoFeedAdapter.addComment((FirstLevelCmtBean) eventBus.getObject());
        } else if (eventBus.getId() == EventConstant.CMT_DETAIL_REDUCE) {
            videoFeedAdapter.onCmtDetailReduce((CmtReduce) eventBus.getObject());
        } else if (eventBus.getId() == EventConstant.CMT_DETAIL_COUNT_SYNC) {
            videoFeedAdapter.syncCmtDetailCount((SyncCmtCount) eventBus.getObject());
        } else if (eventBus.getId() == EventConstant.CMT_COUNT_INCREASE) {
            videoFeedAdapter.cmtCountIncrease((CmtIncrease) eventBus.getObject());
        } else if (eventBus.getId() == EventConstant.CMT_REDUCE) {
            videoFeedAdapter.cmtReduce((SyncCmtCount) eventBus.getObject());
        } else if (eventBus.getId() == EventConstant.DELETE_POST) {
            videoFeedAdapter.deletePost(eventBus.getData());
            // When the deletion leaves no real items, the share icon is hidden and a tip is shown
            // whose action closes the screen.
            if (videoFeedAdapter.getRealCount() <= 0) {
                hvHeadView.getRightView().setVisibility(View.INVISIBLE);
                baseRefreshTips.tipsStateLocationCorrect(UIUtils.dip2px(135));
                baseRefreshTips.showTips(7, 2, o -> close());
            }
        } else if (eventBus.getId() == EventConstant.ATTENTION_SYNC) {
            videoFeedAdapter.syncAttention((UserInfoBean.LoginInfoBean.UserBean) eventBus.getObject());
        } else if (eventBus.getId() == EventConstant.ON_SHARE_ACTIVITY_SHOW || eventBus.getId() == EventConstant.ON_ONE_CMT_ACTIVITY_SHOW) {
            videoFeedAdapter.setDisableUpload();
        } else if (eventBus.getId() == EventConstant.ON_SHARE_ACTIVITY_FINISH || eventBus.getId() == EventConstant.ON_ONE_CMT_ACTIVITY_FINISH) {
            videoFeedAdapter.setEnableUpload();
        } else if(eventBus.getId()==EventConstant.UPLOAD_LOG){
            videoFeedAdapter.setEnableUpload();
            videoFeedAdapter.onPause();

        }
    }

    @Override
    public void swipeFinish() {
        // Swiping the screen away finishes the whole activity, as the back icon does.
        super.swipeFinish();
        close();
    }

    @Override
    public void loadMore() {
        // Routed through onLoading so the loading guard and the page + 1 rule apply.
        onLoading();
    }

    @Override
    public int getNoLessThan() {
        return 6;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_list;
    }

    @Override
    protected boolean getSwipeEnable() {
        return true;
    }

    @Override
    protected boolean isEventBus() {
        return true;
    }
}
