/*
 * A RelativeLayout subclass that only forwards the three standard view constructors, so it can be
 * named as its own type in layout XML.
 */
package com.jalnonex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ColdStartAttentionInfoLayout extends RelativeLayout {
    public ColdStartAttentionInfoLayout(Context context) {
        super(context);
    }

    public ColdStartAttentionInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColdStartAttentionInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
