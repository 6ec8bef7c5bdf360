/*
 * Runs the home screen: a two-page pager under a top bar, and a left drawer menu, both showing the
 * sign-in state. onInitView creates the presenters and binds the pager. On first layout it
 * initializes the attention page and then switches to the discover page. It then refreshes the
 * login state and requests public data, which sets the shared ab value and may show an update
 * dialog. Login changes, logout and unread-count decreases arrive through EventBus on the main
 * thread. The counts live in mDynamicInfo, and showUnreadCount sums them for the top bar and the
 * menu.
 */
package com.jalnonex;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.ViewTreeObserver;

import butterknife.BindView;

import com.hx.DemoHelper;
import com.jalnonex.Interface.SlideMenuBusinessImp;
import com.jalnonex.adapter.IndexAdapter;
import com.jalnonex.base.BaseAct;
import com.jalnonex.base.EventConstant;
import com.jalnonex.contract.DynamicInfoContract;
import com.jalnonex.contract.PublicDataContract;
import com.jalnonex.data.DynamicInfo;
import com.jalnonex.data.PublicData;
import com.jalnonex.dialog.CheckUpdateDialog;
import com.jalnonex.presenter.CheckUpdatePresent;
import com.jalnonex.presenter.DynamicInfoPresenter;
import com.jalnonex.rx.FilterObserver;
import com.jalnonex.rx.RetrofitManager;
import com.jalnonex.utils.LogUtils;
import com.jalnonex.utils.PreferenceUtils;
import com.jalnonex.utils.UIUtils;
import com.jalnonex.view.IndexTopLayout;
import com.jalnonex.view.SlideMenuLayout;
import com.noober.background.BackgroundLibrary;
import com.orhanobut.hawk.Hawk;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页：关注/发现两页，侧滑菜单
 */
public class MainActivity extends BaseAct implements SlideMenuBusinessImp, DynamicInfoContract.View,
        PublicDataContract.View {

    public static final int PAGE_ATTENTION = 0;
    public static final int PAGE_DISCOVER = 1;

    /**
     * 实验分组，来自 api/jalnonex，随日志上报
     */
    public static String ab;

    @BindView(R.id.dlMain)
    DrawerLayout dlMain;
    @BindView(R.id.itlIndexTop)
    IndexTopLayout itlIndexTop;
    @BindView(R.id.vpIndex)
    ViewPager vpIndex;
    @BindView(R.id.smlSlideMenu)
    SlideMenuLayout smlSlideMenu;

    private IndexAdapter mIndexAdapter;
    private DynamicInfoPresenter mDynamicInfoPresenter;
    private CheckUpdatePresent mCheckUpdatePresent;
    /**
     * Starts as an empty DynamicInfo so showUnreadCount can read counts before any reply. It is
     * replaced on each successful fetch and reset on sign-out.
     */
    private DynamicInfo mDynamicInfo = new DynamicInfo();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Called before super.onCreate, ahead of any layout inflation done there.
        BackgroundLibrary.inject(this);
        super.onCreate(savedInstanceState);
        // The isRegistered check keeps EventBus from being given the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onInitView() {
        mDynamicInfoPresenter = new DynamicInfoPresenter(this);
        mCheckUpdatePresent = new CheckUpdatePresent(this);

        mIndexAdapter = new IndexAdapter(getSupportFragmentManager());
        itlIndexTop.bindViewPager(vpIndex, mIndexAdapter);
        // 两页的列表在首次布局后才有视图：先加载关注页，再选中发现页（选中时加载）
        vpIndex.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes this setup run once, not on every later layout
                // pass.
                vpIndex.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Posting runs the setup after the current layout pass. The activity may be
                // finishing by then, so that is checked first.
                vpIndex.post(() -> {
                    if (isFinishing()) {
                        return;
                    }
                    mIndexAdapter.getItem(PAGE_ATTENTION).init();
                    // false switches pages without the scroll animation.
                    vpIndex.setCurrentItem(PAGE_DISCOVER, false);
                });
            }
        });

        refreshLoginState();
        mCheckUpdatePresent.getPublicData();
    }

    @Override
    protected void onInitListener() {
    }

    /**
     * 刷新头部和侧滑菜单的登录状态，登录时拉取未读数并登录聊天账号（拉黑要用）
     */
    private void refreshLoginState() {
        itlIndexTop.refreshLoginState();
        smlSlideMenu.refreshLoginState();
        if (PreferenceUtils.isLogin()) {
            mDynamicInfoPresenter.getDynamicInfo();
            // 聊天账号随登录状态登录（拉黑、私信都需要）
            DemoHelper.getInstance().login(() -> {
            });
        } else {
            // Signed out: the counts are zeroed so the badges clear, and the drawer is closed.
            mDynamicInfo = new DynamicInfo();
            showUnreadCount();
            dlMain.closeDrawer(GravityCompat.START);
        }
    }

    private void showUnreadCount() {
        // Negative counts count as zero before summing: 3, -1 and 2 give 5.
        int count = Math.max(mDynamicInfo.new_like_favorite, 0) + Math.max(mDynamicInfo.new_fans, 0)
                + Math.max(mDynamicInfo.new_comment, 0);
        itlIndexTop.setRedNumber(count);
        // The menu gets an empty string rather than "0".
        smlSlideMenu.setMessageCount(count > 0 ? String.valueOf(count) : "");
    }

    public int getCurrenntPage() {
        // Returns -1 when the pager is not bound.
        return vpIndex == null ? -1 : vpIndex.getCurrentItem();
    }

    public void switchAttentionRefreshFragment() {
        if (vpIndex != null && vpIndex.getCurrentItem() != PAGE_ATTENTION) {
            vpIndex.setCurrentItem(PAGE_ATTENTION);
        }
    }

    @Override
    public void toggleSlideMenu() {
        if (dlMain.isDrawerOpen(GravityCompat.START)) {
            dlMain.closeDrawer(GravityCompat.START);
        } else {
            dlMain.openDrawer(GravityCompat.START);
        }
    }

    @Override
    public void setSlideMenuEnable(boolean enable) {
        if (dlMain != null) {
            dlMain.setDrawerLockMode(enable ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(POEventBus poEventBus) {
        switch (poEventBus.getId()) {
            case EventConstant.LOGIN_STATE_CHANGED:
            case EventConstant.PERSON_INFO_UPDATE:
                refreshLoginState();
                break;
            case EventConstant.LOGOUT:
                logout();
                break;
            case EventConstant.DECREASE_UNREADER_NEW_LIKE_AND_COLLECT_NUM:
                // Subtracts the count carried in the event and clamps at zero: 5 minus "2" gives
                // 3, and 5 minus "9" gives 0. Unparsable data counts as 0, so the count stays the
                // same.
                mDynamicInfo.new_like_favorite = Math.max(0, mDynamicInfo.new_like_favorite - parseCount(poEventBus.getData()));
                showUnreadCount();
                break;
            case EventConstant.DECREASE_UNREADER_NEW_FANS_NUM:
                mDynamicInfo.new_fans = Math.max(0, mDynamicInfo.new_fans - parseCount(poEventBus.getData()));
                showUnreadCount();
                break;
            case EventConstant.DECREASE_UNREADER_NEW_COMMENT_NUM:
                mDynamicInfo.new_comment = Math.max(0, mDynamicInfo.new_comment - parseCount(poEventBus.getData()));
                showUnreadCount();
                break;
            default:
                break;
        }
    }

    private int parseCount(String data) {
        try {
            // An empty string or a non-numeric string gives 0 instead of throwing.
            return TextUtils.isEmpty(data) ? 0 : Integer.parseInt(data);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 退出登录：通知服务端后清空登录信息，再广播登录状态变化
     */
    private void logout() {
        RetrofitManager.getmApiService().logout((String) Hawk.get("UMENG_TOKEN"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> afterLogout(), t -> {
                    LogUtils.e("MainActivity", "logout:" + t.getMessage());
                    afterLogout();
                });
    }

    private void afterLogout() {
        PreferenceUtils.unLogin();
        // This event comes back to this activity's own handler, which refreshes both bars and, now
        // signed out, clears the counts and closes the drawer.
        EventBus.getDefault().post(POEventBus.create(EventConstant.LOGIN_STATE_CHANGED, "", "MainActivityLogout"));
    }

    @Override
    public void getDynamicInfoSuccess(DynamicInfo dynamicInfo) {
        // A reply that arrives after sign-out is dropped, so old counts do not come back.
        if (dynamicInfo != null && PreferenceUtils.isLogin()) {
            mDynamicInfo = dynamicInfo;
            showUnreadCount();
        }
    }

    @Override
    public void getDynamicInfoSafeApiException(FilterObserver.ApiException e) {
    }

    @Override
    public void getDynamicInfoSafeFail(Throwable tr) {
    }

    @Override
    public void onSuccess(PublicData bean) {
        if (bean == null) {
            return;
        }
        // ab is stored even when the reply carries no version.
        ab = bean.ab;
        if (bean.version == null) {
            return;
        }
        try {
            // Offers the update only when the server version code is greater than the installed
            // one; a ver_code that is not a number is caught and no dialog is shown.
            if (Integer.parseInt(bean.version.ver_code) > UIUtils.getVersionCode()) {
                // Only the value "1" makes the update forced.
                boolean force = "1".equals(bean.version.force_flag);
                new CheckUpdateDialog(this).builder().setCancelable(false)
                        .show(force, bean.version.ver_name, bean.version.url, UIUtils.getSafeString(bean.version.info), () -> {
                        });
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSafeApiException(FilterObserver.ApiException e) {
    }

    @Override
    public void onSafeFail(Throwable tr) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 98) {
            // 从消息页回来，重新拉取未读数
            if (PreferenceUtils.isLogin()) {
                mDynamicInfoPresenter.getDynamicInfo();
            }
        } else if (requestCode == 1111) {
            refreshLoginState();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the activity only when the drawer is closed.
        if (dlMain.isDrawerOpen(GravityCompat.START)) {
            dlMain.closeDrawer(GravityCompat.START);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, so no event is delivered to a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
