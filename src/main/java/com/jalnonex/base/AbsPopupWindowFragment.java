/*
 * Bottom-sheet fragment built on AbsFragment. The shared layout holds a dimmed background view and
 * a LinearLayout, and the subclass's setPopupBoxView is added to that LinearLayout. After the
 * first layout pass, the sheet slides up from its measured height while the background fades in.
 * Hiding reverses this, and when the background fade ends the fragment sends
 * CODE_CLOSE_POPUP_WINDOW to its IUIEventListener. As an IFrameworkCallback hosted by
 * AbsFragmentActivity, it turns the first back press into the hide animation.
 */
package com.jalnonex.base;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.jalnonex.R;

/**
 * Description: <pop底部弹窗操作><br>
 */
public abstract class AbsPopupWindowFragment extends AbsFragment implements Animator.AnimatorListener ,IFrameworkCallback{

    protected View backgroundView;
    private LinearLayout popupView;
    protected ObjectAnimator activityAlphaOut;
    protected ObjectAnimator popTransOut;
    public static final short CODE_CLOSE_POPUP_WINDOW = 7;
    public final long DEFAULT_DURATION = 300;
    private boolean isTouch;
    public IUIEventListener mListener;

    @Override
    public void onInit() {
        // root is already inflated by AbsFragment before onInit runs, so these lookups rely on the
        // ids in fragment_popup_box.
        popupView = (LinearLayout) root.findViewById(R.id.ll_bomb_box);
        backgroundView = (View) root.findViewById(R.id.view_bg);

        popupView.addView(setPopupBoxView());
        // setBackgroundViewColor must return a color resource id, not a color value, because it is
        // resolved through getResources.
        backgroundView.setBackgroundColor(getResources().getColor(setBackgroundViewColor()));

        // 布局完成、尺寸可用后再执行显示动画
        ViewTreeObserver vto = popupView.getViewTreeObserver();
        // Measured heights are zero before layout, so the slide-in waits for it; the listener
        // removes itself so the show animation fires once.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    popupView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    popupView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                viewShow();
            }
        });
        isTouch = false;

    }

    private void viewShow() {
        backgroundView.setFocusable(true);
        backgroundView.setFocusableInTouchMode(true);
        // Every touch on the background is consumed. With outside cancel on, only the first touch
        // starts hiding, because isTouch blocks later ones until the animation ends.
        backgroundView.setOnTouchListener((v, event) -> {
            if(isCanceledOnTouchOutside()) {
                if(!isTouch) {
                    viewHideAnim();
                }
                isTouch = true;
                return true;
            }
            return true;
        });

        // An empty click listener makes the sheet consume its own taps, so they do not fall
        // through to the background.
        popupView.setOnClickListener(v -> {

        });

        viewShowAnim();
    }

    protected void viewHideAnim() {
        // Only the 350 ms background fade carries the listener, so onAnimationEnd fires after the
        // 300 ms slide has finished.
        activityAlphaOut = ObjectAnimator.ofFloat(backgroundView, "alpha", new float[]{1f, 0f});
        activityAlphaOut.setDuration(350);
        activityAlphaOut.addListener(AbsPopupWindowFragment.this);

        // Slides from the current offset down by the sheet's height; for a 600 px tall sheet at
        // rest, that is 0 to 600.
        popTransOut = ObjectAnimator.ofFloat(popupView, "translationY", new float[]{popupView.getTranslationY(), popupView.getMeasuredHeight()});
        popTransOut.setDuration(300);
        popTransOut.start();
        activityAlphaOut.start();
    }


    protected void viewShowAnim() {
        ObjectAnimator activityAlphaIn = ObjectAnimator.ofFloat(backgroundView, "alpha",
                new float[]{0f, 1f});
        activityAlphaIn.setDuration(350);

        ObjectAnimator popTransIn = ObjectAnimator.ofFloat(popupView, "translationY",
                new float[]{popupView.getMeasuredHeight(), 0f});
        popTransIn.setDuration(300);
        popTransIn.start();
        activityAlphaIn.start();
    }

    protected boolean isCanceledOnTouchOutside() {
        return true;
    }
    protected abstract View setPopupBoxView();

    protected abstract int setBackgroundViewColor();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_popup_box;
    }

    //动画出现之前

    @Override
    public void onAnimationStart(Animator animation) {

    }

    //动画取消

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    //动画重复

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    //动画结束
    @Override
    public void onAnimationEnd(Animator animation) {
        // Resets the touch state so a later hide can run again; the host decides what the close
        // code does.
        backgroundView.setOnTouchListener(null);
        isTouch = false;
        if(mListener != null) {
            mListener.update(CODE_CLOSE_POPUP_WINDOW, null);
        }
    }

    @Override
    public boolean canBack() {
        // 首次返回先执行关闭动画
        if (activityAlphaOut == null && popTransOut == null) {
            viewHideAnim();
            return false;
        }
        return true;
    }

    @Override
    public void setUIListener(IUIEventListener mListener) {
        this.mListener = mListener;
    }

}
