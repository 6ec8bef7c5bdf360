package com.jalnonex.recyclerviewimp;

/**
 * Page events for a pager-style list. The page leaving is reported by release, the page arriving
 * by select.
 */
public interface OnViewPagerListener {
    /**
     * * 初始化完成
     */
    void onInitComplete();

    /**
     * * 释放监听
     *
     * @param isNext   释放时是否是下一个视图
     * @param position 当前的位置，如果需要加载更多，可以用作判断
     */
    void onPageRelease(boolean isNext, int position);

    /**
     * * 选中监听
     *
     * @param position 选中的位置
     * @param isBottom 是否滑到底部，用作加载更多
     */
    void onPageSelected(int position, boolean isBottom);
}
