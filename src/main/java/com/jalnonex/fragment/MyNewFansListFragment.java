/*
 * Shows a single-column, paged list of LikeAndCollectBean entries fetched through getNewFansList,
 * built on the shared SimpleListRefreshFragment machinery. onInit configures the header and then
 * calls init() to start loading. The anonymous presenter from buildPresenter supplies each page's
 * request, and the base class reports results back through the onRefresh and onLoadMore callbacks
 * overridden here. Each outcome swaps the overlay in base_refresh_tips. The back button, a
 * finished swipe and most overlay taps end in close(), which finishes the host activity.
 */
package com.jalnonex.fragment;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jalnonex.R;
import com.jalnonex.adapter.BaseHeaderAndFooterAdapter;
import com.jalnonex.adapter.MyNewFansListAdapter;
import com.jalnonex.base.SimpleListRefreshFragment;
import com.jalnonex.data.AbsFeedBean;
import com.jalnonex.data.LikeAndCollectBean;
import com.jalnonex.presenter.SimpleListRefreshPresenter;
import com.jalnonex.rx.RetrofitManager;

import io.reactivex.Observable;

import java.util.List;

public class MyNewFansListFragment extends SimpleListRefreshFragment<LikeAndCollectBean>
        implements BaseHeaderAndFooterAdapter.AutoLoadMoreCallback {
    @Override
    protected void onInit() {
        setBackgroundColor(Color.WHITE);
        super.onInit();
        // Pull-to-refresh is switched off, so after init() more rows come only through the
        // load-more path this class serves as AutoLoadMoreCallback.
        setRefreshEnable(false);
        hvHeadView.setLeftConsumer(o -> close());
        hvHeadView.setLeftIcon(R.mipmap.back_arror);
        hvHeadView.setCenterTitle("新增关注");
        // Runs last, once the header is set up; the failure overlay's retry tap calls this same
        // method.
        init();

    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected BaseHeaderAndFooterAdapter<LikeAndCollectBean> buildAdapter() {
        // The fragment passes itself as the callback the adapter uses to ask for more pages.
        return new MyNewFansListAdapter(rc, this);
    }

    @Override
    protected SimpleListRefreshPresenter buildPresenter() {
        // Only the per-page request differs from the base presenter; Page is the number the
        // presenter asks for, and wrap adapts the Retrofit observable.
        return new SimpleListRefreshPresenter(this) {
            @Override
            protected Observable<AbsFeedBean<LikeAndCollectBean>> getCall(int Page) {
                return wrap(RetrofitManager.getmApiService().getNewFansList(Page));
            }
        };
    }


    @Override
    protected boolean getHeadVisiable() {
        return true;
    }

    @Override
    public int getNoLessThan() {
        return 6;
    }

    public void close() {
        // Closing means finishing the whole host activity, not just popping this fragment.
        getActivity().finish();
    }

    @Override
    protected boolean getSwipeEnable() {
        return true;
    }

    @Override
    public void swipeFinish() {
        super.swipeFinish();
        // The base swipe handling runs first, then the screen closes.
        close();
    }

    @Override
    public void onRefreshEmpty() {
        super.onRefreshEmpty();
        // An empty refresh shows the empty overlay only when the adapter has no rows; see
        // showEmptyTips.
        showEmptyTips();
    }

    @Override
    public void onRefreshFail() {
        super.onRefreshFail();
        // Tapping the failure overlay restarts the load through init() rather than closing.
        base_refresh_tips.showTips(13, 1, o -> init());
    }

    @Override
    public void onRefreshSuccess(List<LikeAndCollectBean> items) {
        super.onRefreshSuccess(items);
        base_refresh_tips.showTips(13, 3, o -> close());
    }

    @Override
    public void onLoadMoreEmpty() {
        super.onLoadMoreEmpty();
        setLoadMoreText(R.string.no_more);
    }


    @Override
    protected void onFirstRefresh() {
        super.onFirstRefresh();
        base_refresh_tips.showTips(13, 4, o -> close());
    }

    private void showEmptyTips() {
        // Example: with 0 real rows the empty overlay appears and a tap closes the screen; with 3
        // rows the list stays as it is.
        if (getAdapter().getRealCount() <= 0) {
            base_refresh_tips.showTips(13, 2, o -> close());
        }
    }
}
