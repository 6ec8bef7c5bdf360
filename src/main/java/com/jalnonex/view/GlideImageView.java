/*
 * Adds no behaviour of its own; the three constructors pass straight through to ImageView so it
 * can be created in code or inflated from XML.
 */
package com.jalnonex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 注意:使用Glide直接加载图片的ImageView
 */

public class GlideImageView extends ImageView {
    public GlideImageView(Context context) {
        super(context);
    }

    public GlideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GlideImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
