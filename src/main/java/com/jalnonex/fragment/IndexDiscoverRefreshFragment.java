/*
 * Main discover feed, shown in a two-column staggered grid and paged from getDiscoverFeed. The
 * adapter first shows the feed saved as JSON in preferences with uploading disabled, and each
 * successful refresh overwrites that saved copy. The tips view reports the first-refresh, empty,
 * failed and successful states. Adapter resume and pause only run while the host MainActivity
 * reports page 1 as current, except for pauses that come through handlerOnPuase.
 */
package com.jalnonex.fragment;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.jalnonex.MainActivity;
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
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IndexDiscoverRefreshFragment extends SimpleListRefreshFragment<GoodsDetailBean> implements BaseHeaderAndFooterAdapter.AutoLoadMoreCallback {
    private String TAG = IndexDiscoverRefreshFragment.class.getSimpleName();


    @Override
    protected boolean isEventBus() {
        return true;
    }

    @Override
    public int getNoLessThan() {
        return 6;
    }

    @Override
    protected void onInit() {
        super.onInit();
        setBackgroundColor(UIUtils.getColor(R.color.c_f5));
        getAdapter();
        init();
    }


    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Two columns, scrolling vertically.
        return new android.support.v7.widget.StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    }

    @Override
    protected BaseHeaderAndFooterAdapter<GoodsDetailBean> buildAdapter() {
        IndexDiscoverListRefreshAdapter indexDiscoverListRefreshAdapter = new IndexDiscoverListRefreshAdapter(rc, this, 1);
        try {
            // show the cached feed until the first refresh arrives
            List<GoodsDetailBean> listCache = new Gson().fromJson(PreferenceUtils.getString("DISCOVER_DATA"), new TypeToken<List<GoodsDetailBean>>() {
            }.getType());
            indexDiscoverListRefreshAdapter.addList(listCache, null, true);
            indexDiscoverListRefreshAdapter.setDisableUpload();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return indexDiscoverListRefreshAdapter;
    }

    @Override
    protected void setItemDecoration(RecyclerView rc) {
        super.setItemDecoration(rc);
        // Spacing between items in the two-column grid.
        rc.addItemDecoration(new SpaceItemDecoration(UIUtils.px2dip(40), 2));
    }


    @Override
    protected SimpleListRefreshPresenter buildPresenter() {
        return new SimpleListRefreshPresenter(this) {
            @Override
            public Observable<AbsFeedBean> getCall(int page) {
                return wrap(RetrofitManager.getmApiService().getDiscoverFeed(page));
            }
        };
    }

    @Override
    public void onRefreshEmpty() {
        super.onRefreshEmpty();
        base_refresh_tips.showTips(7, 2, null);
    }

    @Override
    public void onRefreshFail() {
        super.onRefreshFail();
        // The retry tip appears only on page 0 when no items are shown, so a failed refresh over
        // saved items keeps them on screen with no tip.
        if (getPage() == 0 && getAdapter() != null && getAdapter().getRealCount() <= 0)
            base_refresh_tips.showTips(7, 1, (v) -> init());
    }

    @Override
    public void onRefreshSuccess(List<GoodsDetailBean> items) {
        super.onRefreshSuccess(items);
        base_refresh_tips.showTips(7, 3, null);
        // Saves only the items of this refresh, which buildAdapter reads back the next time the
        // adapter is built.
        PreferenceUtils.putString("DISCOVER_DATA", new Gson().toJson(items));
    }


    @Override
    public void loadMore() {
        onLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(POEventBus postEvent) {
        // Scrolls the grid back to the top on request; deletes, detail changes and attention
        // changes are applied to the matching adapter items.
        if (postEvent.getId() == EventConstant.DISCOVER_PAGE_SCROLL_POSITION_0) {
            rc.scrollToPosition(0);
        } else if(postEvent.getId()==EventConstant.DELETE_POST){
            ((IndexDiscoverListRefreshAdapter) getAdapter()).deletePost(postEvent.getData());
        }else if(postEvent.getId()==EventConstant.GOOD_DETAIL_SYNC){
            ((IndexDiscoverListRefreshAdapter) getAdapter()).syncGoodsDetailBean((GoodsDetailBean) postEvent.getObject());
        }else if (postEvent.getId() == EventConstant.ATTENTION_SYNC) {
            ((IndexDiscoverListRefreshAdapter) getAdapter()).syncAttention((UserInfoBean.LoginInfoBean.UserBean) postEvent.getObject());
        }
    }

    @Override
    protected void onFirstRefresh() {
        super.onFirstRefresh();
        base_refresh_tips.showTips(7, 4, null);
    }


    @Override
    public void onLoadMoreEmpty() {
        // Replaces the base behaviour without calling super and only sets requestState to -1.
        requestState = -1;
    }


    @Override
    public void handlerOnPuase() {
        // Passing true skips the current-page check, so the adapter pauses even when page 1 is
        // current.
        pause(true);
    }

    @Override
    public void handlerOnResume() {
        onResume();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returns early when there is no activity or page 1 is not current; the cast assumes the
        // host is a MainActivity.
        if (getActivity() == null || ((MainActivity) getActivity()).getCurrenntPage() != 1)
            return;
        getAdapter().onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        pause(false);
    }

    private void pause(boolean handerPause) {
        // A lifecycle pause (handerPause false) reaches the adapter only while page 1 is current.
        if (getAdapter() != null && (handerPause || ((MainActivity) getActivity()).getCurrenntPage() == 1))
            getAdapter().onPause();
    }


}
