/*
 * Shows a paged black list, fetched page by page with getBlackList and no user id, and keeps it in
 * step as users are removed. Every refresh outcome shows a tip with the fixed first code 9, and
 * the second code follows the outcome as in the attention list. An empty first page and the
 * removal of the last row both lead to an empty-state tip whose action leaves the screen by
 * popping the fragment back stack.
 */
package com.jalnonex.fragment;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jalnonex.POEventBus;
import com.jalnonex.R;
import com.jalnonex.adapter.BaseHeaderAndFooterAdapter;
import com.jalnonex.adapter.BlackListAdapter;
import com.jalnonex.base.SimpleListRefreshFragment;
import com.jalnonex.data.AbsFeedBean;
import com.jalnonex.data.UserInfoBean;
import com.jalnonex.presenter.SimpleListRefreshPresenter;
import com.jalnonex.rx.RetrofitManager;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BlackListFragment extends SimpleListRefreshFragment<UserInfoBean.LoginInfoBean.UserBean>
		implements BaseHeaderAndFooterAdapter.AutoLoadMoreCallback {
	@Override
	protected void onInit() {
		setBackgroundColor(Color.WHITE);
		super.onInit();
		setRefreshEnable(false);
		hvHeadView.setLeftConsumer(o -> close());
		hvHeadView.setLeftIcon(R.mipmap.back_arror);
		hvHeadView.setCenterTitle("黑名单");
		init();
	}

	@Override
	protected RecyclerView.LayoutManager getLayoutManager() {
		return new LinearLayoutManager(getContext());
	}

	@Override
	protected BaseHeaderAndFooterAdapter<UserInfoBean.LoginInfoBean.UserBean> buildAdapter() {
		return new BlackListAdapter(rc,this);
	}

	@Override
	protected SimpleListRefreshPresenter buildPresenter() {
		return new SimpleListRefreshPresenter<UserInfoBean.LoginInfoBean.UserBean>(this) {
			@Override
			protected Observable<AbsFeedBean<UserInfoBean.LoginInfoBean.UserBean>> getCall(int page) {
				return wrap(RetrofitManager.getmApiService().getBlackList(page));
			}
		};
	}

	public void close() {
		// Pops this fragment off the activity's back stack instead of finishing the activity, so
		// the screen beneath it remains.
		getActivity().getSupportFragmentManager().popBackStack();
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
		// Failure tip: its action runs init() again instead of closing.
		Consumer consumer = o -> init();
		base_refresh_tips.showTips(9,1,consumer);
	}

	@Override
	public void onRefreshSuccess(List<UserInfoBean.LoginInfoBean.UserBean> beans) {
		super.onRefreshSuccess(beans);
		base_refresh_tips.showTips(9,3,null);
	}

	@Override
	public int getNoLessThan() {
		return 6;
	}

	@Override
	public void onLoadMoreEmpty() {
		super.onLoadMoreEmpty();
		setLoadMoreText(R.string.no_more);
	}

	@Override
	protected BaseHeaderAndFooterAdapter.Filter<UserInfoBean.LoginInfoBean.UserBean> getFilter() {
		// The predicate is true for users whose relation is no longer black; what a match does is
		// up to the base adapter.
		return bean -> !bean.getRelation().isBlack();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventLoginThread(POEventBus po) {
		int id = po.getId();
		switch (id) {
			// a user was removed from the black list
			case 23:
				// After the adapter drops the bean, showEmptyTips checks whether that emptied the
				// list.
				UserInfoBean.LoginInfoBean.UserBean obj = (UserInfoBean.LoginInfoBean.UserBean) po.getObject();
				((BlackListAdapter)getAdapter()).remove(obj);
				showEmptyTips();
				break;
		}
	}

	@Override
	protected void onFirstRefresh() {
		super.onFirstRefresh();
		base_refresh_tips.showTips(9,4,null);
	}

	private void showEmptyTips(){
		// Shared by the empty-refresh callback and the removal event. Removing the last blocked
		// user takes the count from 1 to 0 and shows the empty tip, whose action closes the
		// screen.
		if(getAdapter().getRealCount() <= 0) {
			base_refresh_tips.showTips(9, 2, o -> close());
		}
	}

	@Override
	protected boolean isEventBus() {
		return true;
	}

	@Override
	protected boolean getHeadVisiable() {
		return true;
	}

	@Override
	protected boolean getSwipeEnable() {
		return true;
	}
}
