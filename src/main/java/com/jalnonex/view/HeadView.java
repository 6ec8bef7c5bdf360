/*
 * Configurable title bar with a left button, a centre title or custom centre view, two right-hand
 * buttons and a bottom line. onFinishInflate looks up all child views by id; until then the fields
 * are null. Setters return this for chaining, and most skip their work when the view is missing.
 * The padding, shadow, size and background setters use their view directly and need inflation to
 * be done first. Click handlers go through RxView with a one-second throttle.
 */
package com.jalnonex.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnonex.R;
import com.jalnonex.utils.UIUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class HeadView extends RelativeLayout {

    TextView tvLeft;
    TextView tvRight;
    TextView tvCenterTitle;
    RelativeLayout rlCenter;
    TextView tvSecondRight;
    View vHeadLine;

    RelativeLayout rl_body;

    public HeadView(Context context) {
        super(context);
    }

    public HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HeadView setLeftIcon(int res) {
        // Negative ids are ignored; an id of 0 leaves no icon on the left.
        if (tvLeft != null && res >= 0) {
            tvLeft.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
        }
        return this;
    }

    public HeadView setLeftIcon(Drawable drawable) {
        if (tvLeft != null) {
            // Places the drawable on the left of the text.
            tvLeft.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        return this;
    }

    public HeadView setRightIcon(Drawable drawable) {
        if (tvRight != null) {
            // Unlike setRightIcon(int), this overload puts the drawable on the left side of the
            // right-hand text.
            tvRight.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        return this;
    }

    public HeadView setLeftPadding(int left, int top, int right, int bottom) {
        tvLeft.setPadding(left, top, right, bottom);
        return this;
    }

    public HeadView setLeftTitle(String title) {

        if (tvLeft != null) {
            // A null or empty title becomes "".
            tvLeft.setText(TextUtils.isEmpty(title) ? "" : title);
        }
        return this;
    }

    public HeadView setLeftConsumer(Consumer consumer) {
        if (tvLeft != null) {
            // Taps repeated within one second are dropped before the consumer sees them.
            RxView.clicks(tvLeft)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(consumer);
        }
        return this;
    }

    public HeadView setCenterTitle(String title) {
        if (tvCenterTitle != null) {
            // Does nothing after setCenterView, because that method clears tvCenterTitle.
            tvCenterTitle.setText(title);
        }
        return this;
    }

    public HeadView setRightIcon(int res) {
        if (tvRight != null && res >= 0) {
            // The icon goes on the right of the text; negative ids are skipped.
            tvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, res, 0);
        }
        return this;
    }

    public HeadView setSecondRightIcon(int res) {
        if (tvSecondRight != null) {
            // Unlike the other int icon setters, this one has no check for negative ids.
            tvSecondRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, res, 0);
        }
        return this;
    }

    public HeadView setRightTitle(String title) {
        if (tvRight != null) {
            tvRight.setText(TextUtils.isEmpty(title) ? "" : title);
        }
        return this;
    }

    public HeadView setRightPadding(int left, int top, int right, int bottom) {
        tvRight.setPadding(left, top, right, bottom);
        return this;
    }

    public HeadView setRightConsumer(Consumer consumer) {
        if (tvRight != null) {
            RxView.clicks(tvRight)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(consumer);
        }
        return this;
    }

    public HeadView setSecondRightTitle(String title) {
        if (tvSecondRight != null) {
            tvSecondRight.setText(TextUtils.isEmpty(title) ? "" : title);
        }
        return this;
    }

    public HeadView setSecondRightPadding(int left, int top, int right, int bottom) {
        tvSecondRight.setPadding(left, top, right, bottom);
        return this;
    }

    public HeadView setSecondRightConsumer(Consumer consumer) {
        if (tvSecondRight != null) {
            RxView.clicks(tvSecondRight)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(consumer);
        }
        return this;
    }

    public HeadView setShadowLine() {
        // Sets the line's height to 8dp in its existing layout params and applies the shadow
        // image; setShadowLine2Dp does the same at 2dp.
        RelativeLayout.LayoutParams layoutParams= (LayoutParams) vHeadLine.getLayoutParams();
        layoutParams.height= UIUtils.dip2px(8);
        vHeadLine.setBackgroundResource(R.mipmap.ic_header_line);
        return this;
    }

    public HeadView setShadowLine2Dp() {
        RelativeLayout.LayoutParams layoutParams= (LayoutParams) vHeadLine.getLayoutParams();
        layoutParams.height= UIUtils.dip2px(2);
        vHeadLine.setBackgroundResource(R.mipmap.ic_header_line);
        return this;
    }

    public View getvHeadLine() {
        return vHeadLine;
    }

    public TextView getSecondRightView() {
        return tvSecondRight;
    }

    public TextView getRightView() {
        return tvRight;
    }

    public TextView getLeftView() {
        return tvLeft;
    }

    public TextView getTvCenterTitle() {
        return tvCenterTitle;
    }


    public HeadView setCenterView(View view) {
        if (rlCenter != null) {
            // The title field is nulled because its view is removed. Later title calls then skip
            // it, and getTvCenterTitle returns null.
            tvCenterTitle = null;
            rlCenter.removeAllViews();
            rlCenter.addView(view);
        }
        return this;
    }

    public void setRightViewWH(int width, int height) {
        ViewGroup.LayoutParams layoutParams = tvRight.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        // Padding is cleared so the whole given width and height go to content.
        tvRight.setPadding(0,0,0,0);
        tvRight.setLayoutParams(layoutParams);
    }

    /**
     * 设置背景颜色
     */
    public void setBackground(int background) {
        // Colours rl_body, not this view. This overload takes a colour int, unlike
        // View.setBackground(Drawable).
        rl_body.setBackgroundColor(background);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Each lookup searches this layout's children, so every id must exist in the inflated XML
        // or its field stays null.
        tvLeft = findViewById(R.id.tvLeft);
        tvRight = findViewById(R.id.tvRight);
        tvCenterTitle = findViewById(R.id.tvCenterTitle);
        rlCenter = findViewById(R.id.rlCenter);
        tvSecondRight = findViewById(R.id.tvSecondRight);
        vHeadLine=findViewById(R.id.vHeadLine);
        rl_body = findViewById(R.id.rl_body);
    }
}
