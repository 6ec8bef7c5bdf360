/*
 * A comment preview block for the detail page. It shows one or two comments as "nickname: content"
 * lines with a styled prefix, plus a line with the total comment count and an arrow. bindData
 * rebuilds the visibility of every child on each call, so reusing the view for different data
 * gives no stale rows.
 */
package com.jalnonex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnonex.R;
import com.jalnonex.data.GoodsDetailBean;
import com.jalnonex.utils.NumberFormatUtil;
import com.jalnonex.utils.SpannerUtil;

import java.util.List;

/**
 * 详情页面评论模块
 */
public class CommentLayout extends LinearLayout implements CardItemExt<GoodsDetailBean> {
    @BindView(R.id.tvComment_1)
    TextView tvComment_1;
    @BindView(R.id.tvComment_2)
    TextView tvComment_2;
    @BindView(R.id.tvCmtSum)
    TextView tvCmtSum;
    @BindView(R.id.tvEnterArror)
    ImageView tvEnterArror;

    public CommentLayout(Context context) {
        super(context);
    }

    public CommentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    @Override
    public void bindData(GoodsDetailBean data, int position) {
        List<GoodsDetailBean.CommentBean> commentBeans = data.getComment();

        // The block hides if the server's total is zero, even when comments are present, or if the
        // list is null or empty.
        if (data.getCount().getCmt_total_num() == 0 || commentBeans == null || commentBeans.isEmpty()) {
            setVisibility(GONE);
        } else {
            if (commentBeans.size() == 1) {
                GoodsDetailBean.CommentBean bean_1 = commentBeans.get(0);
                // The styled range runs from 0 to the nickname's length plus one, covering the
                // name and the colon. For example, nickname "Ann" with "Ann: hi" gives the end
                // index 4.
                CharSequence reply_content_1 = SpannerUtil.buildHotCommentSpanner(String.format("%s: %s", bean_1.getUser().getNickname(), bean_1.getCmt_content()), 0, bean_1.getUser().getNickname().length() + 1, "#ff576b94");

                tvComment_1.setText(SecondLevelCmtLayout.parseReplyData(reply_content_1));
                tvComment_1.setVisibility(VISIBLE);
                // The root visibility is set again because an earlier bind with no comments may
                // have left it GONE.
                setVisibility(VISIBLE);
                // The second line is hidden so that text from an earlier two-comment bind does not
                // stay on screen.
                tvComment_2.setVisibility(GONE);
                tvCmtSum.setVisibility(VISIBLE);
                // The count shown is the server total, not the list size. For example, a total of
                // 37 with one comment in the list still reads 37.
                tvCmtSum.setText(String.format("查看共%s条评论", NumberFormatUtil.amountConversion(data.getCount().getCmt_total_num())));
                tvEnterArror.setVisibility(VISIBLE);
            } else {
                // Any list with two or more entries shows only the first two. The rest are
                // reflected only in the total count.
                GoodsDetailBean.CommentBean bean_1 = commentBeans.get(0);
                GoodsDetailBean.CommentBean bean_2 = commentBeans.get(1);

                CharSequence reply_content_1 = SpannerUtil.buildHotCommentSpanner(String.format("%s: %s", bean_1.getUser().getNickname(), bean_1.getCmt_content()), 0, bean_1.getUser().getNickname().length() + 1, "#ff576b94");
                CharSequence reply_content_2 = SpannerUtil.buildHotCommentSpanner(String.format("%s: %s", bean_2.getUser().getNickname(), bean_2.getCmt_content()), 0, bean_2.getUser().getNickname().length() + 1, "#ff576b94");
                tvComment_1.setVisibility(VISIBLE);
                tvComment_2.setVisibility(VISIBLE);
                tvComment_1.setText(SecondLevelCmtLayout.parseReplyData(reply_content_1));
                tvComment_2.setText(SecondLevelCmtLayout.parseReplyData(reply_content_2));
                tvCmtSum.setVisibility(VISIBLE);
                setVisibility(VISIBLE);
                tvCmtSum.setText(String.format("查看共%s条评论", NumberFormatUtil.amountConversion(data.getCount().getCmt_total_num())));
                tvEnterArror.setVisibility(VISIBLE);
            }
        }
    }
}
