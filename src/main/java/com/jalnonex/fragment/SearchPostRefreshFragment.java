/*
 * Shows post search results in a two-column staggered grid, requesting each page from the search
 * API with the current query text. In onInit the fragment registers itself with the application,
 * which later pushes new query text to searchContentToPostFragment; that stores the text in the
 * static searchContent field, resets the request state and loads page 1. The presenter's getCall
 * reads the field on every page request. Refresh callbacks show tip views for empty, failed,
 * successful and first loads, and main-thread event-bus messages scroll to the top or update or
 * remove items in the adapter.
 */
package com.jalnonex.fragment;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;

import com.jalnonex.POEventBus;
import com.jalnonex.R;
import com.jalnonex.adapter.BaseHeaderAndFooterAdapter;
import com.jalnonex.adapter.IndexDiscoverListRefreshAdapter;
import com.jalnonex.base.BaseApplication;
import com.jalnonex.base.EventConstant;
import com.jalnonex.base.SimpleListRefreshFragment;
import com.jalnonex.data.AbsFeedBean;
import com.jalnonex.data.GoodsDetailBean;
import com.jalnonex.data.UserInfoBean;
import com.jalnonex.presenter.SimpleListRefreshPresenter;
import com.jalnonex.rx.RetrofitManager;
import com.jalnonex.utils.SpaceItemDecoration;
import com.jalnonex.utils.UIUtils;

import io.reactivex.Observable;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索帖子
 */

public class SearchPostRefreshFragment extends SimpleListRefreshFragment<GoodsDetailBean> implements BaseHeaderAndFooterAdapter.AutoLoadMoreCallback,BaseApplication.SearchContentPost {

    private String TAG = SearchPostRefreshFragment.class.getSimpleName();

    /**
     * Static, so one query is shared by every instance; it must hold the wanted text before a load
     * starts because getCall reads it at request time.
     */
    public static String searchContent = "";

    @Override
    protected void onInit() {
        BaseApplication.application.setSearcPosthContent(this);
        super.onInit();
        setBackgroundColor(UIUtils.getColor(R.color.c_f5));
        getAdapter();
        init();
        refresh.setEnabled(false); //禁止下拉刷新
        Log.d(TAG,"onInitonInitonInit");
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        Log.d(TAG,"getLayoutManager");
        // Two vertical columns; the spacing decoration below is also built for a span of 2.
        return new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    }


    @Override
    protected BaseHeaderAndFooterAdapter<GoodsDetailBean> buildAdapter() {
        Log.d(TAG,"buildAdapter");
        // The fragment is passed as the AutoLoadMoreCallback, so the adapter can call loadMore
        // here.
        return new IndexDiscoverListRefreshAdapter(rc, this, 15);
    }

    @Override
    protected void setItemDecoration(RecyclerView rc) {
        super.setItemDecoration(rc);
        rc.addItemDecoration(new SpaceItemDecoration(UIUtils.px2dip(40), 2));
    }

    @Override
    protected SimpleListRefreshPresenter buildPresenter() {
        return new SimpleListRefreshPresenter(this) {
            @Override
            public Observable<AbsFeedBean> getCall(int page) {
                // The page index comes from the base presenter; the query is read now, not when
                // the presenter was built, so a later search change applies to the next request.
                return wrap(RetrofitManager.getmApiService().getSearchPostResult(page, searchContent));
            }
        };
    }


    /**
     * 刷新过程中无数据
     */
    @Override
    public void onRefreshEmpty() {
        Log.d(TAG,"onRefreshEmpty");
        super.onRefreshEmpty();
        // The tip's click handler hands control back to the application through
        // searchNoResultBack.
        base_refresh_tips.showTips(10, 2, o -> {
            BaseApplication.application.searchNoResultBack();
        });
    }

    /**
     * 请求数据失败
     */
    @Override
    public void onRefreshFail() {
        super.onRefreshFail();
        Log.d(TAG,"onRefreshFail:");
        // The failure tip only replaces an empty first page; if items are already shown, a failed
        // request leaves them in place.
        if (getPage() == 0 && getAdapter().getRealCount() <= 0) {
            Log.d(TAG,"93939:");
            // Clicking the tip retries by running init() again.
            base_refresh_tips.showTips(7, 1, o -> init());
        }
    }

    /**
     * 获取数据成功
     */
    @Override
    public void onRefreshSuccess(List<GoodsDetailBean> result) {
        super.onRefreshSuccess(result);
        // result must be non-null here, since toString is called on it.
        Log.d(TAG,"onRefreshSuccess:list"+result.toString());
        base_refresh_tips.showTips(7, 3, null);
    }




    @Override
    public void loadMore() {

        Log.d(TAG,"loadMore:");
        // Loading the next page is delegated to the base class's onLoading.
        onLoading();

    }

    @Override
    public void onLoadMoreEmpty() {

    }

    @Override
    public int getNoLessThan() {
        return 6;
    }


    @Override
    protected boolean isEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(POEventBus event) {
        // Each branch casts the adapter and the event payload to a fixed type, so senders of these
        // ids must attach matching objects.
        if (event.getId() == EventConstant.DISCOVER_PAGE_SCROLL_POSITION_0) {//回到顶部
            rc.scrollToPosition(0);
        }
        else if (event.getId() == EventConstant.DELETE_POST) { //删除
            ((IndexDiscoverListRefreshAdapter) getAdapter()).deletePost(event.getData());
        } else if (event.getId() == EventConstant.GOOD_DETAIL_SYNC) {//刷新
            ((IndexDiscoverListRefreshAdapter) getAdapter()).syncGoodsDetailBean((GoodsDetailBean) event.getObject());
        } else if (event.getId() == EventConstant.ATTENTION_SYNC) {//更新关注
            ((IndexDiscoverListRefreshAdapter) getAdapter()).syncAttention((UserInfoBean.LoginInfoBean.UserBean) event.getObject());
        }

    }

    @Override
    protected void onFirstRefresh() {
        super.onFirstRefresh();
        base_refresh_tips.showTips(7, 4, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void searchContentToPostFragment(String content) {
        this.searchContent = content;
        // The request state is reset first so the previous query's paging state does not carry
        // over into this load of page 1.
        resetRequestState();
        loadData(1, true);

        android.util.Log.d(TAG,"searchContentToPostFragment:" + searchContent);
    }
}
