/*
 * Footer view that inflates the load_more_footer layout into itself from every constructor, so it
 * gets the same children whether it is built in code or from XML.
 */
package com.jalnonex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.jalnonex.R;

public class LoadMoreFooter extends RelativeLayout {


    public LoadMoreFooter(Context context) {
        super(context);
        init(context);
    }

    public LoadMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadMoreFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        // Passing this as the root puts the inflated children directly under this RelativeLayout.
        inflate(context, R.layout.load_more_footer, this);
    }
}
