/*
 * Abstract fragment that shows a list with pull-to-refresh and with load-more at the end of an
 * upward scroll, backed by a presenter that reports back through the contract's callbacks.
 * onRefresh and the scroll listener both go through loadData, which starts a request only from an
 * idle state, records it in requestState and asks the presenter for a page. The onRefresh and
 * onLoadMore callbacks then reset the state, advance page and feed the adapter. Subclasses supply
 * the layout manager, adapter and presenter, which are built on first use and dropped by reset,
 * while showFooterByState keeps the footer text and spinner in line with requestState.
 */
package com.jalnonex.base;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.jalnonex.R;
import com.jalnonex.adapter.BaseHeaderAndFooterAdapter;
import com.jalnonex.contract.SimpleListRefreshContract;
import com.jalnonex.presenter.SimpleListRefreshPresenter;
import com.jalnonex.utils.UIUtils;
import com.jalnonex.view.HeadView;
import com.jalnonex.view.Tips;

import java.util.List;

/**
 * desc 通用下拉刷新，上拉加载
 */
public abstract class SimpleListRefreshFragment<T> extends AbsFragment implements SwipeRefreshLayout.OnRefreshListener, BaseHeaderAndFooterAdapter.AutoLoadMoreCallback, SimpleListRefreshContract.View<T> {
    private String TAG = "SimpleListRefreshFragment";
    /**
     * 数据请求页码
     */
    private int page = 0;

    protected BaseHeaderAndFooterAdapter<T> baseAdapter;
    protected SimpleListRefreshPresenter simpleListRefreshPresenter;


    public int getPage() {
        return page;
    }

    /**
     * NORMAL and EMPTY let either kind of load start, NO_MORE lets only a first-page load through,
     * and REQUESTING and LOADING block both, which keeps at most one request in flight.
     */
    @IntDef({ReqeustState.NORMAL, ReqeustState.REQUESTING, ReqeustState.LOADING, ReqeustState.EMPTY, ReqeustState.NO_MORE})
    public @interface ReqeustState {
        int NORMAL = -1;
        int REQUESTING = 0;
        int LOADING = 1;
        int EMPTY = 2;
        int NO_MORE = 3;
    }

    @ReqeustState
    protected int requestState = ReqeustState.NORMAL;

    @BindView(R.id.rc)
    protected RecyclerView rc;
    @BindView(R.id.hvHeadView)
    protected HeadView hvHeadView;
    @BindView(R.id.refresh)
    protected SwipeRefreshLayout refresh;
    @BindView(R.id.base_refresh_tips)
    protected Tips base_refresh_tips;
    protected View footerView;
    private TextView tvLoadMore;
    private ContentLoadingProgressBar loading_progress;

    public static final int PRELOAD_SIZE = 6;
    /**
     * Written by the touch listener on every finger lift and read by the scroll listener, so
     * load-more only follows an upward swipe.
     */
    boolean isUpSlider = false;
    /**
     * Checked only by loadMore; a pull-to-refresh ignores it.
     */
    boolean loadMoreEnable = true;
    /**
     * Set when a load-more page came back empty; the next successful refresh turns load-more on
     * again. A subclass that turned it off itself keeps it off.
     */
    boolean loadMoreEndReached = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_refresh_list;
    }

    @Override
    protected void onInit() {
        hvHeadView.setVisibility(getHeadVisiable() ? View.VISIBLE : View.GONE);
        refresh.setColorSchemeColors(Color.parseColor("#FEDA01"));
        refresh.setOnRefreshListener(this);
        // Zero durations plus no change animation make adapter updates show at once instead of
        // animating.
        rc.getItemAnimator().setAddDuration(0);
        rc.getItemAnimator().setChangeDuration(0);
        rc.getItemAnimator().setMoveDuration(0);
        rc.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) rc.getItemAnimator()).setSupportsChangeAnimations(false);//去除局部刷新动画
        rc.setItemViewCacheSize(1);
        rc.setLayoutManager(getLayoutManager());
        rc.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more when scrolling settles after an upward swipe, with at least one real
                // item and the furthest visible position at the last adapter slot; with
                // getItemCount 11, position 10 or higher must be reached.
                if (isUpSlider && baseAdapter != null && newState == RecyclerView.SCROLL_STATE_IDLE &&
                        baseAdapter.getRealCount() > 0 && baseAdapter.getCurrentMaxPosition()
                        >= baseAdapter.getItemCount() - 1) {
                    loadMore();
                }
            }
        });
        rc.setOnTouchListener(new View.OnTouchListener() {
            float downY = -1;
            float downX = -1;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downY = event.getY();
                        downX = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        float upY = event.getY();
                        float upX = event.getX();
                        float dySlider = downY - upY;
                        float dxSlider = Math.abs(downX - upX);
                        // Counts as an upward swipe only when the finger rose more than 10dp and
                        // more than it moved sideways; from y 800 to 700 with 20 px sideways, dy
                        // is 100 and dx 20, so it counts if 100 px exceeds the 10dp conversion.
                        isUpSlider = dySlider > 0 && dySlider > UIUtils.dip2px(10) && dySlider > dxSlider;
                        break;
                }
                // Returning false leaves the touch to the RecyclerView, so scrolling still works.
                return false;
            }
        });
        setItemDecoration(rc);
        // 初始化全局的footerView
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.load_more_footer, null);
        tvLoadMore = footerView.findViewById(R.id.tvLoadMore);
        loading_progress = footerView.findViewById(R.id.loading_progress);
        loading_progress.getIndeterminateDrawable().setColorFilter(Color.parseColor("#dfdfdf"), PorterDuff.Mode.MULTIPLY);
    }

    protected void setItemDecoration(RecyclerView rc) {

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
     * Builds the adapter on first use, gives it the footer and sets it on rc; while rc is unbound
     * and no adapter exists it returns null.
     */
    protected BaseHeaderAndFooterAdapter<T> getAdapter() {
        if (baseAdapter == null && rc != null) {
            baseAdapter = buildAdapter();
            baseAdapter.setmFooterView(footerView);
            rc.setAdapter(baseAdapter);
        }
        return baseAdapter;
    }

    public void init() {
        // Runs a refresh only before any refresh has succeeded (page 0) and once the views are
        // bound.
        if (page == 0 && rc != null && refresh != null) {
            onRefresh();
        }
    }

    protected void loadData(int page, boolean firstPage) {
        // 数据未请求，数据未全部加载，数据未初始化，就会触发加载操作
        if (requestState == ReqeustState.NORMAL || (requestState == ReqeustState.EMPTY) || (firstPage && requestState == ReqeustState.NO_MORE)) {
            requestState = firstPage ? ReqeustState.REQUESTING : ReqeustState.LOADING;
            showFooterByState();
            getPresenter().requestSimpleListRefreshData(page, firstPage);
        }

    }

    @Override
    public void onRefreshEmpty() {
        // Clears the list; EMPTY hides the footer and still lets either kind of load start again.
        getAdapter().addList(null, null, true);
        requestState = ReqeustState.EMPTY;
        showFooterByState();
    }

    @Override
    public void onRefreshFail() {
        requestState = ReqeustState.NORMAL;
        showFooterByState();
    }

    @Override
    public void onRefreshSuccess(List<T> dataList) {
        page = 1;
        requestState = ReqeustState.NORMAL;
        // Turns load-more back on only when it was switched off by an empty page, so a subclass's
        // own setLoadMoreEnable(false) survives a refresh.
        if (loadMoreEndReached) {
            loadMoreEnable = true;
            loadMoreEndReached = false;
        }
        // NORMAL has no branch in showFooterByState, so the footer keeps whatever the previous
        // state showed.
        showFooterByState();
        getAdapter().addList(dataList, getFilter(), true);

    }

    @Override
    public void onLoadMoreEmpty() {
        // Through setLoadMoreEnable this moves to NO_MORE, so further scroll loads stop until a
        // refresh succeeds.
        setLoadMoreEnable(false);
        loadMoreEndReached = true;
    }

    @Override
    public void onLoadMoreFail() {
        requestState = ReqeustState.NORMAL;
        showFooterByState();
    }

    @Override
    public void onLoadMoreSuccess(List<T> dataList) {
        requestState = ReqeustState.NORMAL;
        showFooterByState();
        // page advances only on success, so after a failure the next load-more asks for the same
        // page again.
        page++;
        getAdapter().addList(dataList, null, false);

    }

    @Override
    public void onRefreshFinishAfter() {
        // Ends the pull-to-refresh spinner whatever the refresh outcome was.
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
     * The next getAdapter or getPresenter call builds fresh instances; requestState and the
     * adapter already set on rc stay as they are.
     */
    protected void reset() {
        page = 0;
        baseAdapter = null;
        simpleListRefreshPresenter = null;
    }

    protected void resetRequestState() {
        requestState = ReqeustState.NORMAL;
        showFooterByState();
    }

    @Override
    public void onRefresh() {
        // A refresh while a request is in flight is ignored; a list that has never loaded and has
        // no real items gets onFirstRefresh before the first page is asked for.
        if (requestState != ReqeustState.REQUESTING && requestState != ReqeustState.LOADING) {
            if (page == 0 && (rc.getAdapter() == null || ((BaseHeaderAndFooterAdapter) rc.getAdapter()).getRealCount() <= 0)) {

                onFirstRefresh();
            }
            loadData(1, true);
        } else {
            // During a load-more the pull is dropped, so its spinner is stopped here; during a
            // refresh it stays until onRefreshFinishAfter.
            if (requestState == ReqeustState.LOADING) {
                refresh.setRefreshing(false);
            }
        }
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
     * Either argument sets NO_MORE, which blocks next-page loads until a first-page load starts;
     * the flag only gates loadMore.
     */
    public void setLoadMoreEnable(boolean isMore) {
        requestState = ReqeustState.NO_MORE;
        showFooterByState();
        loadMoreEnable = isMore;
    }

    public void setRefreshEnable(boolean isEnable) {
        refresh.setEnabled(isEnable);
    }

    /**
     * Refreshing and empty states hide both footer parts, NO_MORE shows only the text, and LOADING
     * hides the text but leaves the spinner's visibility unchanged.
     */
    protected void showFooterByState() {
        if (requestState == ReqeustState.REQUESTING) {
            tvLoadMore.setVisibility(View.GONE);
            loading_progress.setVisibility(View.GONE);
        } else if (requestState == ReqeustState.LOADING) {
            tvLoadMore.setVisibility(View.GONE);
        } else if (requestState == ReqeustState.EMPTY) {
            tvLoadMore.setVisibility(View.GONE);
            loading_progress.setVisibility(View.GONE);
        } else if (requestState == ReqeustState.NO_MORE) {
            tvLoadMore.setVisibility(View.VISIBLE);
            loading_progress.setVisibility(View.GONE);
        }
    }

}
