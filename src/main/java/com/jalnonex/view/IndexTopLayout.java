package com.jalnonex.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnonex.Interface.SlideMenuBusinessImp;
import com.jalnonex.Interface.UserStateImp;
import com.jalnonex.MainActivity;
import com.jalnonex.POEventBus;
import com.jalnonex.R;
import com.jalnonex.adapter.IndexAdapter;
import com.jalnonex.base.EventConstant;
import com.jalnonex.utils.PreferenceUtils;
import com.jalnonex.utils.Router;
import com.jalnonex.utils.UIUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.hyphenate.util.DensityUtil;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Header with two tabs bound to a ViewPager. It holds the search, login and menu buttons and an
 * unread marker.
 */
public class IndexTopLayout extends RelativeLayout {
    String[] titles = {"关注", "发现"};
    @BindView(R.id.tl)
    SlidingTabLayout tl;
    @BindView(R.id.tvUnLogin)
    ImageView tvUnLogin;
    @BindView(R.id.ivlogin)
    ImageView ivlogin;
    @BindView(R.id.ivSearch)
    ImageView ivSearch;
    @BindView(R.id.tvVersion)
    TextView tvVersion;
    @BindView(R.id.tvMessageNum)
    TextView tvMessageNum;
    TextView tv_index_0, tv_index_1;
    Drawable drawable;
    /**
     * A value of -1 means no page has been selected yet. refreshLoginState enables the slide menu
     * only when this is 0.
     */
    private int prePosition = -1;

    public ImageView getIvlogin() {
        return ivlogin;
    }

    public void setIvlogin(ImageView ivlogin) {
        this.ivlogin = ivlogin;
    }

    public IndexTopLayout(Context context) {
        super(context);
    }

    public IndexTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexTopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views are bound before initView, which uses them.
        ButterKnife.bind(this);
        initView();
    }

    public void test() {
        tl.setCurrentTab(0);
    }

    public void initView() {
        // This drawable is the underline shown below the selected tab title. setCompoundDrawables
        // draws with the drawable's own bounds, so they are set here.
        drawable = tl.getResources().getDrawable(R.mipmap.index_indictor_line);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // throttleFirst drops repeated taps within one second. The casts require the hosting
        // context to be a MainActivity, or an Activity for login.
        RxView.clicks(ivSearch).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> Router.enterSearchAct((MainActivity) getContext()));
        RxView.clicks(ivlogin).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
            if (getContext() instanceof SlideMenuBusinessImp) {
                ((SlideMenuBusinessImp) getContext()).toggleSlideMenu();
            }
        });
        RxView.clicks(tvUnLogin).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> Router.enterLogin((Activity) getContext()));
        tvVersion.setText("v1.1.3");
    }

    public void bindViewPager(ViewPager viewPager, PagerAdapter adapter) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The slide menu can be used only on the first page, and only when the user is
                // logged in.
                if (getContext() instanceof SlideMenuBusinessImp) {
                    if (position == 0) {
                        ((SlideMenuBusinessImp) getContext()).setSlideMenuEnable(PreferenceUtils.isLogin());
                    } else {
                        ((SlideMenuBusinessImp) getContext()).setSlideMenuEnable(false);
                    }
                }
                Log.d("sp2pxsp2px", "sp2px:" + UIUtils.sp2px(18));
                // The selected title is bold, larger (px2sp(54) against px2sp(45)) and underlined;
                // the other title is reset.
                if (position == 0) {
                    tv_index_0.setCompoundDrawables(null, null, null, drawable);
                    tv_index_0.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tv_index_0.setTextSize(UIUtils.px2sp(54));
                    tv_index_1.setCompoundDrawables(null, null, null, null);
                    tv_index_1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tv_index_1.setTextSize(UIUtils.px2sp(45));
                } else {
                    tv_index_0.setCompoundDrawables(null, null, null, null);
                    tv_index_0.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tv_index_0.setTextSize(UIUtils.px2sp(45));
                    tv_index_1.setCompoundDrawables(null, null, null, drawable);
                    tv_index_1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tv_index_1.setTextSize(UIUtils.px2sp(54));
                }
                Log.d("onPageSelected", "position:" + position);
                // The previous page is paused before the new one is initialised and resumed; the
                // first selection has nothing to pause. The adapter must be an IndexAdapter.
                if (prePosition != -1) {
                    ((IndexAdapter) viewPager.getAdapter()).getItem(prePosition).handlerOnPuase();
                }
                ((IndexAdapter) viewPager.getAdapter()).getItem(position).init();
                ((IndexAdapter) viewPager.getAdapter()).getItem(position).handlerOnResume();
                prePosition = position;


            }
        });
        tl.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

            }

            // Reselecting the current tab posts an event whose code depends on the tab.
            @Override
            public void onTabReselect(int position) {
                if (position == 0) {
                    EventBus.getDefault().post(POEventBus.create(EventConstant.ATTENTION_PAGE_SCROLL_POSITION_0, "", "IndexTopLayput135"));
                } else if (position == 1) {
                    EventBus.getDefault().post(POEventBus.create(EventConstant.DISCOVER_PAGE_SCROLL_POSITION_0, "", "IndexTopLayput137"));
                }
            }
        });

        // The adapter is set before setViewPager. getTitleView is called only afterwards, once the
        // tab title views exist.
        viewPager.setAdapter(adapter);
        tl.setViewPager(viewPager, titles);
        tv_index_0 = tl.getTitleView(0);
        tv_index_1 = tl.getTitleView(1);
        tv_index_1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // A negative padding of -8dp pulls the underline closer to the title text.
        tv_index_0.setCompoundDrawablePadding(DensityUtil.dip2px(tv_index_0.getContext(), -8));
        tv_index_1.setCompoundDrawablePadding(DensityUtil.dip2px(tv_index_0.getContext(), -8));
    }


    private void showLoginView() {
        ivlogin.setVisibility(View.VISIBLE);
        tvUnLogin.setVisibility(View.GONE);

    }

    private void showUnloginView() {
        ivlogin.setVisibility(View.GONE);
        tvUnLogin.setVisibility(View.VISIBLE);
        if (tvMessageNum != null)
            tvMessageNum.setVisibility(View.GONE);
    }

    public void refreshLoginState() {
        // Unlike in bindViewPager, the context is cast here without a check, so it must implement
        // SlideMenuBusinessImp.
        UserStateImp.loginStateDeal(new UserStateImp.LoginStateCallback() {
            @Override
            public void unLogin() {
                showUnloginView();
                ((SlideMenuBusinessImp) getContext()).setSlideMenuEnable(false);
            }

            @Override
            public void logined() {
                showLoginView();
                ((SlideMenuBusinessImp) getContext()).setSlideMenuEnable(prePosition == 0);
            }
        }, null);


    }

    /**
     * Only the visibility of the marker changes; the count itself is not shown. Zero or a negative
     * number hides it.
     */
    public void setRedNumber(int number) {
        Log.d("setRedNumber", "number:" + number);
        if (number > 0) {
            tvMessageNum.setVisibility(View.VISIBLE);
        } else {
            tvMessageNum.setVisibility(View.GONE);
        }

    }
}
