// Replacement for Android-PickerView's TimePickerView (not served for the support library): date wheels in a custom panel over a decor view.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Context mContext;
    private final OnTimeSelectListener mTimeSelectListener;
    private final Calendar mSelected = Calendar.getInstance();
    private final Calendar mStartDate;
    private final Calendar mEndDate;
    private final NumberPicker[] mPickers = new NumberPicker[FIELDS.length];
    private final ViewGroup mDecorView;
    private final FrameLayout mRootView;
    private final boolean mIsDialog;
    private Dialog mDialog;

    public TimePickerView(Context context, OnTimeSelectListener listener, int layoutRes, CustomListener customListener,
                          boolean[] type, String[] labels, int dividerColor, int textSizeSp, Calendar date,
                          Calendar startDate, Calendar endDate, ViewGroup decorView, int outSideColor,
                          boolean outSideCancelable, boolean isDialog) {
        mContext = context;
        mTimeSelectListener = listener;
        mIsDialog = isDialog;
        mStartDate = startDate;
        mEndDate = endDate;
        if (date != null) {
            mSelected.setTimeInMillis(date.getTimeInMillis());
        }
        mSelected.set(Calendar.MILLISECOND, 0);

        mRootView = new FrameLayout(context);
        mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mRootView.setBackgroundColor(outSideColor);
        mRootView.setClickable(true);
        mRootView.setOnClickListener(v -> {
            if (outSideCancelable) {
                dismiss();
            }
        });

        View panel;
        if (layoutRes != 0) {
            panel = LayoutInflater.from(context).inflate(layoutRes, mRootView, false);
        } else {
            panel = new LinearLayout(context);
            panel.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
            ((LinearLayout) panel).setOrientation(LinearLayout.VERTICAL);
            panel.setBackgroundColor(0xFFFFFFFF);
        }
        panel.setClickable(true);
        FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(panel.getLayoutParams());
        panelParams.gravity = Gravity.BOTTOM;
        mRootView.addView(panel, panelParams);

        LinearLayout wheels = new DividedRow(context, dividerColor);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        for (int i = 0; i < FIELDS.length; i++) {
            if (type == null || i >= type.length || !type[i]) {
                continue;
            }
            NumberPicker picker = new NumberPicker(context);
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            picker.setWrapSelectorWheel(false);
            // Below API 29 this stub leaves the wheel text at the platform size and keeps the
            // NumberPicker's own divider, so setContentTextSize only reaches the labels there; the
            // library applies the size to its wheels on every version.
            if (Build.VERSION.SDK_INT >= 29) {
                picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                        context.getResources().getDisplayMetrics()));
                picker.setSelectionDividerHeight(0);
            }
            final int index = i;
            picker.setOnValueChangedListener((p, oldVal, newVal) -> {
                mSelected.set(FIELDS[index], FIELDS[index] == Calendar.MONTH ? newVal - 1 : newVal);
                updateWheels();
            });
            mPickers[i] = picker;
            wheels.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            String label = labels != null && i < labels.length ? labels[i] : null;
            if (label != null && label.length() > 0) {
                TextView tv = new TextView(context);
                tv.setText(label);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
                wheels.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
        int containerId = context.getResources().getIdentifier("timepicker", "id", context.getPackageName());
        View container = containerId != 0 ? panel.findViewById(containerId) : null;
        ViewGroup target = container instanceof ViewGroup ? (ViewGroup) container
                : panel instanceof ViewGroup ? (ViewGroup) panel : mRootView;
        target.addView(wheels, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        updateWheels();

        if (customListener != null) {
            customListener.customLayout(panel);
        }

        if (decorView == null && context instanceof Activity) {
            decorView = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        }
        mDecorView = decorView;
    }

    /**
     * Clamps the chosen moment into the range and gives each wheel the bounds that the wheels
     * before it allow (e.g. only the months up to now in the current year).
     */
    private void updateWheels() {
        if (mStartDate != null && mSelected.before(mStartDate)) {
            mSelected.setTimeInMillis(mStartDate.getTimeInMillis());
        }
        if (mEndDate != null && mSelected.after(mEndDate)) {
            mSelected.setTimeInMillis(mEndDate.getTimeInMillis());
        }
        boolean atStart = mStartDate != null;
        boolean atEnd = mEndDate != null;
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            int min = atStart ? mStartDate.get(field) : mSelected.getActualMinimum(field);
            int max = atEnd ? mEndDate.get(field) : mSelected.getActualMaximum(field);
            if (field == Calendar.YEAR && !atStart) {
                min = 1900;
            }
            if (field == Calendar.YEAR && !atEnd) {
                max = 2100;
            }
            int value = Math.max(min, Math.min(max, mSelected.get(field)));
            mSelected.set(field, value);
            atStart = atStart && value == mStartDate.get(field);
            atEnd = atEnd && value == mEndDate.get(field);
            NumberPicker picker = mPickers[i];
            if (picker != null) {
                int offset = field == Calendar.MONTH ? 1 : 0;
                picker.setMinValue(min + offset);
                picker.setMaxValue(max + offset);
                picker.setValue(value + offset);
            }
        }
    }

    public void setKeyBackCancelable(boolean isCancelable) {
        mRootView.setFocusable(isCancelable);
        mRootView.setFocusableInTouchMode(isCancelable);
        mRootView.setOnKeyListener(isCancelable ? (v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && isShowing()) {
                dismiss();
                return true;
            }
            return false;
        } : null);
    }

    public boolean isShowing() {
        return mIsDialog ? mDialog != null && mDialog.isShowing() : mRootView.getParent() != null;
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        if (mIsDialog) {
            mDialog = new Dialog(mContext);
            mDialog.setContentView(mRootView);
            mDialog.show();
        } else {
            mDecorView.addView(mRootView);
            mRootView.requestFocus();
        }
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        if (mRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
    }

    /**
     * Hands the chosen date to the select listener.
     */
    public void returnData() {
        if (mTimeSelectListener != null) {
            // The library passes the view whose click confirmed the choice as the second argument;
            // this stub always passes null, so listeners must not rely on it.
            mTimeSelectListener.onTimeSelect(mSelected.getTime(), null);
        }
    }

    /**
     * Wheel row with two lines around the middle (selected) row of its wheels.
     */
    private static class DividedRow extends LinearLayout {
        private final Paint mPaint = new Paint();

        DividedRow(Context context, int color) {
            super(context);
            setWillNotDraw(false);
            mPaint.setColor(color);
            mPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            float top = getHeight() / 3f;
            float bottom = getHeight() * 2 / 3f;
            canvas.drawLine(0, top, getWidth(), top, mPaint);
            canvas.drawLine(0, bottom, getWidth(), bottom, mPaint);
        }
    }
}
