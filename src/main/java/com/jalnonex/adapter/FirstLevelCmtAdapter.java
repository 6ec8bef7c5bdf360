/*
 * Shows the first-level comments of one post in a RecyclerView and keeps each card's likes, reply
 * counts and reply previews in step with changes made elsewhere. Each sync method finds the
 * matching item in getmList() by cmt_id, edits that bean in place and notifies only its position.
 * As the PublishCommentDialog.CommentViewBridge for every card, the adapter receives newly
 * published comments and replies, inserts them at the top, and posts EventBus events so other
 * screens can update. postId and userId are fixed at construction and copied into each card's
 * publish wrapper on bind.
 */
package com.jalnonex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.jalnonex.POEventBus;
import com.jalnonex.R;
import com.jalnonex.base.EventConstant;
import com.jalnonex.data.FirstLevelCmtBean;
import com.jalnonex.data.GoodsDetailBean;
import com.jalnonex.data.SecondLevelCmtBean;
import com.jalnonex.data.eventbus.CmtIncrease;
import com.jalnonex.data.eventbus.CmtReduce;
import com.jalnonex.data.eventbus.SyncCmtCount;
import com.jalnonex.dialog.PublishCommentDialog;
import com.jalnonex.view.FirstLevelCmtLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FirstLevelCmtAdapter extends BaseHeaderAndFooterAdapter<FirstLevelCmtBean> implements
                                                                                        PublishCommentDialog.CommentViewBridge {

    /**
     * Id passed to each card as post_user_id in the publish wrapper and again to bindData.
     */
    String userId;

    /**
     * Post whose comments are listed; copied into every wrapper, into bindData and into the
     * CmtIncrease event.
     */
    String postId;

    /**
     * Kept so addComment can scroll back to the top after inserting a new comment.
     */
    RecyclerView recyclerView;

    /**
     * Unsent comment text held for the bridge through getDrafts and setDrafts; nothing in this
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

    public FirstLevelCmtAdapter(String postId, String userId,
                                AutoLoadMoreCallback autoLoadMoreCallback, RecyclerView recyclerView) {
        super(recyclerView , autoLoadMoreCallback);
        this.postId = postId;
        this.userId = userId;
        this.recyclerView = recyclerView;
    }

    /**
     * 刷新点赞信息并刷新列表
     *
     * @param secondLevelCmtBean
     */
    public void syncLike(SecondLevelCmtBean secondLevelCmtBean) {
        // A null bean leaves the list untouched.
        if (secondLevelCmtBean == null) {
            return;
        }
        for (FirstLevelCmtBean item : getmList()) {
            if (item == null) {
                continue;
            }
            // Only the like state and like count are copied, not the whole bean, and the loop
            // stops at the first match, so at most one row is refreshed.
            if (item.getCmt_id().equals(secondLevelCmtBean.getCmt_id())) {
                item.getRelation().setIs_liked(secondLevelCmtBean.getRelation().getIs_liked());
                item.getCount().setLike_num(secondLevelCmtBean.getCount().getLike_num());
                notifyItemChanged(getmList().indexOf(item));
                break;
            }
        }
    }

    /**
     * Returns how many comments disappeared with the removed card: the comment itself plus its
     * replies, so cmt_grade_num 3 gives 4. Returns 0 when no id matches.
     */
    public long delComment(String cmtId) {
        long reduceNum = 0L;
        for (FirstLevelCmtBean item : getmList()) {
            if (item == null) {
                continue;
            }
            if (item.getCmt_id().equals(cmtId)) {
                // The position is read before removal, because indexOf on the removed item would
                // then give -1.
                int pos = getmList().indexOf(item);
                getmList().remove(item);
                // The item is removed inside the for-each loop, so the break that follows is what
                // stops the iterator from advancing over the changed list.
                notifyItemRemoved(pos);
                // The removed bean is still held by item, so its reply count can be read after
                // removal.
                reduceNum = item.getCount().getCmt_grade_num() + 1;
                break;
            }
        }

        return reduceNum;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
        // card.
        return new RecyclerView.ViewHolder(createView(parent, R.layout.layout_first_cmt_card_item)) {
        };
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, FirstLevelCmtBean data) {
        // Rows whose view type is Integer.MIN_VALUE are not bound as comment cards.
        if (getItemViewType(position) != Integer.MIN_VALUE) {
            FirstLevelCmtLayout firstLevelCmt = (FirstLevelCmtLayout) holder.itemView;
            // A new wrapper is built on every bind so a recycled card never keeps the ids of the
            // comment it showed before.
            PublishCommentDialog.PublishCommentWrapper commentWrapper = new PublishCommentDialog.PublishCommentWrapper();
            commentWrapper.type = 1;// 普通评论
            commentWrapper.post_id = postId;
            commentWrapper.one_cmt_id = data.getCmt_id();
            commentWrapper.reply_cmt_id = "0";// 直接回复一级评论，此处置0
            commentWrapper.nickName = data.getUser().getNickname();
            commentWrapper.post_user_id = userId;
            firstLevelCmt.setPublishCommentWrapper(commentWrapper);
            firstLevelCmt.setCommentViewBridge(this);// refresh view when add comment successfully
            firstLevelCmt.bindData(data , 6, postId , userId);
        }
    }

    /**
     * 缩小一级评论回复的数量
     *
     * @param cmtDetailReduce
     */
    public void cmtDetailReduce(CmtReduce cmtDetailReduce) {
        // Lowers the parent comment's reply count by one and, when the deleted reply was the first
        // preview child, swaps in the replacement child carried by the event. Example: children
        // [A, B], A deleted with replacement C gives [C, B]; deleting B leaves [A, B] and only the
        // count drops.
        if (cmtDetailReduce == null) {
            return;
        }
        for (FirstLevelCmtBean item : getmList()) {
            if (item == null) {
                continue;
            }
            if (item.getCmt_id().equals(cmtDetailReduce.getOne_cmt_id())) {
                item.getCount().setCmt_grade_num(item.getCount().getCmt_grade_num() - 1);
                if (item.getChild() != null) {
                    boolean removeBean = false;
                    for (int i = 0; i < item.getChild().size(); i++) {
                        FirstLevelCmtBean.ChildBean childBean = item.getChild().get(i);
                        // The i == 0 condition means only the first preview child can be removed
                        // here; a match at any later index leaves the list as it was.
                        if (childBean.getCmt_id().equals(cmtDetailReduce.getCmt_id()) && i == 0) {
                            item.getChild().remove(childBean);
                            removeBean = true;
                            break;
                        }
                    }
                    // The replacement is inserted only after a removal, so the preview keeps its
                    // length.
                    if (removeBean && cmtDetailReduce.getChildBean() != null) {
                        item.getChild().add(0, cmtDetailReduce.getChildBean());
                    }
                }
                notifyItemChanged(getmList().indexOf(item));
                break;
            }
        }
    }

    /**
     * 同步详评二级回复数量
     *
     * @param syncCmtCount
     */
    public long syncCmtDetailCount(SyncCmtCount syncCmtCount) {
        // Overwrites the reply count with the total from the event and returns new minus old.
        // Example: old 5, total 3 returns -2; total 7 returns 2. Returns 0 on null input or when
        // no id matches.
        long reduceNum = 0;
        if (syncCmtCount == null) {
            return reduceNum;
        }
        for (FirstLevelCmtBean item : getmList()) {
            if (item == null) {
                continue;
            }
            if (item.getCmt_id().equals(syncCmtCount.getCmt_id())) {
                // The difference is taken before the setter below replaces the old count.
                reduceNum = syncCmtCount.getCmt_total_num() - item.getCount().getCmt_grade_num();
                item.getCount().setCmt_grade_num(syncCmtCount.getCmt_total_num());
                notifyItemChanged(getmList().indexOf(item));
                break;
            }
        }
        return reduceNum;
    }

    @Override
    public void addComment(FirstLevelCmtBean firstLevelCmtBean) {
        // The new comment goes to index 0, the event is posted, the insertion is notified, and the
        // list scrolls to 0 so the new card is visible.
        getmList().add(0, firstLevelCmtBean);
        POEventBus commentEvent = new POEventBus(7 , "" , "FirstLevelCmtAdapter130");
        commentEvent.setObject(firstLevelCmtBean);
        EventBus.getDefault().post(commentEvent);
        notifyItemInserted(0);
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void addCommentCmtReply(FirstLevelCmtBean.ChildBean childBean) {
        // 增加评论回复
        for (FirstLevelCmtBean item : getmList()) {
            if (item == null) {
                continue;
            }
            // The parent is found by the reply's parent_cmt_id; a reply with no listed parent
            // changes nothing and posts no event.
            if (item.getCmt_id().equals(childBean.getParent_cmt_id())) {
                List<FirstLevelCmtBean.ChildBean> beans = item.getChild();
                // A missing child list is created and stored through setChild so the reply can be
                // prepended.
                if (beans == null) {
                    beans = new ArrayList<>();
                }
                item.setChild(beans);
                item.getChild().add(0, childBean);// insert to position 0
                item.getCount().setCmt_grade_num(item.getCount().getCmt_grade_num() + 1);
                notifyItemChanged(getmList().indexOf(item));
                // The count event is posted only after a parent matched and was updated; it
                // carries only postId.
                POEventBus event = new POEventBus(EventConstant.CMT_COUNT_INCREASE,
                                                  "" , "FirstLevelCmtAdapter115");
                CmtIncrease commentHasBeenDel = new CmtIncrease();
                commentHasBeenDel.setPost_id(postId);
                event.setObject(commentHasBeenDel);
                EventBus.getDefault().post(event);
                break;
            }
        }
    }

    /**
     * Nothing happens here for replies to replies; the list is not changed.
     */
    @Override
    public void addCommentReply_Reply(FirstLevelCmtBean.ChildBean childBean) {

    }

    /**
     * Shrink requests are ignored by this adapter.
     */
    @Override
    public void onShrink(GoodsDetailBean clickGoodsDetailBean) {

    }
}
