// Replacement for MZBannerView (not served for the support library): a ViewPager banner with dot and number indicators.
package com.zhouwei.mzbanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MZBannerView<T> extends FrameLayout {
    /**
     * Copies of the list a looping banner pretends to hold, so it can be swiped either way.
     */
    private static final int LOOP_COPIES = 500;

    private final ViewPager mViewPager;
    private final LinearLayout mIndicatorContainer;
    private final TextView mNumberIndicator;
    private final List<ImageView> mIndicators = new ArrayList<>();
    private List<T> mDatas = new ArrayList<>();
    private MZHolderCreator mHolderCreator;
    private BannerPageClickListener mBannerPageClickListener;
    /**
     * With no drawables set through setIndicatorRes, the dots are given no image, unlike the
     * library, which starts with its own unselected and selected dot drawables.
     */
    private int mIndicatorRes = 0;
    private int mIndicatorSelectedRes = 0;
    private boolean mIndicatorVisible = true;
    private boolean mNumberIndicatorVisible = false;
    /**
     * Looping stays off until setCanLoop(true) is called, unlike the library's MZBannerView, whose
     * canLoop setting defaults to true.
     */
    private boolean mCanLoop = false;

    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MZBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mIndicatorContainer = new LinearLayout(context);
        mIndicatorContainer.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = dp(8);
        addView(mIndicatorContainer, indicatorParams);

        mNumberIndicator = new TextView(context);
        mNumberIndicator.setTextColor(Color.WHITE);
        mNumberIndicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mNumberIndicator.setPadding(dp(8), dp(2), dp(8), dp(2));
        GradientDrawable numberBg = new GradientDrawable();
        numberBg.setColor(0x66000000);
        numberBg.setCornerRadius(dp(10));
        mNumberIndicator.setBackground(numberBg);
        LayoutParams numberParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.RIGHT);
        numberParams.topMargin = dp(10);
        numberParams.rightMargin = dp(10);
        mNumberIndicator.setVisibility(GONE);
        addView(mNumberIndicator, numberParams);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicators();
            }
        });
    }

    public void setPages(List<T> datas, MZHolderCreator mzHolderCreator) {
        mDatas = datas == null ? new ArrayList<T>() : datas;
        mHolderCreator = mzHolderCreator;
        refresh();
    }

    public void setBannerPageClickListener(BannerPageClickListener bannerPageClickListener) {
        mBannerPageClickListener = bannerPageClickListener;
    }

    /**
     * Drawables of an unselected and the selected dot.
     */
    public void setIndicatorRes(int unSelectRes, int selectRes) {
        mIndicatorRes = unSelectRes;
        mIndicatorSelectedRes = selectRes;
        buildIndicators();
    }

    public void setIndicatorVisible(boolean visible) {
        mIndicatorVisible = visible;
        updateIndicators();
    }

    /**
     * Shows "current/total" in the top right corner.
     */
    public void setNumberIndicatorVisible(boolean visible) {
        mNumberIndicatorVisible = visible;
        updateIndicators();
    }

    public void setCanLoop(boolean canLoop) {
        if (mCanLoop != canLoop) {
            mCanLoop = canLoop;
            refresh();
        }
    }

    private boolean looping() {
        return mCanLoop && mDatas.size() > 1;
    }

    private int realPosition(int position) {
        return mDatas.isEmpty() ? 0 : position % mDatas.size();
    }

    private void refresh() {
        if (mHolderCreator == null) {
            return;
        }
        mViewPager.setAdapter(new BannerPagerAdapter());
        // A looping banner starts at a copy of the first page in the middle of its range.
        mViewPager.setCurrentItem(looping() ? mDatas.size() * (LOOP_COPIES / 2) : 0, false);
        buildIndicators();
    }

    private void buildIndicators() {
        mIndicatorContainer.removeAllViews();
        mIndicators.clear();
        for (int i = 0; i < mDatas.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = dp(3);
            lp.rightMargin = dp(3);
            mIndicatorContainer.addView(dot, lp);
            mIndicators.add(dot);
        }
        updateIndicators();
    }

    private void updateIndicators() {
        int current = realPosition(mViewPager.getCurrentItem());
        for (int i = 0; i < mIndicators.size(); i++) {
            int res = i == current ? mIndicatorSelectedRes : mIndicatorRes;
            if (res != 0) {
                mIndicators.get(i).setImageResource(res);
            }
        }
        mIndicatorContainer.setVisibility(mIndicatorVisible && !mDatas.isEmpty() ? VISIBLE : GONE);
        mNumberIndicator.setVisibility(mNumberIndicatorVisible && !mDatas.isEmpty() ? VISIBLE : GONE);
        mNumberIndicator.setText((current + 1) + "/" + mDatas.size());
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return looping() ? mDatas.size() * LOOP_COPIES : mDatas.size();
        }

        @Override
        public float getPageWidth(int position) {
            return mHolderCreator.getPageWidth();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int realPosition = realPosition(position);
            // The holder makes the page and fills it at once, so one holder may serve many pages.
            MZViewHolder holder = mHolderCreator.createViewHolder();
            View view = holder.createView(container.getContext());
            holder.onBind(container.getContext(), realPosition, mDatas.get(realPosition));
            view.setOnClickListener(v -> {
                if (mBannerPageClickListener != null) {
                    mBannerPageClickListener.onPageClick(v, realPosition);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
