/*
 * A compound view that inflates a small layout with a sum text and a name text into itself. Every
 * constructor runs the same init, so the views are ready however the item is created.
 */
package com.jalnonex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnonex.R;

public class PersonPageSumItemLayout extends RelativeLayout {
    @BindView(R.id.tvSum)
    TextView tvSum;
    @BindView(R.id.tvName)
    TextView tvName;

    public PersonPageSumItemLayout(Context context) {
        super(context);
        init(context);
    }

    public PersonPageSumItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PersonPageSumItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // attachToRoot true puts the inflated children directly under this RelativeLayout.
        // ButterKnife has to bind after this, because tvSum and tvName are found among those
        // children.
        LayoutInflater.from(context).inflate(R.layout.layout_person_page_sum_item, this, true);
        ButterKnife.bind(this);
    }
}
