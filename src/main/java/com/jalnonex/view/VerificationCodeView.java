/*
 * Builds a row of single-character PasteEditText boxes from layout attributes and makes them act
 * as one code field. Typing moves focus to the first empty box, the delete key clears the last
 * filled box, and the text of all boxes joined in order goes to OnCodeFinishListener. The view
 * itself is the text watcher, key listener and focus listener of every box, and all three routes
 * run through focus, backFocus and getResult, which address boxes by child index.
 */
package com.jalnonex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnonex.R;
import com.jalnonex.utils.UIUtils;

import java.lang.reflect.Field;

public class VerificationCodeView extends LinearLayout implements TextWatcher, View.OnKeyListener, View.OnFocusChangeListener {
    private Context mContext;
    /**
     * Box count, and the upper bound of every child-index loop, so it must match the number of
     * children added by initView.
     */
    private int mEtNumber;
    private VCInputType mEtInputType;
    private int mEtWidth;
    private int mEtHeigh;
    private int curCurSorDis;
    private int mEtTextColor;
    private float mEtTextSize;
    private int mCursorDrawable;

    private Drawable drawable = null;
    /**
     * Time of the last deletion; backFocus ignores delete presses that arrive within 100 ms of it.
     */
    private long endTime = 0;
    private OnCodeFinishListener onCodeFinishListener;
    private OnFirstCodeClickListener onFirstCodeClickListener;

    public interface OnCodeFinishListener {
        public void onComplete(String content);
    }

    public enum VCInputType {
        NUMBER,
        NUMBERPASSWORD,
        TEXT,
        TEXTPASSWORD
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.vericationCodeView);

        // When an attribute is absent these defaults apply: four boxes, numeric input, 80-pixel
        // width and height, black 16-pixel text and the et_cursor drawable.
        mEtNumber = array.getInteger(5, 4);
        int code = array.getInt(4, VCInputType.NUMBER.ordinal());
        // The stored integer indexes the enum's declaration order, so a value outside 0 to 3
        // throws ArrayIndexOutOfBoundsException.
        mEtInputType = VCInputType.values()[code];
        mEtWidth = array.getDimensionPixelSize(8, 80);
        mEtHeigh = array.getDimensionPixelSize(3, 80);
        curCurSorDis = array.getDimensionPixelSize(2, 80);
        mEtTextColor = array.getColor(6, Color.BLACK);
        mEtTextSize = (float) array.getDimensionPixelSize(7, 16);
        mCursorDrawable = array.getResourceId(1, R.drawable.et_cursor);


        drawable = getResources().getDrawable(R.drawable.et_login_code_line);
        // One drawable instance, as wide as a box and 2 pixels tall, is shared as the bottom
        // underline of every box.
        drawable.setBounds(0, 0, mEtWidth, 2);
        array.recycle();

        // Boxes are built only here, after the attributes are read; the setters below change the
        // fields but do not rebuild boxes that already exist.
        initView();
    }

    public OnCodeFinishListener getOnCodeFinishListener() {
        return onCodeFinishListener;
    }

    public void setOnCodeFinishListener(OnCodeFinishListener onCodeFinishListener) {
        this.onCodeFinishListener = onCodeFinishListener;
    }

    public int getmEtNumber() {
        return mEtNumber;
    }

    public void setmEtNumber(int mEtNumber) {
        this.mEtNumber = mEtNumber;
    }

    public VCInputType getmEtInputType() {
        return mEtInputType;
    }

    public void setmEtInputType(VCInputType mEtInputType) {
        this.mEtInputType = mEtInputType;
    }

    public int getmEtWidth() {
        return mEtWidth;
    }

    public void setmEtWidth(int mEtWidth) {
        this.mEtWidth = mEtWidth;
    }

    public int getmEtTextColor() {
        return mEtTextColor;
    }

    public void setmEtTextColor(int mEtTextColor) {
        this.mEtTextColor = mEtTextColor;
    }

    public float getmEtTextSize() {
        return mEtTextSize;
    }

    public void setmEtTextSize(float mEtTextSize) {
        this.mEtTextSize = mEtTextSize;
    }

    public int getmCursorDrawable() {
        return mCursorDrawable;
    }

    public void setmCursorDrawable(int mCursorDrawable) {
        this.mCursorDrawable = mCursorDrawable;
    }

    @SuppressLint("ResourceAsColor")
    private void initView() {
        // Child i is box i; focus, backFocus and getResult rely on this when they cast
        // getChildAt(i) to EditText.
        for (int i = 0; i < mEtNumber; i++) {
            PasteEditText et = new PasteEditText(mContext);
            initEditText(et, i);
            this.addView(et, i);
            if (i == 0) {
                et.setFocusable(true);
                et.setCursorVisible(true);

                // Only the first box forwards clicks to OnFirstCodeClickListener.
                et.setOnClickListener(v -> {
                    if (getOnFirstCodeClickListener() != null) getOnFirstCodeClickListener().onFirstClick();
                });
            }
        }
    }

    private void initEditText(final PasteEditText et, int i) {


        final int leftMargin = UIUtils.dip2px(7);
        final int topMargin = UIUtils.dip2px(7);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mEtWidth, mEtHeigh);
        params.bottomMargin = topMargin;
        params.topMargin = topMargin;
        params.leftMargin = leftMargin;
        params.rightMargin = leftMargin;
        params.gravity = Gravity.CENTER;
        et.setLayoutParams(params);
        et.setGravity(Gravity.CENTER);
        et.setId(i);
        et.setCursorVisible(true);
        et.setMaxEms(1);
        et.setTextColor(mEtTextColor);
        et.setTextSize(TypedValue.COMPLEX_UNIT_PX, mEtTextSize);
        et.setMaxLines(1);
        // The length filter caps each box at one character.
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});

        // Password variants combine the class flag with a password variation so input is masked;
        // the default branch falls back to plain numbers.
        switch (mEtInputType) {
            case NUMBER:
                et.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case TEXT:
                et.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case NUMBERPASSWORD:
                et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
            case TEXTPASSWORD:
                et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            default:
                et.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        et.setPadding(0, topMargin, 0, 0);

        et.setOnKeyListener(VerificationCodeView.this);

        et.setBackgroundResource(android.R.color.transparent);
        et.setCompoundDrawables(null, null, null, drawable);

        // Swap the cursor drawable via reflection; ignored where the field is unavailable
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(et, mCursorDrawable);
        } catch (Exception ignored) {
        }


        // Disabling long press and selection, together with an action mode callback that returns
        // false from onCreateActionMode, keeps the copy and paste menu from opening.
        et.setLongClickable(false);
        et.setTextIsSelectable(false);
        et.addTextChangedListener(this);
        et.setOnFocusChangeListener(this);
        et.setOnKeyListener(this);


        et.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }

        });
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * A filled box moves focus to the next empty one; an emptied box reports the current partial
     * code at once.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() != 0) {
            focus();
        } else {
            getResult();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down of delete is handled, and returning true consumes it, so the box never
        // deletes its own text; backFocus does that instead.
        if (keyCode == KeyEvent.KEYCODE_DEL && KeyEvent.ACTION_DOWN == event.getAction()) {
            backFocus();
            return true;
        }
        return false;
    }

    @Override
    public void setEnabled(boolean enable) {
        // Only the boxes change state; the enabled flag of this layout itself is left as it was.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).setEnabled(enable);
        }
    }

    /**
     * Scans left to right: filled boxes hide their cursor, and the first empty box gets the cursor
     * and focus, which ends the scan. With boxes "1", "2", "", "" the third box is focused.
     */
    private void focus() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            EditText et = (EditText) getChildAt(i);
            if (et.getText().length() < 1) {
                et.setCursorVisible(true);
                et.requestFocus();
                return;
            } else {
                et.setCursorVisible(false);
            }
        }
        // Reached only when no box is empty, so the full code is reported.
        if (((EditText) getChildAt(mEtNumber - 1)).getText().length() > 0) {
            getResult();
        }
    }

    /**
     * Scans right to left, clears the last filled box and focuses it. With "1", "2", "3", "" the
     * third box is cleared, and its text watcher then reports "12". A second delete within 100 ms
     * of the last clears nothing, and with every box empty nothing happens.
     */
    private void backFocus() {
        long currentTime = System.currentTimeMillis();
        EditText et;
        for (int i = mEtNumber - 1; i >= 0; i--) {
            et = (EditText) getChildAt(i);
            if (et.getText().length() >= 1) {
                if (currentTime - endTime > 100) {
                    et.setText("");
                    et.setCursorVisible(true);
                    et.requestFocus();
                    endTime = currentTime;
                    break;
                }
            }
        }
    }

    /**
     * 获取输入后的结果
     */
    private void getResult() {
        EditText et;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < mEtNumber; i++) {
            et = (EditText) getChildAt(i);
            sb.append(et.getText());
        }

        if (onCodeFinishListener != null) {
            onCodeFinishListener.onComplete(sb.toString());
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Any box that gains focus sends focus on to the first empty box, so entry always proceeds
        // in order; when all boxes are filled, the full code is reported again.
        if (hasFocus)
            focus();
    }

    /**
     * 点击第一个框的回调
     */
    public interface OnFirstCodeClickListener {
        public void onFirstClick();
    }

    public OnFirstCodeClickListener getOnFirstCodeClickListener() {
        return onFirstCodeClickListener;
    }

    public void setOnFirstCodeClickListener(OnFirstCodeClickListener onFirstCodeClickListener) {
        this.onFirstCodeClickListener = onFirstCodeClickListener;
    }

}
