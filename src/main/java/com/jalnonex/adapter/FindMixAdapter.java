/*
 * Shows posts as mixed cards wired to a shared PlayerManager and to comment publishing, and keeps
 * each post's comment count, comment previews and author in step with events from elsewhere. Each
 * sync method finds the post by post id in the shared list and edits the stored bean in place. It
 * then redraws only the top and bottom parts of a card that currently has a view holder, and most
 * of them re-post the bean to EventBus as a GOOD_DETAIL_SYNC event. Rows without a laid-out holder
 * are not notified, so they show the new data on their next ordinary bind.
 */
package com.jalnonex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jalnonex.POEventBus;
import com.jalnonex.R;
import com.jalnonex.base.CardItemType;
import com.jalnonex.base.EventConstant;
import com.jalnonex.data.FirstLevelCmtBean;
import com.jalnonex.data.GoodsDetailBean;
import com.jalnonex.data.UserInfoBean;
import com.jalnonex.data.eventbus.CmtIncrease;
import com.jalnonex.data.eventbus.CmtReduce;
import com.jalnonex.data.eventbus.SyncCmtCount;
import com.jalnonex.dialog.PublishCommentDialog;
import com.jalnonex.utils.PlayerManager;
import com.jalnonex.view.MixCardItemLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FindMixAdapter
        extends BaseHeaderAndFooterAdapter<GoodsDetailBean>
        implements PublishCommentDialog.CommentViewBridge {

    PlayerManager playerManager;
    int cardType;

    /**
     * This is the same RecyclerView as the base class's field of that name; the constructor sets
     * both.
     */
    RecyclerView recyclerView;

    public FindMixAdapter(AutoLoadMoreCallback autoLoadMoreCallback,
            PlayerManager playerManager, @CardItemType int cardType, RecyclerView recyclerView) {
        super(recyclerView, autoLoadMoreCallback);
        this.playerManager = playerManager;
        this.cardType = cardType;
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Each card gets the player manager and this adapter as its exposure listener, so its
        // assists join the list that the base adapter drives in onResume and onPause.
        MixCardItemLayout mixCardItemLayout
                = (MixCardItemLayout) createView(parent, R.layout.layout_mix_card_item);
        mixCardItemLayout.setPlayerManager(playerManager);
        mixCardItemLayout.setExposureLogAssistListener(this);
        return new RecyclerView.ViewHolder(mixCardItemLayout) {};
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, GoodsDetailBean goodsDetailBean) {
        MixCardItemLayout itemLayout = (MixCardItemLayout) holder.itemView;
        itemLayout.setCommentViewBridge(this);

        // Prepares the card's comment box for a top-level comment on this post: both comment ids
        // are "0" and the type is 0, with the post author's id and nickname.
        PublishCommentDialog.PublishCommentWrapper wrapper = new PublishCommentDialog.PublishCommentWrapper();
        wrapper.reply_cmt_id = String.valueOf(0);
        wrapper.one_cmt_id = String.valueOf(0);
        wrapper.post_id = goodsDetailBean.getPost_id();
        wrapper.nickName = goodsDetailBean.getUser().getNickname();
        wrapper.type = 0;
        wrapper.post_user_id = goodsDetailBean.getUser().getUser_id();

        itemLayout.setPublishCommentWrapper(wrapper);
        itemLayout.bindData(goodsDetailBean, cardType);
    }

    @Override
    public void addComment(FirstLevelCmtBean firstLevelCmtBean) {
        if (firstLevelCmtBean == null) {
            return;
        }
        // Only the first post with the comment's post id is updated. The comment is put at the
        // front of its previews and the total goes up by one.
        for (GoodsDetailBean goodsDetailBean : getmList()) {
            if (goodsDetailBean != null && goodsDetailBean.getPost_id().equals(firstLevelCmtBean.getPost_id())) {
                List<GoodsDetailBean.CommentBean> commentBeans = goodsDetailBean.getComment();
                if (commentBeans == null) {
                    commentBeans = new ArrayList<>();
                }
                commentBeans.add(0, new GoodsDetailBean.CommentBean(firstLevelCmtBean.getCmt_id(), firstLevelCmtBean.getContent(),
                        firstLevelCmtBean.getUser()));
                goodsDetailBean.setComment(commentBeans);
                long commentCount = goodsDetailBean.getCount().getCmt_total_num();
                goodsDetailBean.getCount().setCmt_total_num(commentCount + 1);
                sendSyncGoodsDetailBean(goodsDetailBean);
                bindBottomAndTopData(goodsDetailBean);
                break;
            }
        }
    }

    @Override
    public void addCommentReply_Reply(FirstLevelCmtBean.ChildBean childBeanData) {

    }

    @Override
    public void addCommentCmtReply(FirstLevelCmtBean.ChildBean childData) {

    }

    /**
     * Comment text handed over through getDrafts and setDrafts; it is null until set.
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

    @Override
    public void onShrink(GoodsDetailBean goodsDetailBean) {
        int index = getmList().indexOf(goodsDetailBean);
        if (index >= 0) {
            View view = recyclerView.getLayoutManager().findViewByPosition(index);
            // Scrolls back only when the card's top is more than 2 px above the list's top edge.
            if (view.getY() < -2) {
                recyclerView.smoothScrollToPosition(index);
            }
        }
    }

    public void onCmtDetailReduce(CmtReduce cmtReduce) {
        if (cmtReduce == null) {
            return;
        }
        for (GoodsDetailBean goodsDetailBean : getmList()) {
            if (goodsDetailBean == null) {
                continue;
            }
            if (goodsDetailBean.getPost_id().equals(cmtReduce.getPost_id())) {
                long totalNum = goodsDetailBean.getCount().getCmt_total_num();
                // The count never goes from 1 to 0 here: a total of 3 becomes 2, but a total of 1
                // is left as it is. The sync event is posted in either case.
                if (totalNum - 1 > 0) {
                    goodsDetailBean.getCount().setCmt_total_num(totalNum - 1);
                    bindBottomAndTopData(goodsDetailBean);
                }
                sendSyncGoodsDetailBean(goodsDetailBean);
                return;
            }
        }
    }

    public void syncCmtCount(SyncCmtCount syncCmtCount) {
        if (syncCmtCount == null) {
            return;
        }
        for (GoodsDetailBean goodsDetailBean : getmList()) {
            if (goodsDetailBean == null) {
                continue;
            }
            // Sets the total to the event's value outright.
            if (goodsDetailBean.getPost_id().equals(syncCmtCount.getPost_id())) {
                goodsDetailBean.getCount().setCmt_total_num(syncCmtCount.getCmt_total_num());
                bindBottomAndTopData(goodsDetailBean);
                sendSyncGoodsDetailBean(goodsDetailBean);
                return;
            }
        }
    }

    public void syncCmtDetailCount(SyncCmtCount syncCmtCount) {
        if (syncCmtCount == null) {
            return;
        }

        for (GoodsDetailBean goodsDetailBean : getmList()) {
            if (goodsDetailBean == null) {
                continue;
            }
            if (goodsDetailBean.getPost_id().equals(syncCmtCount.getPost_id())) {
                // diffCount cancels out, so the total becomes the event's value: stored 5 and
                // event 8 give a diff of 3, and 5 + 3 = 8. An event total of 0 or less changes
                // nothing, and the search goes on to later entries with the same post id.
                long diffCount = syncCmtCount.getCmt_total_num() - goodsDetailBean.getCount().getCmt_total_num();
                long totalCommentCount = goodsDetailBean.getCount().getCmt_total_num() + diffCount;
                if (totalCommentCount > 0) {
                    goodsDetailBean.getCount().setCmt_total_num(totalCommentCount);
                    bindBottomAndTopData(goodsDetailBean);
                    sendSyncGoodsDetailBean(goodsDetailBean);
                    return;
                }
            }
        }
    }

    public void cmtCountIncrease(CmtIncrease cmtIncrease) {
        if (cmtIncrease == null) {
            return;
        }
        for (GoodsDetailBean goodsDetailBean : getmList()) {
            if (goodsDetailBean == null) {
                continue;
            }
            if (goodsDetailBean.getPost_id().equals(cmtIncrease.getPost_id())) {
                long count = goodsDetailBean.getCount().getCmt_total_num();
                goodsDetailBean.getCount().setCmt_total_num(count + 1);
                bindBottomAndTopData(goodsDetailBean);
                sendSyncGoodsDetailBean(goodsDetailBean);
                return;
            }
        }
    }

    public void cmtReduce(SyncCmtCount syncCmtCount) {
        if (syncCmtCount == null) {
            return;
        }
        for (GoodsDetailBean goodsDetailBean : getmList()) {
            if (goodsDetailBean == null) {
                continue;
            }
            if (goodsDetailBean.getPost_id().equals(syncCmtCount.getPost_id())) {
                goodsDetailBean.getCount().setCmt_total_num(syncCmtCount.getCmt_total_num());
                List<GoodsDetailBean.CommentBean> commentBeans = goodsDetailBean.getComment();
                if (commentBeans != null && !commentBeans.isEmpty()) {
                    // Removes at most one preview with the deleted comment's id. Breaking right
                    // after remove keeps the for-each from going on over a changed list.
                    for (GoodsDetailBean.CommentBean child : commentBeans) {
                        if (child != null && child.getCmt_id().equals(syncCmtCount.getCmt_id())) {
                            commentBeans.remove(child);
                            break;
                        }
                    }
                }
                bindBottomAndTopData(goodsDetailBean);
                sendSyncGoodsDetailBean(goodsDetailBean);
                return;
            }
        }
    }

    public void addTopPost(GoodsDetailBean goodsDetailBean) {
        if (goodsDetailBean == null) {
            return;
        }
        // Inserts at list index 0 and scrolls there, without posting a sync event.
        getmList().add(0, goodsDetailBean);
        notifyItemInserted(0);
        recyclerView.scrollToPosition(0);
    }

    public void deletePost(String postId) {
        for (GoodsDetailBean goodsDetailBean : getmList()) {
            if (goodsDetailBean == null) {
                continue;
            }
            // Returns straight after removal, so only the first matching post is removed and the
            // iteration never resumes over the changed list.
            if (goodsDetailBean.getPost_id().equals(postId)) {
                int index = getmList().indexOf(goodsDetailBean);
                getmList().remove(goodsDetailBean);
                notifyItemRemoved(index);
                return;
            }
        }
    }

    public void sendSyncGoodsDetailBean(GoodsDetailBean goodsDetailBean) {
        POEventBus eventBus = new POEventBus(EventConstant.GOOD_DETAIL_SYNC, goodsDetailBean, "");
        EventBus.getDefault().post(eventBus);
    }

    /**
     * Swaps the stored bean for the incoming one and redraws it without posting a sync event, so
     * handling an incoming sync does not send it out again.
     */
    public void syncGoodsDetailBean(GoodsDetailBean goodsDetailBean) {
        if (goodsDetailBean == null) {
            return;
        }
        for (GoodsDetailBean viewData : getmList()) {
            if (viewData == null) {
                continue;
            }
            if (viewData.getPost_id().equals(goodsDetailBean.getPost_id())) {
                int index = getmList().indexOf(viewData);
                getmList().set(index, goodsDetailBean);
                bindBottomAndTopData(goodsDetailBean);
                return;
            }
        }
    }

    /**
     * Updates every post by that author, not just the first, since the loop has no early return.
     */
    public void syncAttention(UserInfoBean.LoginInfoBean.UserBean userBean) {
        if (userBean == null) {
            return;
        }
        for (GoodsDetailBean goodsDetailBean : getmList()) {
            if (goodsDetailBean == null) {
                continue;
            }
            if (goodsDetailBean.getUser().getUser_id().equals(userBean.getUser_id())) {
                goodsDetailBean.setUser(userBean);
                bindBottomAndTopData(goodsDetailBean);
            }
        }
    }

    /**
     * indexOf compares with equals against the stored list. findViewHolderForAdapterPosition gives
     * null for a row without a current holder, and then nothing is redrawn.
     */
    private void bindBottomAndTopData(GoodsDetailBean goodsDetailBean) {
        int index = getmList().indexOf(goodsDetailBean);
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(index);
        if (viewHolder != null) {
            MixCardItemLayout itemLayout = (MixCardItemLayout) viewHolder.itemView;
            itemLayout.bindBottomAndTopData(goodsDetailBean, cardType);
        }
    }
}
