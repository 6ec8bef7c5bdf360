/*
 * Shows the user's favourites as a paged two-column staggered grid on top of
 * SimpleListRefreshFragment. The presenter requests each page through getMyFavorite, and the
 * refresh outcome callbacks drive the status tips area. Each successful refresh is also stored as
 * JSON in preferences. Event-bus messages keep the shown items in step with post deletions, post
 * detail changes and follow changes, and swiping or the back icon finishes the hosting activity.
 */
package com.jalnonex.fragment;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.jalnonex.POEventBus;
import com.jalnonex.R;
import com.jalnonex.adapter.BaseHeaderAndFooterAdapter;
import com.jalnonex.adapter.IndexDiscoverListRefreshAdapter;
import com.jalnonex.base.EventConstant;
import com.jalnonex.base.SimpleListRefreshFragment;
import com.jalnonex.data.AbsFeedBean;
import com.jalnonex.data.GoodsDetailBean;
import com.jalnonex.data.UserInfoBean;
import com.jalnonex.presenter.SimpleListRefreshPresenter;
import com.jalnonex.rx.RetrofitManager;
import com.jalnonex.utils.PreferenceUtils;
import com.jalnonex.utils.SpaceItemDecoration;
import com.jalnonex.utils.UIUtils;
import com.google.gson.Gson;

import io.reactivex.Observable;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the adapter's auto-load-more callback, so reaching the end of the list calls loadMore
 * here.
 */
public class CollectFragment extends SimpleListRefreshFragment<GoodsDetailBean> implements BaseHeaderAndFooterAdapter.AutoLoadMoreCallback {

    @Override
    protected void onInit() {
        // Base setup runs first, before the inherited header, refresh widget and list are used
        // below.
        super.onInit();
        this.setBackgroundColor(UIUtils.getColor(R.color.c_f5));
        initHeadView();
        // Pull-to-refresh is turned off; data arrives through init() and through automatic
        // load-more.
        refresh.setEnabled(false);
        init();
    }

    private void initHeadView() {
        hvHeadView.setLeftIcon(R.mipmap.back_arror);
        hvHeadView.setLeftConsumer(o -> close());
        hvHeadView.getTvCenterTitle().setTextSize(15);
        hvHeadView.getTvCenterTitle().setTextColor(Color.parseColor("#303133"));
        hvHeadView.getTvCenterTitle().setText("我的收藏");
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Two columns, scrolling vertically.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        return layoutManager;
    }

    @Override
    protected BaseHeaderAndFooterAdapter<GoodsDetailBean> buildAdapter() {
        // This fragment is passed as the callback whose loadMore the adapter invokes.
        IndexDiscoverListRefreshAdapter adapter = new IndexDiscoverListRefreshAdapter(rc, this, 10);
        return adapter;
    }

    @Override
    protected void setItemDecoration(RecyclerView recyclerView) {
        super.setItemDecoration(recyclerView);
        // Spacing is added on top of whatever decoration the base class installs.
        recyclerView.addItemDecoration(new SpaceItemDecoration(UIUtils.px2dip(40), 2));
    }

    @Override
    protected SimpleListRefreshPresenter buildPresenter() {
        SimpleListRefreshPresenter simpleListRefreshPresenter = new SimpleListRefreshPresenter(this) {
            @Override
            public Observable<AbsFeedBean> getCall(int page) {


                // The page number comes from the base presenter; wrap adapts the API call to the
                // observable the base expects.
                return wrap(RetrofitManager.getmApiService().getMyFavorite(page));
            }
        };
        return simpleListRefreshPresenter;
    }

    @Override
    protected boolean isEventBus() {
        return true;
    }

    @Override
    protected boolean getSwipeEnable() {
        return true;
    }


    @Override
    public void loadMore() {
        // Load-more is handed to the base loading routine.
        onLoading();
    }

    @Override
    public void onLoadMoreEmpty() {
        super.onLoadMoreEmpty();
        // Replaces the base end-of-list footer text with a favourites-specific message.
        setLoadMoreText(com.jalnonex.R.string.no_more_collect);
    }

    public void close() {
        // Closes the whole screen, not just this fragment; a detached fragment has no activity
        // here and would throw.
        getActivity().finish();
    }

    @Override
    public void swipeFinish() {
        super.swipeFinish();
        // The swipe-back gesture closes the screen after the base handling.
        close();
    }


    @Override
    public void onRefreshEmpty() {
        super.onRefreshEmpty();
        showEmptyTips();
    }

    private void showEmptyTips() {
        // Shown only when the adapter has no real items; for example, a delete event that removes
        // the last favourite brings the count to 0, and the tips then offer closing.
        if(getAdapter().getRealCount()<=0) {
            base_refresh_tips.showTips(4, 2, v -> close());
        }
    }

    @Override
    public void onRefreshFail() {
        super.onRefreshFail();
        // The tips click retries the whole first load through init().
        base_refresh_tips.showTips(4, 1, v -> init());
    }

    @Override
    public void onRefreshSuccess(List<GoodsDetailBean> data) {
        super.onRefreshSuccess(data);
        // Only the list from this refresh is stored, overwriting any earlier "COLLECT_DATA" entry.
        PreferenceUtils.putString("COLLECT_DATA", new Gson().toJson(data));
        base_refresh_tips.showTips(4, 3, null);
    }

    @Override
    protected void onFirstRefresh() {
        super.onFirstRefresh();
        base_refresh_tips.showTips(4, 4, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(POEventBus poEventBus) {
        // Runs on the main thread because it changes the adapter. After a deletion the empty check
        // is repeated, since the removed item may have been the last one.
        if (poEventBus.getId() == EventConstant.DELETE_POST) {//删除帖子
            ((IndexDiscoverListRefreshAdapter) getAdapter()).deletePost(poEventBus.getData());
            showEmptyTips();
        }else  if (poEventBus.getId() == EventConstant.GOOD_DETAIL_SYNC) {//同步帖子
            ((IndexDiscoverListRefreshAdapter) getAdapter()).syncGoodsDetailBean((GoodsDetailBean) poEventBus.getObject());
        }else if (poEventBus.getId() == EventConstant.ATTENTION_SYNC) {//同步关注和不关注
            // Follow changes arrive as a user object, and the adapter applies them to the matching
            // items.
            UserInfoBean.LoginInfoBean.UserBean userBean = (UserInfoBean.LoginInfoBean.UserBean) poEventBus.getObject();
            ((IndexDiscoverListRefreshAdapter) getAdapter()).syncAttention(userBean);
        }
    }

    @Override
    public int getNoLessThan() {
        return 6;
    }

    @Override
    protected boolean getHeadVisiable() {
        return true;
    }
}
