/*
 * Shows a list of replies in which position 0 gets view type 7 and every later position gets type
 * 8. Each bound row receives a reply descriptor holding the post id, the stored first-level
 * comment id and, for later rows, that row's own comment id and author. This adapter is also set
 * as each row's CommentViewBridge. A new reply, added through either add-reply method, is inserted
 * at index 1, announced as CMT_DETAIL_INCREASE, and the list scrolls back to the top. delCmt
 * removes a reply by its comment id, and getHotCmt reads the item at index 1.
 */
package com.jalnonex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jalnonex.POEventBus;
import com.jalnonex.R;
import com.jalnonex.base.EventConstant;
import com.jalnonex.data.FirstLevelCmtBean;
import com.jalnonex.data.GoodsDetailBean;
import com.jalnonex.data.SecondLevelCmtBean;
import com.jalnonex.dialog.PublishCommentDialog;
import com.jalnonex.view.SecondLevelCmtLayout;

import org.greenrobot.eventbus.EventBus;

public class SecondLevelCmtAdapter extends BaseHeaderAndFooterAdapter<SecondLevelCmtBean> implements PublishCommentDialog.CommentViewBridge {

    /**
     * The post id and post author id are copied into every reply descriptor. userId is also passed
     * to each row's bindData.
     */
    private String postId;
    private String userId;
    RecyclerView recyclerView;
    /**
     * Holds unsent text for the getDrafts/setDrafts pair of CommentViewBridge. It is null until
     * setDrafts is called.
     */
    private String drafts;
    private String cmt_id;//一级评论的id


    public SecondLevelCmtAdapter(AutoLoadMoreCallback autoLoadMoreCallback, String postId, String userId, String cmt_id, RecyclerView recyclerView) {
        super(recyclerView, autoLoadMoreCallback);
        this.userId = userId;
        this.postId = postId;
        this.cmt_id = cmt_id;
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        //子布局
        final View view = createView(parent, R.layout.layout_second_cmt_card_item);
        RecyclerView.ViewHolder viewHolder = new RecyclerView.ViewHolder(view) {
        };
        return viewHolder;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int RealPos, SecondLevelCmtBean item) {
        // Positions that the base class marks with Integer.MIN_VALUE are left unbound. Every other
        // position is cast to SecondLevelCmtLayout below.
        if (getItemViewType(RealPos) == Integer.MIN_VALUE) {
            return;
        }
        SecondLevelCmtLayout secondLevelCmtLayout = (SecondLevelCmtLayout) holder.itemView;
        PublishCommentDialog.PublishCommentWrapper publishCommentWrapper = new PublishCommentDialog.PublishCommentWrapper();
        publishCommentWrapper.post_id = postId;
        publishCommentWrapper.one_cmt_id = cmt_id;
        // The row at RealPos 0 replies to "0". Any other row replies to its own comment, so
        // RealPos 3 uses the cmt_id of the item at that position.
        publishCommentWrapper.reply_cmt_id = RealPos == 0 ? "0" : item.getCmt_id();
        publishCommentWrapper.nickName = item.getUser().getNickname();
        publishCommentWrapper.post_user_id = userId;
        // Type 7, which is only position 0, sends descriptor type 1 with no reply-to user. Type 8
        // sends descriptor type 2 and names the row's author as the user being replied to.
        if (getItemViewType(RealPos) == 7) {
            publishCommentWrapper.type = 1;
        } else {
            publishCommentWrapper.type = 2;
            publishCommentWrapper.reply_reply_user_id = item.getUser().getUser_id();
        }
        secondLevelCmtLayout.setPublishCommentWrapper(publishCommentWrapper);
        secondLevelCmtLayout.setCommentViewBridge(this);
        secondLevelCmtLayout.bindData(item, getItemViewType(RealPos), userId);
    }

    @Override
    public void addComment(FirstLevelCmtBean firstLevelCmtBean) {

    }

    @Override
    public int getItemViewType(int position) {
        int types = super.getItemViewType(position);
        if (types == Integer.MIN_VALUE) {
            return Integer.MIN_VALUE;
        }
        // For three real items the types come out as 7, 8, 8.
        return position == 0 ? 7 : 8;
    }


    /*
        评论楼中楼之后
     */
    @Override
    public void addCommentReply_Reply(FirstLevelCmtBean.ChildBean bean) {
        // Delegates, so a reply to a reply is inserted and announced exactly like any other reply.
        addCommentCmtReply(bean);
    }

    @Override
    public void onShrink(GoodsDetailBean goodsDetailBean) {

    }

    /*
        评论楼中楼之后
     */
    @Override
    public void addCommentCmtReply(FirstLevelCmtBean.ChildBean bean) {
        // Index 1 places the new reply directly under the item at index 0, which stays first. The
        // list must already hold at least one item, because add(1, …) on an empty list throws
        // IndexOutOfBoundsException.
        SecondLevelCmtBean secondLevelCmtBean = bean.generationSecondLevelCmtBean();
        getmList().add(1, secondLevelCmtBean);
        notifyItemInserted(1);
        // The event carries the reply bean as its object. The third constructor argument is a
        // fixed tag string.
        POEventBus poEventBus = new POEventBus(EventConstant.CMT_DETAIL_INCREASE, "", "SecondLevelCmtAdapter120");
        poEventBus.setObject(bean);
        EventBus.getDefault().post(poEventBus);
        recyclerView.scrollToPosition(0);
    }

    @Override
    public String getDrafts() {
        return drafts;
    }

    @Override
    public void setDrafts(String drafts) {
        this.drafts = drafts;
    }


    public void delCmt(String postId, String cmtID) {
        SecondLevelCmtBean secondLevelCmtBean;
        for (SecondLevelCmtBean detailBean : getmList()) {
            if (detailBean != null && detailBean.getCmt_id().equals(cmtID)) {
                secondLevelCmtBean = detailBean;
                // The index is read before removal so that notifyItemRemoved gets the row's old
                // place. The break is required, since continuing the for-each over the changed
                // list would throw ConcurrentModificationException. Only the first item with a
                // matching id is removed.
                int postion = getmList().indexOf(secondLevelCmtBean);
                getmList().remove(secondLevelCmtBean);
                notifyItemRemoved(postion);
                break;
            }
        }
    }

      public   SecondLevelCmtBean getHotCmt(){
        // Returns the item directly under the first one, or null when getRealCount() is below 2.
        if(getRealCount()>=2) {
            return    getmList().get(1);
        }else {
            return null;
        }
    }
}
