/*
 * Shows a paged list of new comments and mentions. SimpleListRefreshPresenter fetches each page by
 * number through getNewCommentList. Pull-to-refresh is turned off after the base setup, so loading
 * is started by init() and by the retry action on the failure tip. Each refresh outcome switches
 * base_refresh_tips to a different state, and the empty tip closes the screen when tapped. A
 * REMOVE_MY_NEW_CMT_LIST event removes the matching item locally and shows the empty tip once no
 * real items remain.
 */
package com.jalnonex.fragment;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jalnonex.POEventBus;
import com.jalnonex.R;
import com.jalnonex.adapter.BaseHeaderAndFooterAdapter;
import com.jalnonex.adapter.MyNewCommentListAdapter;
import com.jalnonex.base.EventConstant;
import com.jalnonex.base.SimpleListRefreshFragment;
import com.jalnonex.data.AbsFeedBean;
import com.jalnonex.data.LikeAndCollectBean;
import com.jalnonex.presenter.SimpleListRefreshPresenter;
import com.jalnonex.rx.RetrofitManager;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新评论和@我的列表
 */
public class MyNewCommentFragment extends SimpleListRefreshFragment<LikeAndCollectBean> implements BaseHeaderAndFooterAdapter.AutoLoadMoreCallback {

    @Override
    protected boolean getSwipeEnable() {
        return true;
    }

    @Override
    protected boolean getHeadVisiable() {
        return true;
    }

    @Override
    protected void onInit() {
        setBackgroundColor(Color.WHITE);
        super.onInit();
        setRefreshEnable(false);

        hvHeadView.setLeftConsumer(v -> close());
        hvHeadView.setLeftIcon(R.mipmap.back_arror);
        hvHeadView.setCenterTitle("评论和@");
        // The retry action of the failure tip calls this same init().
        init();
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected BaseHeaderAndFooterAdapter<LikeAndCollectBean> buildAdapter() {
        return new MyNewCommentListAdapter(rc, this);
    }

    @Override
    protected SimpleListRefreshPresenter buildPresenter() {
        return new SimpleListRefreshPresenter(this) {
            @Override
            protected Observable<AbsFeedBean<LikeAndCollectBean>> getCall(int nextPage) {
                // The page number from the presenter is passed straight to the API call.
                return wrap(RetrofitManager.getmApiService().getNewCommentList(nextPage));
            }
        };
    }

    public void close() {
        getActivity().finish();
    }

    @Override
    public void swipeFinish() {
        super.swipeFinish();
        close();
    }

    @Override
    public void onRefreshEmpty() {
        super.onRefreshEmpty();
        showEmptyTips();
    }

    @Override
    public void onRefreshFail() {
        super.onRefreshFail();
        // Tapping the failure tip calls init() again to retry the load.
        base_refresh_tips.showTips(14, 1, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                init();
            }
        });
    }

    @Override
    public void onRefreshSuccess(List<LikeAndCollectBean> list) {
        super.onRefreshSuccess(list);
        base_refresh_tips.showTips(14, 3, null);
    }

    @Override
    public void onLoadMoreEmpty() {
        super.onLoadMoreEmpty();
        setLoadMoreText(R.string.no_more);
    }

    @Override
    public int getNoLessThan() {
        return 6;
    }

    @Override
    protected void onFirstRefresh() {
        super.onFirstRefresh();
        base_refresh_tips.showTips(14, 4, null);
    }

    private void showEmptyTips() {
        // Uses the adapter's real item count, so the empty tip only appears when no data rows
        // remain.
        if (getAdapter().getRealCount() <= 0) {
            base_refresh_tips.showTips(14, 2, (o)->close());
        }
    }

    /**
     * 页面更新消息
     *
     * @param bus POEventBus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoginThread(POEventBus bus) {
        switch (bus.getId()) {
            case EventConstant.REMOVE_MY_NEW_CMT_LIST:
                // indexOf matches by equals against the event's object; when nothing matches it
                // returns -1 and the list is left unchanged.
                int index = getAdapter().getmList().indexOf(bus.getObject());
                if (index >= 0) {
                    getAdapter().getmList().remove(index);
                    getAdapter().notifyItemRemoved(index);
                    // Removing the last item shows the empty tip, which closes the screen when
                    // tapped.
                    showEmptyTips();
                }
                break;
        }
    }

    @Override
    protected boolean isEventBus() {
        return true;
    }
}
