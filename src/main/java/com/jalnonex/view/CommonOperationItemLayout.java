/*
 * Draws one icon-and-count cell: bindData picks a default style from the index, then hands the
 * icon and text to a caller's callback for the rest.
 */
package com.jalnonex.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnonex.R;

public class CommonOperationItemLayout extends RelativeLayout {

    @BindView(R.id.ivIcon)
    ImageView ivIcon;

    @BindView(R.id.tvSum)
    TextView tvSum;

    public CommonOperationItemLayout(Context context) {
        super(context);
    }

    public CommonOperationItemLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonOperationItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public void bindData(int indexData, Callback callback) {
        // Index 5 gives the video icon with white bold text; any other value gives the image icon
        // with dark #333333 regular text, so a reused cell is reset both ways.
        if (indexData == 5) {
            ivIcon.setBackgroundResource(R.mipmap.ic_comment_black_video);
            tvSum.setTextColor(Color.WHITE);
            tvSum.getPaint().setFakeBoldText(true);
        } else {
            ivIcon.setBackgroundResource(R.mipmap.ic_comment_black_image);
            tvSum.setTextColor(Color.parseColor("#333333"));
            tvSum.getPaint().setFakeBoldText(false);
        }
        // The callback runs after the defaults, so anything it sets, such as another background,
        // wins; a null callback leaves just the defaults.
        if (callback != null) {
            callback.bindData(ivIcon, tvSum);
        }
    }

    public interface Callback {
        void bindData(ImageView ivIcon, TextView tvSum);
    }
}
