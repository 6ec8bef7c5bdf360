/*
 * Shows one user's profile page: a PersonInfoLayout header filled by GetUserInfoPresenter and,
 * below it, a two-column staggered grid of that user's posts paged through getUserHistory. Loading
 * runs in order. onInit reads userId and requests the profile. Only onGetUserInfoSucccess stores
 * fullUserInfoBean and calls requestPersonPostList, which starts the list with init(). personTips
 * tracks the profile request and base_refresh_tips the post list. fullUserInfoBean is shared by
 * the EventBus handler, the operation menu and the block callbacks, while
 * UserStateImp.loginStateDeal picks the menu icon, empty message and profile binding for each
 * login state.
 */
package com.jalnonex.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.jalnonex.Interface.UserStateImp;
import com.jalnonex.POEventBus;
import com.jalnonex.R;
import com.jalnonex.adapter.BaseHeaderAndFooterAdapter;
import com.jalnonex.adapter.IndexDiscoverListRefreshAdapter;
import com.jalnonex.base.EventConstant;
import com.jalnonex.base.SimpleListRefreshFragment;
import com.jalnonex.contract.GetUserInfoContract;
import com.jalnonex.data.AbsFeedBean;
import com.jalnonex.data.FullUserInfoBean;
import com.jalnonex.data.GoodsDetailBean;
import com.jalnonex.data.UserInfoBean;
import com.jalnonex.presenter.GetUserInfoPresenter;
import com.jalnonex.presenter.SimpleListRefreshPresenter;
import com.jalnonex.rx.RetrofitManager;
import com.jalnonex.utils.PreferenceUtils;
import com.jalnonex.utils.SpaceItemDecoration;
import com.jalnonex.utils.UIUtils;
import com.jalnonex.view.HeadView;
import com.jalnonex.view.PersonInfoLayout;
import com.jalnonex.view.Tips;

import io.reactivex.Observable;
import io.reactivex.internal.functions.Functions;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonPageFragment extends SimpleListRefreshFragment<GoodsDetailBean>
        implements
        BaseHeaderAndFooterAdapter.AutoLoadMoreCallback
        , GetUserInfoContract.View
        , CmtOperationMenuFragment.CmtOperationCallback {
    @BindView(R.id.rlPersonInfo)
    PersonInfoLayout rlPersonInfo;
    @BindView(R.id.personHeadView)
    HeadView personHeadView;
    @BindView(R.id.personTips)
    Tips personTips;
    /**
     * Page owner's id from the "userId" argument; used for both requests, every loginStateDeal
     * call and the ATTENTION_SYNC match.
     */
    String userId;
    /**
     * Results come back to onGetUserInfoSucccess or onGetUserInfoFail, since this fragment is the
     * presenter's View.
     */
    GetUserInfoPresenter getUserInfoPresenter = new GetUserInfoPresenter(this);
    /**
     * Null until the profile request succeeds; isBlack, onBlack, onCancleBlack and the operation
     * menu read it, so they need the profile loaded first.
     */
    FullUserInfoBean fullUserInfoBean;
    @BindView(R.id.tvShowLocation)
    TextView tvShowLocation;
    private String location;

    @Override
    protected void onInit() {
        // Read before super.onInit() so userId is set before any base setup runs.
        userId = getArguments().getString("userId");
        super.onInit();
        setBackgroundColor(UIUtils.getColor(R.color.c_f5));
        personHeadView.setLeftIcon(R.mipmap.back_arror);
        personHeadView.setLeftConsumer(o -> close());
        // Posted so both heights are measured first. Example: 1000 and 201 px give (799)/2 = 399
        // by integer division, minus dip2px(120), as the loading position offset.
        base_refresh_tips.post(() -> {
            float top = (base_refresh_tips.getHeight() - base_refresh_tips.rlStateLayout.getHeight()) / 2 - UIUtils.dip2px(120);
            base_refresh_tips.tipsLoadingLocationCorrect(top);
        });
        refresh.setEnabled(false);
        // Only the profile is requested here; the post list waits for its success.
        requestUserInfo();
    }

    private void showMore() {
        // Only another user's page gets the more icon that opens the menu; your own page and the
        // logged-out state get no icon and a consumer that does nothing.
        UserStateImp.loginStateDeal(new UserStateImp.LoginStateCallback() {
            @Override
            public void loginedAndSelf() {
                personHeadView.setRightIcon(0);
                personHeadView.setRightConsumer(Functions.emptyConsumer());
            }

            @Override
            public void loginedAndNoSelf() {
                personHeadView.setRightIcon(R.mipmap.gengduo);
                personHeadView.setRightConsumer(o -> showCmtOperationMemuFragment());
            }

            @Override
            public void unLogin() {
                personHeadView.setRightIcon(0);
                personHeadView.setRightConsumer(Functions.emptyConsumer());
            }
        }, userId);
    }

    final void showCmtOperationMemuFragment() {
        CmtOperationMenuFragment fragment = new CmtOperationMenuFragment();
        Bundle data = new Bundle();
        // isLogin() is checked first, so the stored login info is read only when logged in;
        // isAuthor is true only if that user's id equals the profile's.
        data.putBoolean("isAuthor", PreferenceUtils.isLogin() && PreferenceUtils.getUserInfoBean().getLogin_info().getUser().getUser_id().equals(fullUserInfoBean.getUser_info().getUser_id()));
        data.putString("userId", fullUserInfoBean.getUser_info().getUser_id());
        fragment.setArguments(data);
        fragment.setCmtOperationCallback(this);
        // Requires the host context to be a FragmentActivity for the cast.
        fragment.show(((FragmentActivity) getContext()).getSupportFragmentManager(), null);
    }

    private void requestUserInfo() {
        // Puts the profile area in its loading state before the request goes out.
        personTips.showTips(6, 4, null);
        getUserInfoPresenter.getUserInfo(userId);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    }

    @Override
    protected BaseHeaderAndFooterAdapter<GoodsDetailBean> buildAdapter() {
        // 10 + 1 is the same value later passed as bindData's second argument.
        return new IndexDiscoverListRefreshAdapter(rc, this, 10 + 1);
    }

    @Override
    protected void setItemDecoration(RecyclerView rc) {
        super.setItemDecoration(rc);
        // Spacing of 40 converted through px2dip, for a 2-column grid matching the layout manager.
        rc.addItemDecoration(new SpaceItemDecoration(UIUtils.px2dip(40), 2));
    }

    @Override
    protected SimpleListRefreshPresenter buildPresenter() {
        return new SimpleListRefreshPresenter(this) {
            @Override
            public Observable<AbsFeedBean> getCall(int Page) {
                // userId is read when each page is requested, not when the presenter is built.
                return wrap(RetrofitManager.getmApiService().getUserHistory(Page, userId));
            }
        };
    }

    @Override
    protected boolean getHeadVisiable() {
        // The base header is hidden; this page uses personHeadView from its own layout.
        return false;
    }

    @Override
    protected boolean getSwipeEnable() {
        return true;
    }

    @Override
    public void loadMore() {
        // Replaces the inherited load-more with onLoading() alone.
        onLoading();
    }

    @Override
    public int getNoLessThan() {
        return 6;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_person_page;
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
    public void onGetUserInfoSucccess(FullUserInfoBean fullUserInfoBean) {
        // Stored first, because the menu, events and block callbacks read this field.
        this.fullUserInfoBean = fullUserInfoBean;
        rlPersonInfo.bindData(fullUserInfoBean, 10 + 1, true);
        personHeadView.setCenterTitle(fullUserInfoBean.getUser_info().getNickname());
        UserStateImp.loginStateDeal(new UserStateImp.LoginStateCallback() {
            @Override
            public void loginedAndSelf() {
                // On your own page, the cached login info is refreshed with the newly fetched
                // profile.
                PreferenceUtils.updateUserInfoBean(fullUserInfoBean.getUser_info());

            }
        }, userId);
        personTips.showTips(5, 3, null);
        // Profile tips are cleared first, then the post list starts loading.
        requestPersonPostList();
        location = fullUserInfoBean.getUser_info().getCity();
        // The location label is shown only for a non-empty city; otherwise it keeps its layout
        // visibility.
        if (!location.equals("")) {
            tvShowLocation.setVisibility(View.VISIBLE);
            tvShowLocation.setText(location);
        }
    }


    private void requestPersonPostList() {
        base_refresh_tips.showTips(6, 4, null);
        init();
    }

    @Override
    public void onGetUserInfoFail() {
        // Retrying re-requests the profile, which starts the post list again when it succeeds.
        personTips.showTips(6, 1, o -> requestUserInfo());
    }


    @Override
    public void onRefreshEmpty() {
        super.onRefreshEmpty();
        showEmptyTips();
        // The profile overlay is also cleared when the post list is empty.
        personTips.showTips(5, 3, null);
    }

    @Override
    public void onRefreshSuccess(List<GoodsDetailBean> items) {
        super.onRefreshSuccess(items);
        base_refresh_tips.showTips(6, 3, null);
        // The menu icon is decided once posts load, since the login-state branches need userId and
        // the profile.
        showMore();

    }

    @Override
    public void onRefreshFail() {
        super.onRefreshFail();
        // Retry reloads only the post list; the already loaded profile is kept.
        base_refresh_tips.showTips(6, 1, o -> requestPersonPostList());
    }

    @Override
    public void onLoadMoreFail() {
        super.onLoadMoreFail();
    }

    @Override
    public void onLoadMoreEmpty() {
        super.onLoadMoreEmpty();
        setLoadMoreText(R.string.no_more_person_post);
    }

    @Override
    protected boolean isEventBus() {
        // Opts this fragment into EventBus so that onEventLoginThread receives events.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoginThread(POEventBus bean) {
        switch (bean.getId()) {
            // Both event ids fall through to the same re-binding of the profile for the current
            // login state.
            case EventConstant.LOGIN_STATE_CHANGED:
            case EventConstant.PERSON_INFO_UPDATE:
                UserStateImp.loginStateDeal(new UserStateImp.LoginStateCallback() {
                    @Override
                    public void loginedAndSelf() {
                        if (bean.getId() != 0 && fullUserInfoBean != null) {
                            // On your own page, the profile is replaced with the cached logged-in
                            // user, but only once it has been loaded.
                            fullUserInfoBean.setUser_info(PreferenceUtils.getUserInfoBean().getLogin_info().getUser());
                        }
                        if (fullUserInfoBean != null) {
                            personHeadView.setCenterTitle(UIUtils.getSafeString(fullUserInfoBean.getUser_info().getNickname()));
                            rlPersonInfo.bindData(fullUserInfoBean, 11, true);
                        }
                    }

                    @Override
                    public void loginedAndNoSelf() {
                        rlPersonInfo.bindData(fullUserInfoBean, 11, true);
                    }

                    @Override
                    public void unLogin() {
                        rlPersonInfo.bindData(fullUserInfoBean, 11, true);
                    }
                }, userId);
                showMore();
                break;
            case EventConstant.DELETE_POST:
                ((IndexDiscoverListRefreshAdapter) getAdapter()).deletePost(bean.getData());
                showEmptyTips();
                break;
            case EventConstant.GOOD_DETAIL_SYNC:
                ((IndexDiscoverListRefreshAdapter) getAdapter()).syncGoodsDetailBean((GoodsDetailBean) bean.getObject());
                break;
            case EventConstant.ATTENTION_SYNC:
                UserInfoBean.LoginInfoBean.UserBean userBean = (UserInfoBean.LoginInfoBean.UserBean) bean.getObject();
                // Applies only when the event is about this page's owner; the relation is copied
                // into the profile, then the posts and header are re-bound.
                if (userId.equals(userBean.getUser_id())) {
                    fullUserInfoBean.getUser_info().getRelation().setUser_relation(userBean.getRelation().getUser_relation());
                    ((IndexDiscoverListRefreshAdapter) getAdapter()).syncAttention(fullUserInfoBean.getUser_info());
                    rlPersonInfo.bindData(fullUserInfoBean, 10 + 1, false);
                }
                break;
        }
    }

    private void showEmptyTips() {
        if (getAdapter().getRealCount() <= 0) {
            UserStateImp.loginStateDeal(new UserStateImp.LoginStateCallback() {
                @Override
                public void loginedAndSelf() {
                    base_refresh_tips.showTips(5, 2, null);
                }

                @Override
                public void loginedAndNoSelf() {
                    // Another user's empty page shows the logged-out empty overlay and then
                    // updates the menu icon.
                    unLogin();
                    showMore();
                }

                @Override
                public void unLogin() {
                    base_refresh_tips.showTips(6, 2, null);
                }
            }, userId);
        }
    }

    @Override
    protected void onFirstRefresh() {
        super.onFirstRefresh();
        base_refresh_tips.showTips(6, 4, null);
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public boolean isBlack() {
        return fullUserInfoBean.getUser_info().getRelation().isBlack();
    }

    @Override
    public void onBlack() {
        // onBlack and onCancleBlack both make the same updateBlack() call on the cached relation.
        fullUserInfoBean.getUser_info().getRelation().updateBlack();
    }

    @Override
    public void onCancleBlack() {
        fullUserInfoBean.getUser_info().getRelation().updateBlack();

    }
}
