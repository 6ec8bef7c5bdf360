/*
 * Shows text in at most mMaxLinesOnShrink lines and always ends it with a drawable hint. If the
 * text runs longer, it is cut and followed by an ellipsis hint, a gap string, and the drawable
 * drawn as an ImageSpan over the gap's last character. setText keeps the full text in mOrigText
 * and shows the shortened result of getNewTextByConfig through setTextInternal. That result needs
 * a width: the view's layout width, its measured width, or a width passed to
 * updateForRecyclerView. Until one is known, the full text is shown, and a one-shot global layout
 * listener reformats it after the first layout pass.
 */
package com.jalnonex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.jalnonex.R;

public class ImageTextView extends AppCompatTextView {
    /**
     * Default ellipsis used when the styled attribute is absent or empty.
     */
    private static final String ELLIPSIS_HINT = "...";
    private static final String GAP_TO_HINT = " ";
    /**
     * Default line limit; a styled attribute can override it before init runs.
     */
    private static final int MAX_LINES_ON_SHRINK = 2;

    private Drawable mDrawableHint;
    private String mEllipsisHint;
    /**
     * Remembered from the last setText so the deferred layout pass can reformat with the same
     * buffer type.
     */
    private TextView.BufferType mBufferType = TextView.BufferType.NORMAL;
    /**
     * Full unshortened text; every reformat starts from here, never from the displayed text.
     */
    private CharSequence mOrigText;
    /**
     * -1 means not yet measured; set from the DynamicLayout's line count.
     */
    private int mTextLineCount = -1;
    private int mLayoutWidth = 0;
    /**
     * Width supplied before layout by updateForRecyclerView, used only when neither the layout nor
     * the view has a width yet.
     */
    private int mFutureTextViewWidth = 0;
    private int mMaxLinesOnShrink = MAX_LINES_ON_SHRINK;

    private TextPaint mTextPaint;
    private boolean mShowToDrawableHint = true;
    private String mGapToDrawableHint = GAP_TO_HINT;
    /**
     * Holds the DynamicLayout built for mOrigText, so getValidLayout prefers it over the view's
     * own layout.
     */
    private Layout mLayout;

    public ImageTextView(Context context) {
        super(context);
        init();
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(context, attrs);
        init();
    }

    public ImageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
        init();
    }

    private void initAttr(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImageTextView);
        if (null == a) {
            return;
        }

        final int indexCount = a.getIndexCount();
        for (int i = 0; i < indexCount; ++i) {
            int attr = a.getIndex(i);
            // index 0: ellipsis hint text, index 1: max lines when shrunk
            if (attr == 0) {
                mEllipsisHint = a.getString(attr);
            } else if (attr == 1) {
                mMaxLinesOnShrink = a.getInteger(attr, MAX_LINES_ON_SHRINK);
            }
        }

        // The TypedArray must be recycled after reading, or the framework cannot reuse it.
        a.recycle();
    }

    private void init() {
        // init runs after initAttr, so only a missing or empty attribute value falls back to the
        // default.
        if (TextUtils.isEmpty(mEllipsisHint)) {
            mEllipsisHint = ELLIPSIS_HINT;
        }

        if (null == mDrawableHint) {
            mDrawableHint = getDefaultDrawable();
        }

        final ViewTreeObserver vto = getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the text is reformatted once,
                // when a real width first exists.
                ViewTreeObserver obs = getViewTreeObserver();
                // The removal method was renamed in Jelly Bean, so older releases need the
                // deprecated name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    obs.removeOnGlobalLayoutListener(this);
                } else {
                    obs.removeGlobalOnLayoutListener(this);
                }
                // Reformats with the stored mBufferType, since this runs outside any setText call.
                setTextInternal(getNewTextByConfig(), mBufferType);
            }
        });
    }

    /**
     * Lets a recycled item pass its expected width so the text is shortened at once instead of
     * after layout.
     */
    public void updateForRecyclerView(CharSequence text, BufferType type, int width) {
        mFutureTextViewWidth = width;
        setText(text, type);
    }

    public void updateForRecyclerView(CharSequence text, int width) {
        mFutureTextViewWidth = width;
        setText(text);
    }

    /**
     * 高度适配，当未收起的文字行数等于可显示数量时候，
     * 保持原文本的显示方式，否则将按照收起状态文本处理。
     */
    private CharSequence getNewTextByConfig() {
        // Null or empty text is returned unchanged; there is nothing to measure or decorate.
        if (TextUtils.isEmpty(mOrigText)) {
            return mOrigText;
        }

        mLayout = getLayout();
        if (null != mLayout) {
            mLayoutWidth = mLayout.getWidth();
        }
        // Width fallback order is layout width, then view width, then the supplied future width,
        // each minus horizontal padding. For example, a future width of 720 with padding of 16 on
        // each side gives 688.
        if (mLayoutWidth <= 0) {
            if (getWidth() == 0) {
                if (mFutureTextViewWidth == 0) {
                    // With no width known, the full text is shown; the layout listener reformats
                    // it later.
                    return mOrigText;
                } else {
                    mLayoutWidth = mFutureTextViewWidth - getPaddingLeft() - getPaddingRight();
                }
            } else {
                mLayoutWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            }
        }

        mTextPaint = getPaint();
        // Reset so a failure while building the layout does not leave an old count behind.
        mTextLineCount = -1;

        // Measures mOrigText at the computed width with no extra line spacing or padding,
        // independent of the view's current layout. The getValidLayout calls that follow use this
        // layout.
        mLayout = new DynamicLayout(mOrigText, mTextPaint, mLayoutWidth, Layout.Alignment.ALIGN_NORMAL,
                1.0F, 0.0F, false);
        mTextLineCount = mLayout.getLineCount();
        // 当原文本等于或少于显示数量时，避开省略模式
        if (mTextLineCount <= mMaxLinesOnShrink) {
            // The text fits within the limit, so only its last line is measured to see whether the
            // gap and drawable also fit there.
            final int visibleEnd = getValidLayout().getLineEnd(mTextLineCount - 1);
            final int lineBegin = getValidLayout().getLineStart(mTextLineCount - 1);

            // 尾行加上图标后可能放不下
            float widthFraction = mTextPaint.measureText(mOrigText.subSequence(lineBegin, visibleEnd).toString())
                    + ((mShowToDrawableHint ? mTextPaint.measureText(getContentOfString(mGapToDrawableHint)) : 0)
                    + mDrawableHint.getIntrinsicWidth());

            // When the last line plus drawable is too wide and the text has several lines, no
            // branch returns here, and control falls through to the truncation path below.
            if (widthFraction > getValidLayout().getWidth()) {
                // 如果是单行，则直接本样显示
                if (mTextLineCount == 1) {
                    // A single line is kept whole and the drawable is appended anyway, letting it
                    // wrap.
                    String body = removeEndLineBreak(mOrigText, lineBegin);
                    SpannableStringBuilder ssb = new SpannableStringBuilder(body);
                    if (mShowToDrawableHint) {
                        ssb.append(getContentOfString(mGapToDrawableHint));
                        int len = ssb.length();
                        // The image replaces the last character of the gap string, so a one-space
                        // gap becomes just the icon.
                        ssb.setSpan(new ImageSpan(mDrawableHint), len - 1, len, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }

                    return ssb;
                }
            } else {
                String body = removeEndLineBreak(mOrigText, lineBegin);
                SpannableStringBuilder ssb = new SpannableStringBuilder(body);
                if (mShowToDrawableHint) {
                    ssb.append(getContentOfString(mGapToDrawableHint));
                    int len = ssb.length();
                    ssb.setSpan(new ImageSpan(mDrawableHint), len - 1, len, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }

                return ssb;
            }
        }

        // Start and end offsets of the last line that may be shown, capped at the real line count.
        final int lineEnd = getValidLayout().getLineEnd(Math.min(mMaxLinesOnShrink, mTextLineCount) - 1);
        final int lineBegin = getValidLayout().getLineStart(Math.min(mMaxLinesOnShrink, mTextLineCount) - 1);

        //默认需要显示的字符根据末尾后的占位自动选定范围
        int targetIdxOnNotEnoughSite = lineEnd - getLengthOfString(mEllipsisHint)
                - (mShowToDrawableHint ? (getLengthOfDrawableOccupyString(mDrawableHint) + getLengthOfString(mGapToDrawableHint)) : 0);

        // 如果回退后的索引不大于尾行首位索引,则仍用行尾
        if (targetIdxOnNotEnoughSite <= lineBegin) {
            // Backing off past the start of the line would leave it empty, so the whole line is
            // measured instead.
            targetIdxOnNotEnoughSite = lineEnd;
        }

        // Free pixels left on the last line after the kept characters, rounded to the nearest
        // pixel.
        int widthSurplus = getValidLayout().getWidth()
                - (int) (mTextPaint.measureText(mOrigText.subSequence(lineBegin, targetIdxOnNotEnoughSite).toString()) + 0.5);

        String hint = getContentOfString(mEllipsisHint)
                + (mShowToDrawableHint ? getContentOfString(mGapToDrawableHint) : "");

        float widthNeed = mTextPaint.measureText(hint) + mDrawableHint.getIntrinsicWidth();

        int lastIdx;
        final int outOfRange = -1;
        // With room to spare, characters are added one at a time until the next one would crowd
        // out the hint. The -1 drops that final character, or stops at the text length when the
        // loop runs off the end.
        if (widthSurplus > widthNeed) {
            int seek = 0;
            for (int width = 0; widthSurplus > (width + widthNeed); ) {
                ++seek;
                if ((targetIdxOnNotEnoughSite + seek) <= mOrigText.length()) {
                    width = (int) (mTextPaint.measureText(mOrigText.subSequence(targetIdxOnNotEnoughSite, targetIdxOnNotEnoughSite + seek).toString()) + 0.5);
                } else {
                    break;
                }
            }

            lastIdx = targetIdxOnNotEnoughSite + seek + outOfRange;
        } else {
            // Without room, characters are removed from the end until enough width is freed, but
            // never at or before the line start.
            int seek = 0;
            for (int width = 0; (width + widthSurplus) < widthNeed; ) {
                --seek;
                if ((targetIdxOnNotEnoughSite + seek) > lineBegin) {
                    width = (int) (mTextPaint.measureText(mOrigText.subSequence(targetIdxOnNotEnoughSite + seek, targetIdxOnNotEnoughSite).toString()) + 0.5);
                } else {
                    break;
                }
            }

            lastIdx = targetIdxOnNotEnoughSite + seek;
        }

        // Anything after a newline on the last visible line is dropped, so the ellipsis follows
        // the visible text directly.
        String body = removeEndLineBreak(mOrigText.subSequence(0, lastIdx), lineBegin);
        SpannableStringBuilder ssb = new SpannableStringBuilder(body).append(mEllipsisHint);
        if (mShowToDrawableHint) {
            ssb.append(getContentOfString(mGapToDrawableHint));
            int len = ssb.length();
            ssb.setSpan(new ImageSpan(mDrawableHint), len - 1, len, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return ssb;

    }

    private Drawable getDefaultDrawable() {
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.ic_text_alert);
        // Bounds must be set explicitly, or the ImageSpan would draw the drawable at zero size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    /**
     * Keeps everything before lineBegin and cuts the rest at its first newline. For example,
     * "ab\ncd\nef" with lineBegin 3 gives "ab\ncd".
     */
    private String removeEndLineBreak(CharSequence sequence, int lineBegin) {
        StringBuffer sb = new StringBuffer();
        if (lineBegin > 0) {
            sb.append(sequence.toString().substring(0, lineBegin));
        }

        String tail = sequence.toString().substring(lineBegin);
        return sb.append(tail.indexOf("\n") != -1 ? tail.substring(0, tail.indexOf("\n")) : tail).toString();
    }

    private Layout getValidLayout() {
        // Falls back to the view's own layout, which can be null before the first layout pass.
        return null != mLayout ? mLayout : getLayout();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Every external setText updates the stored original, so the shortened text is always
        // derived from the caller's full text.
        mOrigText = text;
        mBufferType = type;
        setTextInternal(getNewTextByConfig(), type);
    }

    /**
     * Bypasses the override so that showing the shortened text does not replace mOrigText with it.
     */
    private void setTextInternal(CharSequence text, BufferType type) {
        super.setText(text, type);
    }

    private int getLengthOfString(String s) {
        return s == null ? 0 : s.length();
    }

    private int getLengthOfDrawableOccupyString(Drawable image) {
        if (null == image) {
            return 0;
        }

        float textSize = getTextSize();
        // Converts the drawable's width into an approximate count of characters at the current
        // text size, rounded up.
        float fontSize = image.getIntrinsicWidth() / (textSize * 1f);
        return (int) Math.ceil(fontSize);
    }

    private String getContentOfString(String s) {
        return TextUtils.isEmpty(s) ? "" : s;
    }
}
