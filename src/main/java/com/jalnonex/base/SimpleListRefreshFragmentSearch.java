/*
 * Abstract fragment with pull-to-refresh and with load-more when scrolling stops at the end of the
 * list, driven by a presenter whose callbacks update requestState, page and the adapter. loadData
 * starts a request only from NORMAL or EMPTY, or from NO_MORE for the first page, which keeps one
 * request in flight at a time. State values come from SimpleListRefreshFragment.ReqeustState, and
 * the footer's text is changed only through setLoadMoreText. The adapter and presenter are built
 * on first use and dropped by reset.
 */
package com.jalnonex.base;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.jalnonex.R;
import com.jalnonex.adapter.BaseHeaderAndFooterAdapter;
import com.jalnonex.contract.SimpleListRefreshContract;
import com.jalnonex.presenter.SimpleListRefreshPresenter;
import com.jalnonex.view.HeadView;
import com.jalnonex.view.Tips;

import java.util.List;

/**
 * desc 通用下拉刷新，上拉加载
 */
public abstract class SimpleListRefreshFragmentSearch<T> extends AbsFragment implements SwipeRefreshLayout.OnRefreshListener, BaseHeaderAndFooterAdapter.AutoLoadMoreCallback, SimpleListRefreshContract.View<T> {
    private String TAG = "SimpleListRefreshFragment";
    /**
     * 数据请求页码
     */
    private int page = 0;

    private BaseHeaderAndFooterAdapter<T> baseAdapter;
    private SimpleListRefreshPresenter simpleListRefreshPresenter;


    public int getPage() {
        return page;
    }


    @SimpleListRefreshFragment.ReqeustState
    protected int requestState = SimpleListRefreshFragment.ReqeustState.NORMAL;

    @BindView(R.id.rc)
    protected RecyclerView rc;
    @BindView(R.id.hvHeadView)
    protected HeadView hvHeadView;
    @BindView(R.id.refresh)
    protected SwipeRefreshLayout refresh;
    @BindView(R.id.base_refresh_tips)
    protected Tips base_refresh_tips;
    private View footerView;
    private TextView tvLoadMore;

    /**
     * Checked only by loadMore; it is switched off when a page comes back empty and back on by
     * every successful refresh.
     */
    boolean loadMoreEnable = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_refresh_list;
    }

    @Override
    protected void onInit() {
        hvHeadView.setVisibility(getHeadVisiable() ? View.VISIBLE : View.GONE);
        refresh.setColorSchemeColors(Color.parseColor("#FC3535"));
        refresh.setOnRefreshListener(this);
        // With no item animator, adapter changes appear without animation.
        rc.setItemAnimator(null);
        rc.setItemViewCacheSize(2);
        rc.setLayoutManager(getLayoutManager());
        rc.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more once scrolling stops with at least one real item and the furthest
                // visible position at the last adapter slot; swipe direction is not checked, so
                // any scroll that ends there triggers it.
                if (baseAdapter != null && newState == RecyclerView.SCROLL_STATE_IDLE && baseAdapter.getRealCount() > 0 && baseAdapter.getCurrentMaxPosition() >= baseAdapter.getItemCount() - 1) {
                    loadMore();
                }
            }
        });

        setItemDecoration(rc);
        // 初始化全局的footerView
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.load_more_footer, null);
        tvLoadMore = footerView.findViewById(R.id.tvLoadMore);
        Log.d(TAG, "SimpleListRefreshFragmentonInit");
    }

    protected void setItemDecoration(RecyclerView rc) {
    }

    private View getFooterView() {
        return footerView;
    }

    protected abstract RecyclerView.LayoutManager getLayoutManager();

    protected BaseHeaderAndFooterAdapter.Filter<T> getFilter() {
        return null;
    }

    protected abstract BaseHeaderAndFooterAdapter<T> buildAdapter();

    protected abstract SimpleListRefreshPresenter buildPresenter();

    protected boolean getHeadVisiable() {
        return false;
    }

    protected void setLoadMoreText(int res) {
        tvLoadMore.setText(res);
    }


    private final SimpleListRefreshPresenter getPresenter() {
        if (simpleListRefreshPresenter == null)
            simpleListRefreshPresenter = buildPresenter();

        return simpleListRefreshPresenter;
    }

    /**
     * Builds the adapter on first use, attaches the footer and sets it on rc, which must already
     * be bound because it is used without a check.
     */
    protected final BaseHeaderAndFooterAdapter<T> getAdapter() {
        if (baseAdapter == null) {
            baseAdapter = buildAdapter();
            baseAdapter.setmFooterView(footerView);
            rc.setAdapter(baseAdapter);
        }
        return baseAdapter;
    }

    public void init() {
        Log.d(TAG, "initinit");
        // Refreshes only while no refresh has succeeded yet (page 0) and the views are bound.
        if (page == 0 && rc != null && refresh != null) {
            onRefresh();
        }
    }

    protected void loadData(int page, boolean firstPage) {
        Log.d(TAG, "loadDataloadData");
        // 数据未请求，数据未全部加载，数据未初始化，就会触发加载操作
        if (requestState == SimpleListRefreshFragment.ReqeustState.NORMAL || (requestState == SimpleListRefreshFragment.ReqeustState.EMPTY) || (firstPage && requestState == SimpleListRefreshFragment.ReqeustState.NO_MORE)) {
            requestState = firstPage ? SimpleListRefreshFragment.ReqeustState.REQUESTING : SimpleListRefreshFragment.ReqeustState.LOADING;
            Log.d(TAG, "loadDataloadData153");
            getPresenter().requestSimpleListRefreshData(page, firstPage);
        }
        refreshingFalse();
    }

    @Override
    public void onRefreshEmpty() {
        // Clears the list and moves to EMPTY, which still lets either a refresh or a next page
        // start.
        getAdapter().addList(null, null, true);
        requestState = SimpleListRefreshFragment.ReqeustState.EMPTY;
    }

    @Override
    public void onRefreshFail() {
        requestState = SimpleListRefreshFragment.ReqeustState.NORMAL;
    }

    @Override
    public void onRefreshSuccess(List<T> dataList) {
        page = 1;
        requestState = SimpleListRefreshFragment.ReqeustState.NORMAL;
        // Always turns load-more back on, including after a subclass switched it off itself.
        loadMoreEnable = true;
        getAdapter().addList(dataList, getFilter(), true);

    }

    @Override
    public void onLoadMoreEmpty() {
        setLoadMoreEnable(false);
    }

    @Override
    public void onLoadMoreFail() {
        requestState = SimpleListRefreshFragment.ReqeustState.NORMAL;
    }

    @Override
    public void onLoadMoreSuccess(List<T> dataList) {
        requestState = SimpleListRefreshFragment.ReqeustState.NORMAL;
        // page advances only on success, so after a failure the next load asks for the same page
        // again.
        page++;
        getAdapter().addList(dataList, null, false);

    }

    @Override
    public void onRefreshFinishAfter() {
        // Stops the pull-to-refresh spinner once a refresh completes.
        refresh.setRefreshing(false);

    }

    @Override
    public void onLoadMoreFinishAfter() {


    }

    @Override
    public void onGetTotalNum(long l) {

    }

    /**
     * 首次刷新且列表为空时调用
     */
    protected void onFirstRefresh() {
    }


    protected void setBackgroundColor(int color) {
        refresh.setBackgroundColor(color);
    }


    /**
     * The next getAdapter or getPresenter call builds fresh ones; requestState and the adapter
     * already on rc are left as they are.
     */
    protected void reset() {
        Log.d(TAG, "resetreset");
        page = 0;
        baseAdapter = null;
        simpleListRefreshPresenter = null;
    }


    @Override
    public void onRefresh() {
        if (requestState != SimpleListRefreshFragment.ReqeustState.REQUESTING && requestState != SimpleListRefreshFragment.ReqeustState.LOADING) {
            // getAdapter creates and sets an adapter here if none exists, so a list that has never
            // loaded and has no items gets onFirstRefresh before page 1 is asked for.
            if (page == 0 && getAdapter().getRealCount() <= 0) {
                onFirstRefresh();
            }
            loadData(1, true);
        } else {
            // A pull during a load-more is dropped and its spinner stopped; during a refresh the
            // spinner stays until onRefreshFinishAfter.
            if (requestState == SimpleListRefreshFragment.ReqeustState.LOADING) {
                refresh.setRefreshing(false);
            }
        }
    }

    private void refreshingFalse() {

    }

    public void onLoading() {
        Log.d(TAG, "onLoading");
        loadData(page + 1, false);
    }

    @Override
    public void loadMore() {
        Log.d(TAG, "loadMoreloadMore");
        if (loadMoreEnable) {

            onLoading();
        }
    }

    /**
     * Either argument sets NO_MORE, which blocks next-page loads until a first-page load starts.
     */
    public void setLoadMoreEnable(boolean isMore) {
        requestState = SimpleListRefreshFragment.ReqeustState.NO_MORE;
        loadMoreEnable = isMore;

    }

    public void setRefreshEnable(boolean isEnable) {
        refresh.setEnabled(isEnable);
    }
}
