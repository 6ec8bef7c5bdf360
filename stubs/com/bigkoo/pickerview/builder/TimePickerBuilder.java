// Replacement for Android-PickerView's TimePickerBuilder (not served for the support library): collects the options of a TimePickerView.
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

/**
 * Only some of the library builder's setters exist in this stub; the library's TimePickerBuilder
 * also offers options such as setCyclic, setSubmitText and setTitleText, and calls to those would
 * not compile against it.
 */
public class TimePickerBuilder {
    private final Context mContext;
    private final OnTimeSelectListener mTimeSelectListener;
    private int mLayoutRes;
    private CustomListener mCustomListener;
    private boolean[] mType = {true, true, true, false, false, false};
    private String[] mLabels = {"", "", "", "", "", ""};
    private int mDividerColor = 0xFFD5D5D5;
    private int mContentTextSize = 18;
    private Calendar mDate;
    private Calendar mStartDate;
    private Calendar mEndDate;
    private ViewGroup mDecorView;
    private int mOutSideColor = 0x60000000;
    private boolean mOutSideCancelable = true;
    private boolean mIsDialog;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        mContext = context;
        mTimeSelectListener = listener;
    }

    /**
     * The layout of the picker's panel; a ViewGroup with the id "timepicker" in it receives the
     * wheels (otherwise they are added at the end of the panel). The listener wires its buttons.
     */
    public TimePickerBuilder setLayoutRes(int res, CustomListener customListener) {
        mLayoutRes = res;
        mCustomListener = customListener;
        return this;
    }

    /**
     * Which wheels show: year, month, day, hours, minutes, seconds.
     */
    public TimePickerBuilder setType(boolean[] type) {
        mType = type;
        return this;
    }

    public TimePickerBuilder setLabel(String label_year, String label_month, String label_day,
                                      String label_hours, String label_mins, String label_seconds) {
        mLabels = new String[]{label_year, label_month, label_day, label_hours, label_mins, label_seconds};
        return this;
    }

    public TimePickerBuilder setDividerColor(int dividerColor) {
        mDividerColor = dividerColor;
        return this;
    }

    /**
     * Size of the wheel texts, in sp.
     */
    public TimePickerBuilder setContentTextSize(int textSize) {
        mContentTextSize = textSize;
        return this;
    }

    public TimePickerBuilder setDate(Calendar date) {
        mDate = date;
        return this;
    }

    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        mStartDate = startDate;
        mEndDate = endDate;
        return this;
    }

    public TimePickerBuilder setDecorView(ViewGroup decorView) {
        mDecorView = decorView;
        return this;
    }

    public TimePickerBuilder setOutSideColor(int outSideColor) {
        mOutSideColor = outSideColor;
        return this;
    }

    public TimePickerBuilder setOutSideCancelable(boolean cancelable) {
        mOutSideCancelable = cancelable;
        return this;
    }

    public TimePickerBuilder isDialog(boolean isDialog) {
        mIsDialog = isDialog;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(mContext, mTimeSelectListener, mLayoutRes, mCustomListener, mType, mLabels,
                mDividerColor, mContentTextSize, mDate, mStartDate, mEndDate, mDecorView, mOutSideColor,
                mOutSideCancelable, mIsDialog);
    }
}
