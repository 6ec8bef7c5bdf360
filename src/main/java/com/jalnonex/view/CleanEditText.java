/*
 * Wraps an EditText in a RelativeLayout inflated from clean_edittext, adding an optional title, an
 * underline whose drawable changes with focus, a left-hand label and a clear button that empties
 * the field. The two-argument constructor reads XML attributes into fields and then calls
 * initView, which applies them once and attaches the listeners. On each edit a TextWatcher first
 * regroups the text with spaces, then runs it through a chain of checks (regex, length, emoji,
 * Chinese). The first failed check deletes the last typed character; text that passes every check
 * is reported to the change listener. Limits and listeners are switched on later through setters
 * and are read on every edit.
 */
package com.jalnonex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnonex.R;
import com.jalnonex.utils.BdStringUtils;

/**
 * 带有一键清除功能的editText
 */

public class CleanEditText extends RelativeLayout {

    //editText 显示的最大字数限制
    private int mLimitInputLenght;
    /**
     * Optional callbacks; each one is checked for null before it is called, so any of them may be
     * left unset.
     */
    private InputChangeInterFace mInputChangeListener;
    private InputOutLimitInterFace mOutLimitListener;
    private InputEmojiInterFace mInputEmojiListener;
    private InputChineseInterFace mInputChineseListener;
    private InputComplete mInputComplete;

    private TextView tv_title;
    private EditText et_input;
    private View view_line;
    private ImageView img_clean;
    private String title;
    /**
     * Color fields hold resource ids, not colors; initView resolves them through
     * getResources().getColor.
     */
    private int titleColor = R.color.line_bg;
    private float titleSize;
    private int textColor = R.color.dark_blue_grey;
    private String hint;
    private int hintColor = R.color.line_bg;
    private String etText;
    private boolean isBold = false;
    private float etTextSize;
    private boolean etInputHide;

    private boolean phoneCodeShow = false;
    private boolean phoneCodeLineShow = true;
    private int phoneCodeColor = R.color.black;
    @DrawableRes
    private int lineUnfocuse = R.drawable.et_bg_unfocuse;
    @DrawableRes
    private int linefocused = R.drawable.et_bg_focused;
    @DrawableRes
    private int cleanIcon = R.mipmap.ic_et_clear;
    private boolean isCleanEnable = true;

    //是否需要游标下划线
    private boolean needfocus = true;
    //是否需要关联tvCount来统计输入的字数
    private boolean tvCountEnable = true;
    //是否需要过滤特殊字符
    private String matchString;
    /**
     * Index into the filter string array; -1 means no regex filtering of typed text.
     */
    private int digitsType = -1;

    //limit limitCount is a  boolean
    private boolean isOutLimit = false;

    //limit input  emoji
    private boolean isEmojiLimit = false;

    //limit input  chinese
    private boolean isChineseLimit = false;

    //limit label name input
    private boolean isLabelNameLimit = false;

    /**
     * When true, the watcher skips the space-grouping step entirely and leaves typed spaces as
     * they are.
     */
    private boolean isSpace = false;

    public static final char SPACE = 32;

    public CleanEditText(Context context) {
        super(context);
        initView(context);
    }

    public CleanEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by their position in the CleanEditText styleable array; each
        // getter's second argument is the default used when the attribute is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CleanEditText);
        //标题
        title = typedArray.getString(18);
        titleColor = typedArray.getResourceId(19, android.R.color.transparent);
        // initView compares the title size against 12f to decide whether to apply it, so the
        // default leaves the layout's own title size in place.
        titleSize = typedArray.getDimension(20, 12f);

        //文本
        textColor = typedArray.getResourceId(4, android.R.color.transparent);
        hint = typedArray.getString(5);
        hintColor = typedArray.getResourceId(6, R.color.line_bg);
        etText = typedArray.getString(8);
        isBold = typedArray.getBoolean(3, false);
        // As with the title, initView applies etTextSize only when it differs from the 16f
        // default.
        etTextSize = typedArray.getDimension(9, 16f);

        etInputHide = typedArray.getBoolean(7, false);

        //左侧label展示
        phoneCodeShow = typedArray.getBoolean(16, false);
        phoneCodeLineShow = typedArray.getBoolean(15, true);
        phoneCodeColor = typedArray.getResourceId(14, R.color.black);

        //游标下划线
        lineUnfocuse = typedArray.getResourceId(12, R.drawable.et_bg_unfocuse);
        linefocused = typedArray.getResourceId(13, R.drawable.et_bg_focused);
        //清除键设置
        cleanIcon = typedArray.getResourceId(1, R.mipmap.ic_et_clear);
        isCleanEnable = typedArray.getBoolean(0, true);
        //是否需要底部游标
        needfocus = typedArray.getBoolean(10, true);

        //是否要打开关联的字数统计
        tvCountEnable = typedArray.getBoolean(17, false);

        //输入类型的过滤
        digitsType = typedArray.getInt(2, -1);

        //可不可以输入空格
        isSpace = typedArray.getBoolean(11, false);

        //回收所有属性
        typedArray.recycle();
        // initView must run after the attribute reads because it applies these fields a single
        // time; changing the fields later does not restyle the views.
        initView(context);
    }

    /**
     * 初始化数据
     *
     * @param context
     */
    private void initView(Context context) {
        // Inflates into this layout itself, so the ids below are looked up among this view's own
        // children.
        inflate(context, R.layout.clean_edittext, this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        view_line = findViewById(R.id.view_line);
        //游标下划线
        if (needfocus) {
            view_line.setVisibility(VISIBLE);
        } else {
            view_line.setVisibility(GONE);
        }
        et_input = (EditText) findViewById(R.id.et_input);
        img_clean = (ImageView) findViewById(R.id.img_clean);
        //初始化标题
        if (!BdStringUtils.isEmpty(title)) {
            System.out.println("!!! title--" + title);
            tv_title.setText(title);
            tv_title.setVisibility(VISIBLE);
            //标题颜色
            if (titleColor != android.R.color.transparent) {
                tv_title.setTextColor(getResources().getColor(titleColor));
            }
            //标题字
            if (titleSize != 12f) {
                tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
            }
        }

        //初始化EditText
        if (textColor != android.R.color.transparent) {
            et_input.setTextColor(getResources().getColor(textColor));
        }
        et_input.setHint(hint);
        et_input.setText(etText);
        et_input.setHintTextColor(getResources().getColor(hintColor));
        if (isBold) {
            et_input.getPaint().setFakeBoldText(true); // 一句话搞定
        }
        if (etTextSize != 16f) {
            et_input.setTextSize(TypedValue.COMPLEX_UNIT_PX, etTextSize);
        }
        Log.d("phoneCodeShow", "phoneCodeShow:" + phoneCodeShow);
        Log.d("phoneCodeShow", "phoneCodeLineShow:" + phoneCodeLineShow);
        if (phoneCodeShow) {
            findViewById(R.id.tv_phonecode).setVisibility(VISIBLE);
            findViewById(R.id.line_phonecode).setVisibility(VISIBLE);
        }
        ((TextView) findViewById(R.id.tv_phonecode)).setTextColor(getResources().getColor(phoneCodeColor));
        //游标下划线
        if (lineUnfocuse != 0) {
            view_line.setBackgroundResource(lineUnfocuse);
        }
        // The clear listener is always attached, so setCleanEnable(true) later also gets a working
        // click handler.
        if (isCleanEnable) {
            // Only the icon image depends on isCleanEnable here; its visibility is driven later by
            // the watcher and the focus listener.
            img_clean.setImageResource(cleanIcon);
        }
        img_clean.setOnClickListener(v -> {
            et_input.setText("");
            if (mCleanClickListener != null) {
                mCleanClickListener.onCleanClick();
            }
        });

        //去除特殊字符
        if (digitsType != -1) {
            // digitsType picks one regex from the filter array, which afterTextChanged matches
            // against the whole text.
            String[] mStringArray = getContext().getResources().getStringArray(R.array.filter);
            if (digitsType < mStringArray.length) {
                matchString = mStringArray[digitsType];
            }
        }

        et_input.addTextChangedListener(new TextWatcher() {
            // Last text passed to mInputChangeListener, so a repeated callback with unchanged text
            // is not reported twice.
            private String lastEditString = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, int count) {
                if (s == null || s.length() == 0) return;
                if (isSpace) return;
                // Rebuilds the text with spaces allowed only at positions 3 and 8, grouping 3
                // characters, then 4, then the rest. Typing "12345" gives "123 45", and
                // "12345678901" gives "123 4567 8901". Spaces anywhere else are dropped. When the
                // builder reaches length 4 or 9 without a space at the boundary, one is inserted
                // before the last appended character.
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < s.length(); i++) {
                    if (i != 3 && i != 8 && s.charAt(i) == SPACE) {
                        continue;
                    } else {
                        sb.append(s.charAt(i));
                        if ((sb.length() == 4 || sb.length() == 9)) {
                            if (sb.charAt(sb.length() - 1) != SPACE) {
                                sb.insert(sb.length() - 1, SPACE);
                            }
                        }
                    }
                }
                if (!sb.toString().equals(s.toString())) {
                    // Moves the cursor past inserted spaces. Typing '4' after "123" gives start 3
                    // and before 0; sb "123 4" has a space at 3, so index becomes 5, just after
                    // the '4'. For a one-character deletion (before 1), the index steps back by
                    // one instead.
                    int index = start + 1;
                    if (start < sb.length() && sb.charAt(start) == SPACE) {
                        if (before == 0) {
                            index++;
                        } else {
                            index--;
                        }
                    } else {
                        if (before == 1) {
                            index--;
                        }
                    }

                    // setText re-enters this watcher. On that pass the text is already grouped,
                    // the strings are equal, and nothing more is changed.
                    et_input.setText(sb.toString());
                    // Math.min keeps the cursor inside the new text when characters were removed.
                    et_input.setSelection(Math.min(index, sb.length()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                //按digitsType对应的规则过滤输入
                String keyStr = s.toString();
                // Checks run in this order and only the first failing one acts: regex, length,
                // emoji, Chinese. A failure removes one character before the cursor, and that edit
                // fires the watcher again with the shorter text.
                if (digitsType != -1 && s.length() > 0 && !keyStr.matches(matchString)) {
                    backDel(s);
                } else if (BdStringUtils.getStringTrueLenght(keyStr) > mLimitInputLenght
                        && isOutLimit && mLimitInputLenght > 0) {
                    // Reached only when a positive limit is set with isOutLimit on and
                    // BdStringUtils.getStringTrueLenght exceeds it; a limit of 0 disables the
                    // check. The listener is told before the character is removed.
                    if (null != mOutLimitListener) {
                        mOutLimitListener.outLimit();
                    }
                    backDel(s);
                } else if (isEmojiLimit && BdStringUtils.containsEmoji(keyStr)) {
                    if (null != mInputEmojiListener) {
                        mInputEmojiListener.containsEmoji();
                    }
                    backDel(s);
                } else if (isChineseLimit && BdStringUtils.isChineseInput(keyStr)) {
                    if (null != mInputChineseListener) {
                        mInputChineseListener.containsChinese();
                    }
                    backDel(s);
                } else {
                    // Only text that passes every check reaches this branch, so change callbacks
                    // and clean-button updates see only accepted text.
                    if (null != mInputChangeListener) {
                        if (!keyStr.equals(lastEditString)) {
                            mInputChangeListener.onChange(s);
                        }
                    }

                    lastEditString = keyStr;

                    // Unlike the focus listener, this shows the clear icon whenever the text is
                    // non-empty, regardless of focus.
                    if (isCleanEnable) {
                        boolean result = BdStringUtils.isEmpty(keyStr);
                        img_clean.setVisibility(result ? GONE : VISIBLE);
                    }
                }

                // mInputComplete fires at the end of every pass, including passes that rejected a
                // character above.
                if (null != mInputComplete) {
                    mInputComplete.onInputComplete();
                }

            }

            /**
             * 输入内容不合法的时候删除内容
             * @param s
             */
            private void backDel(Editable s) {
                // Treats the character just before the cursor as the offending one; with the
                // cursor at 0 nothing is removed.
                int startSelection = CleanEditText.this.et_input.getSelectionStart();
                if (startSelection > 0) {
                    s.delete(startSelection - 1, startSelection);
                }
            }
        });

        //焦点变化
        et_input.setOnFocusChangeListener((v, hasFocus) -> {
            Log.d("setOnFocusChan", "setOnFocusChan:" + hasFocus);
            // Focus swaps the underline drawable. When clearing is enabled, the clear icon is
            // visible only while focused and non-empty.
            view_line.setBackgroundResource(hasFocus ? linefocused : lineUnfocuse);
            if (isCleanEnable) {
                if (hasFocus && !BdStringUtils.isEmpty(et_input.getText().toString())) {
                    img_clean.setVisibility(VISIBLE);
                } else {
                    img_clean.setVisibility(GONE);
                }
            }
        });

    }

    public boolean isOutLimit() {
        return isOutLimit;
    }

    /**
     * Sets the flag and the limit without touching mOutLimitListener; afterTextChanged reads both
     * on the next edit.
     */
    public void setOutLimit(boolean outLimit, int limitCount) {
        isOutLimit = outLimit;
        mLimitInputLenght = limitCount;
    }

    public boolean isEmojiLimit() {
        return isEmojiLimit;
    }

    public void setEmojiLimit(boolean emojiLimit) {
        isEmojiLimit = emojiLimit;
    }

    public boolean isChineseLimit() {
        return isChineseLimit;
    }

    public void setChineseLimit(boolean chineseLimit) {
        isChineseLimit = chineseLimit;
    }

    public boolean isLabelNameLimit() {
        return isLabelNameLimit;
    }

    public void setLabelNameLimit(boolean labelNameLimit) {
        isLabelNameLimit = labelNameLimit;
    }

    /**
     * Affects only the watcher and focus listener from their next event; it does not change the
     * icon image or the current visibility.
     */
    public void setCleanEnable(boolean cleanEnable) {
        isCleanEnable = cleanEnable;
    }

    private CleanClickInterFace mCleanClickListener;

    public void setCleanClickListener(CleanClickInterFace cleanClickListener) {
        mCleanClickListener = cleanClickListener;
    }

    /**
     * An unfocusable EditText does not take focus, so taps reach the given listener instead of
     * starting an edit.
     */
    public void setDisableAndClick(OnClickListener onClickListener) {
        et_input.setFocusable(false);
        et_input.setOnClickListener(onClickListener);
    }

    /**
     * Resolves the string resource and delegates to setText(String), returning this for chaining.
     */
    public CleanEditText setText(int backgroundRes) {
        return setText(getContext().getString(backgroundRes));
    }

    /**
     * Returns "" instead of the text whenever BdStringUtils.isEmpty reports it empty.
     */
    public String getText() {
        return BdStringUtils.isEmpty(et_input.getText().toString()) ? "" : et_input.getText().toString();
    }

    public CleanEditText setText(String text) {
        this.et_input.setText(text);
        return this;
    }

    /**
     * Same shape as getText but uses TextUtils.isEmpty, which is true only for null or zero-length
     * text.
     */
    public String getTrueText() {
        return TextUtils.isEmpty(et_input.getText().toString()) ? "" : et_input.getText().toString();
    }

    public EditText getEditText() {
        return et_input;
    }

    public void setInputChangeListener(InputChangeInterFace inputChangeListener) {
        mInputChangeListener = inputChangeListener;
    }

    /**
     * Turns the length limit on in one call; setOutLimit sets the same two fields but leaves the
     * listener unchanged.
     */
    public void setInputLimitListener(int limitCount, InputOutLimitInterFace outLimitListener) {
        isOutLimit = true;
        mLimitInputLenght = limitCount;
        mOutLimitListener = outLimitListener;
    }

    /**
     * Registering the listener also switches the emoji check on; setEmojiLimit(false) is what
     * turns it off again.
     */
    public void setInputEmojiListener(InputEmojiInterFace inputEmojiListener) {
        isEmojiLimit = true;
        mInputEmojiListener = inputEmojiListener;
    }

    public void setInputChineseListener(InputChineseInterFace inputChineseListener) {
        isChineseLimit = true;
        mInputChineseListener = inputChineseListener;
    }


    public interface InputChangeInterFace {
        void onChange(Editable editable);
    }

    public interface InputOutLimitInterFace {
        void outLimit();
    }

    public interface InputEmojiInterFace {
        void containsEmoji();
    }

    public interface InputChineseInterFace {
        void containsChinese();
    }

    public interface CleanClickInterFace {
        void onCleanClick();
    }

    public interface InputComplete {
        void onInputComplete();
    }

    /**
     * The callback is run at the end of every afterTextChanged pass.
     */
    public void setmInputComplete(InputComplete inputComplete) {
        this.mInputComplete = inputComplete;
    }
}
