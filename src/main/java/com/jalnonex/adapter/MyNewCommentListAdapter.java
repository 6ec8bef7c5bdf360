/*
 * Lists LikeAndCollectBean entries as MyNewCommentCardItemLayout cards and, before each page is
 * handed to the base class, posts DECREASE_UNREADER_NEW_COMMENT_NUM with the count of that page's
 * items with read_flag 1. The adapter is also the comment bridge for every card, but its four
 * comment callbacks have empty bodies, so the bridge keeps only the draft text.
 */
package com.jalnonex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalnonex.POEventBus;
import com.jalnonex.R;
import com.jalnonex.base.EventConstant;
import com.jalnonex.data.FirstLevelCmtBean;
import com.jalnonex.data.GoodsDetailBean;
import com.jalnonex.data.LikeAndCollectBean;
import com.jalnonex.dialog.PublishCommentDialog;
import com.jalnonex.view.MyNewCommentCardItemLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyNewCommentListAdapter extends BaseHeaderAndFooterAdapter<LikeAndCollectBean> implements PublishCommentDialog.CommentViewBridge {

    /**
     * Unsent comment text kept for the bridge through getDrafts and setDrafts; nothing in this
     * class reads it.
     */
    private String drafts;

    @Override
    public String getDrafts() {
        return drafts;
    }

    @Override
    public void setDrafts(String drafts) {
        this.drafts = drafts;
    }

    public MyNewCommentListAdapter(RecyclerView mRecyclerView, AutoLoadMoreCallback autoLoadMoreCallback) {
        super(mRecyclerView ,autoLoadMoreCallback);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // attachToRoot false: RecyclerView attaches the card itself.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.layout_my_new_comment_card_item,
                                                            parent,
                                                            false)) {};
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, LikeAndCollectBean data) {
        MyNewCommentCardItemLayout cardItemLayout = (MyNewCommentCardItemLayout)
                holder.itemView;
        cardItemLayout.setCommentViewBridge(this);//评论成功更新评论互动数
        cardItemLayout.bindData(data, 20);
    }

    @Override
    public void addList(List<LikeAndCollectBean> data, Filter filter, boolean isRefresh) {
        if (data != null && !data.isEmpty()) {
            int count = 0;
            for (LikeAndCollectBean item : data) {
                if (item == null) {
                    continue;
                }
                if (item.getRead_flag() == 1) {
                    count++;
                }
            }
            if (count > 0) {
                POEventBus msgEvent = POEventBus.create(EventConstant.DECREASE_UNREADER_NEW_COMMENT_NUM,
                                                        String.valueOf(count),
                                                        "MyNewCommentListAdapter");
                EventBus.getDefault().post(msgEvent);
            }
        }
        super.addList(data, filter, isRefresh);
    }

    /**
     * Comments published from these cards do not change this list.
     */
    @Override
    public void addComment(FirstLevelCmtBean firstLevelCmtBean) {

    }

    /**
     * Replies are not added to this list.
     */
    @Override
    public void addCommentCmtReply(FirstLevelCmtBean.ChildBean childBean) {

    }

    /**
     * Replies to replies are not added to this list.
     */
    @Override
    public void addCommentReply_Reply(FirstLevelCmtBean.ChildBean childBean) {

    }

    /**
     * Shrink requests are ignored.
     */
    @Override
    public void onShrink(GoodsDetailBean clickGoodsDetailBean) {

    }
}
