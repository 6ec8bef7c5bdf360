/*
 * Draws a text view with a rounded, stroked background and per-state text colors, all built in
 * code. Each constructor reads the ShapeButton XML attributes into fields and fills most colors
 * still at zero, either from resources or from other fields. It then turns the fill colors into
 * one GradientDrawable per state inside a StateListDrawable, which init sets as the background.
 * createColorStateList then maps checked, pressed, focused, disabled and default states to text
 * colors. Corner radii and stroke width are resolved while the first drawable is built and are
 * shared by every state.
 */
package com.jalnonex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.Log;
import android.util.StateSet;
import android.view.Gravity;
import android.view.View;

import com.jalnonex.R;
import com.jalnonex.utils.DensityUtils;

/**
 * 自定义样式的为生成的button按钮
 */

public class ShapeButton extends AppCompatTextView {

    //dash Lines
    private boolean isDash;
    /**
     * Dash length and spacing apply to the stroke only when isDash is true.
     */
    private float dashGap;
    private float dashWidth;

    /**
     * Holds the text colors per state. It stays null, leaving the text color untouched, when every
     * text color field is zero.
     */
    private ColorStateList colorList;
    /**
     * A strokeWidth of -1 means unset and becomes 2dp in createDrawable. A strokeColor of 0 falls
     * back to the pressed text color.
     */
    private int strokeColor, strokeWidth = -1; //边框
    //radius
    private float topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius;
    //color
    private int colorPressed, colorDisabled, colorChecked, colorNormal;
    //stateDrawable
    private StateListDrawable stateDrawable;

    //text color
    private int text_checked_color = 0x00000000;
    /**
     * 0 marks every text color as unset, so a fully transparent color from XML is treated like no
     * value.
     */
    private int text_pressed_color = 0x00000000;
    private int text_focused_color = 0x00000000;
    private int text_unable_color = 0x00000000;
    private int text_window_focused_color = 0x00000000;
    private int text_normal_color = 0x00000000;

    /**
     * 第一次测量组件的高度
     */
    private boolean mInitializedFlag = false;
    /**
     * 第一次设置组件的高度
     */
    private int mDefaultHeight = 0;

    public int getColorNormal() {
        return colorNormal;
    }

    /**
     * Only stores the value. The background built in the constructor keeps the old fill, because
     * only the constructors build the drawables.
     */
    public void setColorNormal(int colorNormal) {
        this.colorNormal = colorNormal;
    }

    /**
     * Kept for the color resource and dp lookups made while building the drawables.
     */
    private Context context = null;

    public ShapeButton(Context context) {
        super(context);
        this.context = context;
        init(context, null);
        initStateDrawable();
    }

    public ShapeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
        initStateDrawable();
    }

    public ShapeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
        initStateDrawable();
    }

    /**
     * Attributes are read first, so the fallbacks in initStateDrawable fill only what XML left at
     * zero.
     */
    private void init(Context context, AttributeSet attrs) {
        //read attribute data from xml
        initAttributes(context, attrs);
        setGravity(Gravity.CENTER);
        initStateDrawable();
        if (stateDrawable != null) {
            setBackgroundCompat(stateDrawable);
        }
        // Receives the fields after initStateDrawable has filled their defaults.
        createColorStateList(text_normal_color, text_checked_color, text_pressed_color, text_focused_color, text_unable_color);
        // Replaces any padding from XML with a 2 px bottom pad.
        setPadding(0, 0, 0, 2);
    }

    private void initStateDrawable() {
        // Each default step may borrow another field. Example: with only colorNormal = C in XML,
        // text_pressed_color becomes C here and strokeColor becomes C below, so the border matches
        // the fill. Without colorNormal, the resource default is used, and text_pressed_color
        // later gets that same resource color.
        if (colorNormal == 0) {
            colorNormal = ContextCompat.getColor(context, R.color.color_shape_btn_normal);
        } else if (text_pressed_color == 0) {
            text_pressed_color = colorNormal;
        }

        // A text_normal_color set in XML becomes the pressed and focused fill, which swaps fill
        // and text colors on press.
        if (text_normal_color == 0) {
            text_normal_color = ContextCompat.getColor(context, R.color.white);
        } else if (colorPressed == 0) {
            colorPressed = text_normal_color;
        }

        // The focused and window-focused text colors are always overwritten with the normal text
        // color, so their XML values have no effect.
        text_window_focused_color = text_normal_color;
        text_focused_color = text_normal_color;

        if (colorChecked == 0) {
            colorChecked =  ContextCompat.getColor(context, R.color.white);
        }

        if (text_pressed_color == 0) {
            text_pressed_color = ContextCompat.getColor(context, R.color.color_shape_btn_normal);
        }

        if (colorPressed == 0) {
            colorPressed = ContextCompat.getColor(context, R.color.white);
        }

        if (colorDisabled == 0) {
            Log.d("colorDisabled","129colorDisabled:" + colorDisabled);
            colorDisabled = colorNormal;
        }

        // By this point text_pressed_color has already been given a value above.
        if (strokeColor == 0) {
            strokeColor = text_pressed_color;
        }

        GradientDrawable drawableNormal = createDrawable(colorNormal, strokeColor);
        GradientDrawable drawableUnable = createDrawable(colorDisabled, strokeColor);
        GradientDrawable drawableFocused = createDrawable(colorPressed, strokeColor);
        GradientDrawable drawablePressed = createDrawable(colorPressed, strokeColor);
        GradientDrawable drawableChecked = createDrawable(colorChecked, strokeColor);


        // The first matching entry wins, so pressed beats checked, focused and disabled. WILD_CARD
        // comes last and catches every other state.
        stateDrawable = new StateListDrawable();
        stateDrawable.addState(new int[]{android.R.attr.state_pressed}, drawablePressed);
        stateDrawable.addState(new int[]{android.R.attr.state_checked}, drawableChecked);
        stateDrawable.addState(new int[]{android.R.attr.state_focused}, drawableFocused);
        stateDrawable.addState(new int[]{-android.R.attr.state_enabled}, drawableUnable);
        stateDrawable.addState(StateSet.WILD_CARD, drawableNormal);

    }

    /**
     * The trial measure only decides the fallback radius: 160 px if it completes, 0 if it throws.
     * Radii and strokeWidth are written back to the fields, so the first call fixes them for all
     * later drawables.
     */
    private GradientDrawable createDrawable(int Color, int strokeColor) {
        int radiu = 0;
        try {
            measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                    .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int height = getMeasuredHeight();
            radiu = 160;
        } catch (Exception e) {
        }
        if (topLeftRadius <= 0) {
            topLeftRadius = radiu;
        }
        if (topRightRadius <= 0) {
            topRightRadius = radiu;
        }
        if (bottomLeftRadius <= 0) {
            bottomLeftRadius = radiu;
        }
        if (bottomRightRadius <= 0) {
            bottomRightRadius = radiu;
        }
        if (strokeWidth == -1) {
            strokeWidth = DensityUtils.dp2px(context, 2);
        }

        GradientDrawable drawableNormal = new GradientDrawable();
        drawableNormal.setColor(Color);

        // GradientDrawable takes x and y radius pairs clockwise from the top-left corner:
        // top-left, top-right, bottom-right, bottom-left.
        drawableNormal.setCornerRadii(new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius});
        if (isDash) {
            drawableNormal.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);
        } else {
            drawableNormal.setStroke(strokeWidth, strokeColor);
        }

        return drawableNormal;

    }

    /**
     * The checks read the fields, while the list is built from the arguments. init passes those
     * same fields, so the two agree.
     */
    private void createColorStateList(int normal, int checked, int pressed, int focused, int unable) {
        if (text_checked_color != 0
                || text_focused_color != 0
                || text_normal_color != 0
                || text_pressed_color != 0
                || text_unable_color != 0
                || text_window_focused_color != 0) {
            // colors[i] belongs to states[i], and the first matching state set decides. Example: a
            // disabled, unchecked view that is neither pressed nor focused fails entries 0 to 7
            // and gets unable from entry 8. The empty entry 9 matches anything left over.
            int[] colors = new int[]{
                    checked,
                    focused,
                    pressed,
                    pressed,
                    focused,
                    focused,
                    checked,
                    normal,
                    unable,
                    normal
            };
            int[][] states = new int[10][2];

            states[0] = new int[]{android.R.attr.state_checked, android.R.attr.state_window_focused, android.R.attr.state_enabled};
            states[1] = new int[]{-android.R.attr.state_checked, -android.R.attr.state_window_focused, android.R.attr.state_enabled};
            states[2] = new int[]{android.R.attr.state_checked, android.R.attr.state_pressed};
            states[3] = new int[]{-android.R.attr.state_checked, android.R.attr.state_pressed};
            states[4] = new int[]{android.R.attr.state_checked, android.R.attr.state_focused};
            states[5] = new int[]{-android.R.attr.state_checked, android.R.attr.state_focused};
            states[6] = new int[]{android.R.attr.state_checked, android.R.attr.state_enabled};
            states[7] = new int[]{-android.R.attr.state_checked, android.R.attr.state_enabled};
            states[8] = new int[]{-android.R.attr.state_enabled};
            states[9] = new int[]{};
            colorList = new ColorStateList(states, colors);

        }
        if (colorList != null) {
            setTextColor(colorList);
        }
    }

    /**
     * The numeric cases must match the attribute order of the ShapeButton styleable; reordering
     * its attributes would send values to the wrong fields. Only attributes present in XML are
     * visited, so absent ones keep their field defaults.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = getTypedArray(context, attrs, R.styleable.ShapeButton);
        if (typedArray == null) {
            return;
        }
        try {
            int attributeCount = typedArray.getIndexCount();
            for (int i = 0; i < attributeCount; i++) {
                int attr = typedArray.getIndex(i);
                // 下标为 R.styleable.ShapeButton 中属性的序号
                switch (attr) {
                    case 3:
                        // Sets all four corners from one dimension.
                        float radius = typedArray.getDimension(3, 20.0f);
                        bottomRightRadius = bottomLeftRadius = topRightRadius = topLeftRadius = radius;
                        break;
                    case 0:
                        bottomLeftRadius = typedArray.getDimension(0, 20.0f);
                        break;
                    case 1:
                        bottomRightRadius = typedArray.getDimension(1, 20.0f);
                        break;
                    case 18:
                        topLeftRadius = typedArray.getDimension(18, 20.0f);
                        break;
                    case 19:
                        topRightRadius = typedArray.getDimension(19, 20.0f);
                        break;
                    case 8:
                        colorNormal = typedArray.getColor(8, 0);
                        break;

                    case 2:
                        colorChecked = typedArray.getColor(2, 0);
                        break;
                    case 6:
                        colorDisabled = typedArray.getColor(6, 0);
                        Log.d("ShapeBdisabledColor","colorDisabled:" + colorDisabled);
                        break;
                    case 9:
                        colorPressed = typedArray.getColor(9, 0);
                        break;
                    case 7:
                        isDash = typedArray.getBoolean(7, false);
                        break;
                    case 4:
                        dashGap = typedArray.getDimension(4, 0f);
                        break;
                    case 5:
                        dashWidth = typedArray.getDimension(5, 0f);
                        break;
                    case 11:
                        strokeColor = typedArray.getColor(11, 0);
                        break;
                    case 10:
                        // The dimension is truncated to whole pixels.
                        strokeWidth = (int) typedArray.getDimension(10, -1);
                        break;

                    case 12:
                        text_checked_color = typedArray.getColor(12, 0);
                        break;
                    case 14:
                        text_normal_color = typedArray.getColor(14, 0);
                        break;
                    case 15:
                        text_pressed_color = typedArray.getColor(15, 0);
                        break;
                    case 13:
                        text_focused_color = typedArray.getColor(13, 0);
                        break;
                    case 16:
                        text_unable_color = typedArray.getColor(16, 0);
                        break;
                    case 17:
                        text_window_focused_color = typedArray.getColor(17, 0);
                        break;
                    default:
                        break;

                }
            }
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }

    /**
     * Protected hook for subclasses. It reads with no default style attribute or style resource.
     */
    protected TypedArray getTypedArray(Context context, AttributeSet attributeSet, int[] attr) {
        return context.obtainStyledAttributes(attributeSet, attr, 0, 0);
    }

    @SuppressLint("NewApi")
    public void setBackgroundCompat(Drawable drawable) {
        // setBackground exists from API 16; older versions fall back to setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(drawable);
        } else {
            setBackgroundDrawable(drawable);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height size from the first measure pass is kept in mDefaultHeight and is never
        // overwritten afterwards. super.onMeasure runs last and replaces the size set just before
        // it.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if(!mInitializedFlag){
            mInitializedFlag = !mInitializedFlag;
            mDefaultHeight = height;
        }

        setMeasuredDimension(width ,height);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
