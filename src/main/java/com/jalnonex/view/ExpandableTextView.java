/*
 * A TextView that cuts long text to three lines ending in "... 全文" and, when tapped, switches to
 * the full text followed by " 收起", with both hints drawn in HINT_COLOR. Every setText stores the
 * original text and buffer type. getNewTextByConfig rebuilds the shown text from mOrigText,
 * mCurrState and either the current width or a width given in advance. onSizeChanged,
 * setMCurrState and onClick all rerun it. mExpandable is set by each rebuild and decides whether
 * taps do anything.
 */
package com.jalnonex.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

public class ExpandableTextView extends AppCompatTextView implements View.OnClickListener {
    public static final int STATE_SHRINK = 0;
    public static final int STATE_EXPAND = 1;

    private static final int MAX_LINES_ON_SHRINK = 3;
    private static final String ELLIPSIS_HINT = "...";
    private static final String TO_EXPAND_HINT = " 全文";
    private static final String TO_SHRINK_HINT = " 收起";
    private static final int HINT_COLOR = Color.parseColor("#ff576b94");

    private CharSequence mOrigText;
    private BufferType mBufferType = BufferType.NORMAL;
    private int mCurrState = STATE_SHRINK;
    /**
     * Width used while getWidth() is still 0; set through updateForRecyclerView.
     */
    private int mFutureTextViewWidth = 0;
    private boolean mExpandable = false;
    private OnExpandListener mOnExpandListener;

    public ExpandableTextView(Context context) {
        super(context);
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnClickListener(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 宽度确定或变化后按收起规则重新排版
        if (w != oldw) {
            // Posting defers the rebuild until after the current layout pass instead of changing
            // text inside onSizeChanged.
            post(() -> setTextInternal(getNewTextByConfig(), mBufferType));
        }
    }

    public interface OnExpandListener {
        void onExpand(ExpandableTextView view);

        void onShrink(ExpandableTextView view);
    }

    public void setExpandListener(OnExpandListener listener) {
        mOnExpandListener = listener;
    }

    /**
     * futureTextViewWidth is used while the view has not been laid out yet (0 = unknown).
     */
    public void updateForRecyclerView(CharSequence text, int futureTextViewWidth, int expandState) {
        mFutureTextViewWidth = futureTextViewWidth;
        // The state must be set before setText, because setText rebuilds the text using it.
        mCurrState = expandState;
        setText(text);
    }

    /**
     * 回到收起状态，例如列表项重新显示时
     */
    public void setMCurrState() {
        mCurrState = STATE_SHRINK;
        setTextInternal(getNewTextByConfig(), mBufferType);
    }

    @Override
    public void onClick(View v) {
        if (!mExpandable) {
            return;
        }
        // The text is replaced before the listener runs, so the listener sees the new state.
        mCurrState = mCurrState == STATE_SHRINK ? STATE_EXPAND : STATE_SHRINK;
        setTextInternal(getNewTextByConfig(), mBufferType);
        if (mOnExpandListener != null) {
            if (mCurrState == STATE_EXPAND) {
                mOnExpandListener.onExpand(this);
            } else {
                mOnExpandListener.onShrink(this);
            }
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // mOrigText always holds the caller's text; setTextInternal bypasses this override, so
        // text with hints never replaces it.
        mOrigText = text;
        mBufferType = type;
        setTextInternal(getNewTextByConfig(), type);
    }

    private void setTextInternal(CharSequence text, BufferType type) {
        super.setText(text, type);
    }

    private CharSequence getNewTextByConfig() {
        // Reset first so that every early return below leaves taps inactive.
        mExpandable = false;
        if (TextUtils.isEmpty(mOrigText)) {
            return mOrigText;
        }
        // Content width; when the view is not laid out, the future width is used, and if that is 0
        // the text is shown unchanged.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (getWidth() == 0) {
            if (mFutureTextViewWidth == 0) {
                return mOrigText;
            }
            width = mFutureTextViewWidth - getPaddingLeft() - getPaddingRight();
        }
        if (width <= 0) {
            return mOrigText;
        }

        TextPaint paint = getPaint();
        // Measured with the view's own paint at the content width, with no extra line spacing;
        // three lines or fewer need no hint.
        Layout layout = new DynamicLayout(mOrigText, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        if (layout.getLineCount() <= MAX_LINES_ON_SHRINK) {
            return mOrigText;
        }
        mExpandable = true;

        if (mCurrState == STATE_EXPAND) {
            return appendHint(new SpannableStringBuilder(mOrigText), TO_SHRINK_HINT);
        }

        // Bounds of the third line; a newline inside it cuts the line there so the hint stays on
        // line three.
        int lineStart = layout.getLineStart(MAX_LINES_ON_SHRINK - 1);
        int lastIdx = layout.getLineEnd(MAX_LINES_ON_SHRINK - 1);
        String lastLine = mOrigText.subSequence(lineStart, lastIdx).toString();
        int lineBreak = lastLine.indexOf('\n');
        if (lineBreak >= 0) {
            lastIdx = lineStart + lineBreak;
        }
        float hintWidth = paint.measureText(ELLIPSIS_HINT + TO_EXPAND_HINT);
        // Drops one character at a time until the line plus "... 全文" fits; for example, with width
        // 300 px and a 60 px hint, a 280 px line is trimmed until it measures 240 px or less, and
        // it stops at an empty line.
        while (lastIdx > lineStart
                && paint.measureText(mOrigText, lineStart, lastIdx) + hintWidth > width) {
            lastIdx--;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(mOrigText.subSequence(0, lastIdx));
        ssb.append(ELLIPSIS_HINT);
        return appendHint(ssb, TO_EXPAND_HINT);
    }

    /**
     * EXCLUSIVE_EXCLUSIVE colours only the hint characters.
     */
    private CharSequence appendHint(SpannableStringBuilder ssb, String hint) {
        int start = ssb.length();
        ssb.append(hint);
        ssb.setSpan(new ForegroundColorSpan(HINT_COLOR), start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }
}
