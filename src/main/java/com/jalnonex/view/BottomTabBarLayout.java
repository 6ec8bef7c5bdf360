/*
 * Draws a four-tab bottom bar, each tab a container holding an icon and a label, indexed 0 to 3 as
 * the constants give. A click on a container goes through select, which reports either a new tab
 * or a repeat tap to the registered listener but does not change the highlight. setViewSelect is
 * what marks a tab and stores currentIndex, which select compares against.
 */
package com.jalnonex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnonex.R;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

public class BottomTabBarLayout extends LinearLayout {
    public static final int BOTTOM_TAB_INDEX = 0;
    public static final int BOTTOM_TAB_INTEREST = 1;
    public static final int BOTTOM_TAB_FRIEND = 2;
    public static final int BOTTOM_TAB_MINE = 3;
    @BindView(R.id.tvIndexTabImg)
    ImageView tvIndexTabImg;
    @BindView(R.id.tvIndexTab)
    TextView tvIndexTab;
    @BindView(R.id.tvFirstTabContainer)
    RelativeLayout tvFirstTabContainer;
    @BindView(R.id.tvInterestTabImg)
    ImageView tvInterestTabImg;
    @BindView(R.id.tvInterestTab)
    TextView tvInterestTab;
    @BindView(R.id.tvInterestTabContainer)
    RelativeLayout tvInterestTabContainer;
    @BindView(R.id.tvFriendTabImg)
    ImageView tvFriendTabImg;
    @BindView(R.id.tvFriendTab)
    TextView tvFriendTab;
    @BindView(R.id.tvFriendTabContainer)
    RelativeLayout tvFriendTabContainer;
    @BindView(R.id.tvMineTabImg)
    ImageView tvMineTabImg;
    @BindView(R.id.tvMineTab)
    TextView tvMineTab;
    @BindView(R.id.tvMineTabContainer)
    RelativeLayout tvMineTabContainer;

    private OnItemClickListener listener;

    /**
     * -1 matches no tab, so before the first setViewSelect every click goes to onItemClick.
     */
    public int currentIndex = -1;

    public BottomTabBarLayout(Context context) {
        super(context);
        initView(context);
    }

    public BottomTabBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BottomTabBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View root;
        // Passing this as the parent attaches the inflated children to the bar; the fields are
        // then bound against that root.
        root = LayoutInflater.from(context).inflate(R.layout.view_bottom_tabbar, this);
        ButterKnife.bind(this, root);
        // Each container lets through only the first click per second. The hard-coded indices
        // match the BOTTOM_TAB_ constants.
        RxView.clicks(tvFirstTabContainer)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> select(0));
        RxView.clicks(tvInterestTabContainer)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> select(1));
        RxView.clicks(tvFriendTabContainer)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> select(2));
        RxView.clicks(tvMineTabContainer)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> select(3));
    }

    /**
     * The listener must be set first, since it is called without a check. Example: with
     * currentIndex 2, tapping tab 2 calls onItemRepeatClick(2) and tapping tab 0 calls
     * onItemClick(0).
     */
    public void select(int index) {
        if (index != currentIndex) {
            listener.onItemClick(index);
        } else
            listener.onItemRepeatClick(index);
    }

    /**
     * Marks the icon and label of exactly one tab as selected. An index outside 0 to 3 deselects
     * all four but is still stored in currentIndex.
     */
    public void setViewSelect(int index) {
        tvIndexTab.setSelected(index == 0);
        tvIndexTabImg.setSelected(index == 0);
        tvInterestTab.setSelected(index == 1);
        tvInterestTabImg.setSelected(index == 1);
        tvFriendTab.setSelected(index == 2);
        tvFriendTabImg.setSelected(index == 2);
        tvMineTab.setSelected(index == 3);
        tvMineTabImg.setSelected(index == 3);
        currentIndex = index;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * onItemClick fires for a tab other than currentIndex, and onItemRepeatClick fires for the
     * current one.
     */
    public interface OnItemClickListener {
        void onItemClick(int index);

        void onItemRepeatClick(int index);
    }
}
