// Stand-in for EaseUI's EaseSwitchButton: an on/off switch drawn as a track and a knob.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class EaseSwitchButton extends View {
    private static final int COLOR_OPEN = Color.parseColor("#4CD964");
    private static final int COLOR_CLOSE = Color.parseColor("#E5E5E5");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTrack = new RectF();
    private boolean mOpen;

    public EaseSwitchButton(Context context) {
        this(context, null);
    }

    /**
     * The stub reads no attributes from attrs, so a switch state or images set in layout XML have
     * no effect, unlike EaseUI's switch, which reads them.
     */
    public EaseSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    // A click does not toggle it; the screen opens or closes it once the setting is saved.
    public boolean isSwitchOpen() {
        return mOpen;
    }

    public void openSwitch() {
        mOpen = true;
        invalidate();
    }

    public void closeSwitch() {
        mOpen = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (51 * density), widthMeasureSpec),
                resolveSize((int) (31 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        float radius = height / 2f;
        mTrack.set(0, 0, width, height);
        mPaint.setColor(mOpen ? COLOR_OPEN : COLOR_CLOSE);
        canvas.drawRoundRect(mTrack, radius, radius, mPaint);
        float inset = height / 16f;
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(mOpen ? width - radius : radius, radius, radius - inset, mPaint);
    }
}
