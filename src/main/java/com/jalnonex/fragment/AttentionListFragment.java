/*
 * Shows a paged, swipe-closable list of users for one user id: either that user's fans or the
 * users they follow, chosen by the cardItemType argument. onInit reads the arguments, sets up the
 * header and starts loading. The presenter's getCall picks the API call for each page. Each
 * refresh callback then shows a tip whose first code depends on the list kind and on whether the
 * viewed user is the logged-in one, and whose second code depends on the outcome. Event bus
 * messages redraw the rows or sync one user's follow state.
 */
package com.jalnonex.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jalnonex.Interface.UserStateImp;
import com.jalnonex.POEventBus;
import com.jalnonex.R;
import com.jalnonex.adapter.AttentionListAdapter;
import com.jalnonex.adapter.BaseHeaderAndFooterAdapter;
import com.jalnonex.base.CardItemType;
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

public class AttentionListFragment extends SimpleListRefreshFragment<UserInfoBean.LoginInfoBean.UserBean>
			implements BaseHeaderAndFooterAdapter.AutoLoadMoreCallback {
	// 13 = fans list, 12 = attention list, 21 = start chat (attention list)
	@CardItemType
	int cardItemType;

	/**
	 * Id of the user whose list is shown; it goes to both API calls and to every login-state
	 * check.
	 */
	private String userId;
	
	@Override
	protected void onInit() {
		// Both arguments are read before any other setup because the title, buildAdapter and
		// getCall all branch on cardItemType, and userId decides which login-state callback runs.
		Bundle arguments = getArguments();
		cardItemType = arguments.getInt("cardItemType");
		userId = arguments.getString("userId");
		setBackgroundColor(Color.WHITE);
		super.onInit();
		setRefreshEnable(false);
		hvHeadView.setLeftConsumer(o -> close());
		hvHeadView.setLeftIcon(R.mipmap.back_arror);
		showCenterTitle();
		init();
	}

	private void showCenterTitle(){
		// loginStateDeal runs one of three callbacks for userId. Viewing someone else's list while
		// logged in reuses unLogin, so type 21 on another user's page shows the same title as type
		// 12. Types other than 12, 13 and 21 leave the title unset.
		UserStateImp.loginStateDeal(new UserStateImp.LoginStateCallback() {
			@Override
			public void loginedAndSelf() {
				if(cardItemType == 13){
					hvHeadView.setCenterTitle("我的粉丝");
				}else if(cardItemType == 12){
					hvHeadView.setCenterTitle("我的关注");
				}else if(cardItemType == 21){
					hvHeadView.setCenterTitle("开始聊天");
				}
			}
			@Override
			public void loginedAndNoSelf() {
				unLogin();
			}

			@Override
			public void unLogin() {
				if(cardItemType == 13){
					hvHeadView.setCenterTitle("TA的粉丝");
				}else if(cardItemType == 12
						|| cardItemType == 21){
					hvHeadView.setCenterTitle("TA的关注");
				}
			}
		},userId);
	}
	@Override
	protected RecyclerView.LayoutManager getLayoutManager() {
		return new LinearLayoutManager(getContext());
	}

	@Override
	protected BaseHeaderAndFooterAdapter<UserInfoBean.LoginInfoBean.UserBean> buildAdapter() {
		return new AttentionListAdapter(rc,this,cardItemType);
	}

	@Override
	protected SimpleListRefreshPresenter buildPresenter() {
		return new SimpleListRefreshPresenter<UserInfoBean.LoginInfoBean.UserBean>(this) {
			@Override
			protected Observable<AbsFeedBean<UserInfoBean.LoginInfoBean.UserBean>> getCall(int page) {
				// Types 12 and 21 both load the followed users, so the start-chat list is the
				// follow list. Any other type returns null instead of an Observable.
				if(cardItemType == 12
						|| cardItemType == 21) {
					return wrap(RetrofitManager.getmApiService().getUserAttention(page,userId));
				}else if(cardItemType == 13) {
					return wrap(RetrofitManager.getmApiService().getUserFans(page,userId));
				}
				return null;
			}
		};
	}

	public void close() {
		// Ends the whole host activity rather than popping a fragment; the back icon, the swipe
		// and the empty-list tip all lead here.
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
		// The second showTips argument is 2 for an empty first page, against 1 on failure, 3 on
		// success and 4 on first refresh. The first argument is 3 or 1 for the logged-in user's
		// own fans or follows, and 2 or 0 for another user's. Here the tip's action closes the
		// screen.
		UserStateImp.loginStateDeal(new UserStateImp.LoginStateCallback() {
			@Override
			public void loginedAndSelf() {
				if(cardItemType == 13){
					base_refresh_tips.showTips(3,2, o2 -> close());
				}else if(cardItemType == 12
						|| cardItemType == 21){
					base_refresh_tips.showTips(1,2, o2 -> close());
				}
			}
			@Override
			public void loginedAndNoSelf() {
				unLogin();
			}

			@Override
			public void unLogin() {
				if(cardItemType == 13){
					base_refresh_tips.showTips(2,2,o -> close());
				}else if(cardItemType == 12
						|| cardItemType == 21){
					base_refresh_tips.showTips(0,2,o -> close());
				}
			}
		},userId);
	}

	@Override
	public void onRefreshFail() {
		super.onRefreshFail();
		// On failure the tip's action re-runs init() rather than closing, unlike the empty case.
		Consumer consumer = o -> init();
		UserStateImp.loginStateDeal(new UserStateImp.LoginStateCallback() {
			@Override
			public void loginedAndSelf() {
				if(cardItemType == 13){
					base_refresh_tips.showTips(3,1,consumer);
				}else if(cardItemType == 12
						|| cardItemType == 21){
					base_refresh_tips.showTips(1,1,consumer);
				}
			}
			@Override
			public void loginedAndNoSelf() {
				unLogin();
			}

			@Override
			public void unLogin() {
				if(cardItemType == 13){
					base_refresh_tips.showTips(2,1,consumer);
				}else if(cardItemType == 12
						|| cardItemType == 21){
					base_refresh_tips.showTips(0,1,consumer);
				}
			}
		},userId);
	}

	@Override
	public void onRefreshSuccess(List<UserInfoBean.LoginInfoBean.UserBean> beans) {
		super.onRefreshSuccess(beans);
		UserStateImp.loginStateDeal(new UserStateImp.LoginStateCallback() {
			@Override
			public void loginedAndSelf() {
				if(cardItemType == 13){
					// A successful load passes no action for the tip.
					base_refresh_tips.showTips(3,3,null);
				}else if(cardItemType == 12
						|| cardItemType == 21){
					base_refresh_tips.showTips(1,3, null);
				}
			}
			@Override
			public void loginedAndNoSelf() {
				unLogin();
			}

			@Override
			public void unLogin() {
				if(cardItemType == 13){
					base_refresh_tips.showTips(2,3,null);
				}else if(cardItemType == 12
						|| cardItemType == 21){
					base_refresh_tips.showTips(0,3, null);
				}
			}
		},userId);
	}

	@Override
	public int getNoLessThan() {
		return 6;
	}

	@Override
	public void onLoadMoreEmpty() {
		super.onLoadMoreEmpty();
		// Footer text once no more pages arrive; types 12 and 21 share the follow wording.
		if(cardItemType == 13){
			setLoadMoreText(R.string.no_more_fans);
		}else if(cardItemType == 12
				|| cardItemType == 21){
			setLoadMoreText(R.string.no_more_attention);
		}
	}

	@Override
	protected void onFirstRefresh() {
		super.onFirstRefresh();
		UserStateImp.loginStateDeal(new UserStateImp.LoginStateCallback() {
			@Override
			public void loginedAndSelf() {
				if(cardItemType == 13){
					base_refresh_tips.showTips(3,4,null);
				}else if(cardItemType == 12
						|| cardItemType == 21){
					base_refresh_tips.showTips(1,4,null);
				}
			}
			@Override
			public void loginedAndNoSelf() {
				unLogin();
			}

			@Override
			public void unLogin() {
				if(cardItemType == 13){
					base_refresh_tips.showTips(2,4,null);
				}else if(cardItemType == 12
						|| cardItemType == 21){
					base_refresh_tips.showTips(0,4,null);
				}
			}
		},userId);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventLoginThread(POEventBus po) {
		// Id 0 redraws every row. Id 21 carries one user bean whose follow state the adapter
		// syncs, and the cast holds because buildAdapter always returns an AttentionListAdapter.
		// Other ids are ignored.
		int id = po.getId();
		switch (id) {
			case 0:
				getAdapter().notifyDataSetChanged();
				break;
			case 21:
				UserInfoBean.LoginInfoBean.UserBean obj = (UserInfoBean.LoginInfoBean.UserBean) po.getObject();
				((AttentionListAdapter)getAdapter()).syncAttention(obj);
				break;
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
