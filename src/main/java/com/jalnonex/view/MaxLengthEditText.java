/*
 * Text field that swaps the usual length limit for its own filter, so that a listener can be told
 * when input is cut off. At construction it reads android:maxLength from the XML attributes. When
 * the attribute is present, one filter trims each edit to what still fits and calls the listener
 * set through setOnMaxLengthListener with the limit.
 */
package com.jalnonex.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

public class MaxLengthEditText extends AppCompatEditText {

    private OnMaxLengthListener mListener;

    public MaxLengthEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLength(attrs, context);
    }

    public MaxLengthEditText(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLength(attrs, context);
    }

    private void initLength(AttributeSet attrs, Context context) {
        // Reads the raw attribute in the android namespace and gets -1 when it is absent; attrs
        // must be non-null here.
        int max = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android",
                "maxLength", -1);
        if (max > -1) {
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new MyLengthFilter(max);
            // setFilters replaces the whole filter array, so this filter takes the place of the
            // length filter the base class builds from the same attribute.
            setFilters(filters);
        }
    }

    class MyLengthFilter implements InputFilter {

        private final int mMax;

        public MyLengthFilter(int max) {
            mMax = max;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // keep is the room left once the replaced range is removed. For example, max 10 with
            // an 8-char dest and 2 chars replaced gives 10 - 6 = 4.
            int keep = mMax - (dest.length() - (dend - dstart));
            if (keep <= 0) { // len(dest) > max
                if (mListener != null) {
                    mListener.onMaxLength(mMax);
                }
                return "";
            } else if (keep >= end - start) {// len(dest)+len(sourc)<=max
                // Returning null accepts the source unchanged.
                return null;
            } else {
                // len(dest)+len(source)>max
                end = start + keep;
                if (end < source.toString().length()) {
                    if (mListener != null) {
                        mListener.onMaxLength(mMax);
                    }
                }
                // A cut that would split a surrogate pair drops the high surrogate too, and the
                // edit is rejected if nothing is left.
                if (Character.isHighSurrogate(source.charAt(end - 1))) {
                    if (--end == start) {
                        return "";
                    }
                }
                return source.subSequence(start, end);
            }
        }

    }

    public void setOnMaxLengthListener(OnMaxLengthListener listener) {
        mListener = listener;
    }

    public interface OnMaxLengthListener {
        void onMaxLength(int max);
    }
}
