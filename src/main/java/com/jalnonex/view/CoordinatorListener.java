/*
 * Contract for a view moved by a coordinate system: it handles scroll deltas, reports whether it
 * is being dragged, and switches state.
 */
package com.jalnonex.view;

public interface CoordinatorListener {

    /**
     * 此方法用来des坐标系该如何移动当前的view
     */
    boolean onCoordinateScroll(int dx, int dy, int maximum, int extent, boolean verticalEnabled);

    public static final int WHOLE_STATE = 0;

    public static final int COLLAPSE_STATE = 1;
    /**
     * 正在拖动中
     */
    boolean isBeingDragged();

    /**
     * 此view如果需要切换状态刚回调这个方法
     */
    void onSwitch();
}
