/*
 * Feeds a list of video post cards and gives each card a descriptor for a top-level comment on
 * that post. Methods that take a comment event search the list by post id and change that post's
 * comment total or its preview comment list. Whenever a total changes, syncGoodsDetailBean posts
 * the changed bean as GOOD_DETAIL_SYNC, and bindBottomAndTopData redraws the card if it is on
 * screen. This keeps other subscribers and the visible card in step with the list. deletePost
 * removes a card, and syncAttention swaps in a new user object on every card by that user.
 */
package com.jalnonex.adapter;

import android.support.v7.widget.RecyclerView;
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
import com.jalnonex.view.VideoFeedCardItemLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VideoFeedAdapter extends BaseHeaderAndFooterAdapter<GoodsDetailBean> implements PublishCommentDialog.CommentViewBridge {

    /**
     * This one player is handed to every card created in onCreate.
     */
    PlayerManager playerManager;
    RecyclerView recyclerView;
    int cardType;
    private String drafts;

    public VideoFeedAdapter(AutoLoadMoreCallback autoLoadMoreCallback, PlayerManager playerManager, RecyclerView recyclerView, @CardItemType int cardType) {
        super(recyclerView, autoLoadMoreCallback);
        this.playerManager = playerManager;
        this.recyclerView = recyclerView;
        this.cardType = cardType;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        VideoFeedCardItemLayout videoFeedCardItemLayout = (VideoFeedCardItemLayout) createView(parent, R.layout.layout_video_card_item);
        videoFeedCardItemLayout.setPlayerManager(playerManager);
        videoFeedCardItemLayout.setExposureLogAssistListener(this);
        RecyclerView.ViewHolder cardItemViewHolder = new RecyclerView.ViewHolder(videoFeedCardItemLayout) {
        };
        return cardItemViewHolder;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int RealPos, GoodsDetailBean item) {
        ((VideoFeedCardItemLayout) holder.itemView).setCommentViewBridge(this);

        PublishCommentDialog.PublishCommentWrapper publishCommentWrapper = new PublishCommentDialog.PublishCommentWrapper();
        // Both ids "0" together with type 0 describe a comment on the post itself rather than a
        // reply. post_user_id takes the post author's id.
        publishCommentWrapper.reply_cmt_id = "0";
        publishCommentWrapper.one_cmt_id = "0";
        publishCommentWrapper.post_id = item.getPost_id();
        publishCommentWrapper.nickName = item.getUser().getNickname();
        publishCommentWrapper.type = 0;
        publishCommentWrapper.post_user_id = item.getUser().getUser_id();
        ((VideoFeedCardItemLayout) holder.itemView).setPublishCommentWrapper(publishCommentWrapper);
        ((VideoFeedCardItemLayout) holder.itemView).bindData(item);

    }

    @Override
    public void onShrink(GoodsDetailBean goodsDetailBean) {

    }

    @Override
    public void addComment(FirstLevelCmtBean firstLevelCmtBean) {
        GoodsDetailBean goodsDetailBean;
        for (GoodsDetailBean detailBean : getmList()) {
            // Only the first post whose id matches the new comment's post id is changed.
            if (detailBean != null && detailBean.getPost_id().equals(firstLevelCmtBean.getPost_id())) {
                goodsDetailBean = detailBean;
                // getComment may return null, and then a new list is created. setComment stores
                // the list back in both cases, which is what keeps the newly created list.
                List<GoodsDetailBean.CommentBean> commentList = goodsDetailBean.getComment();
                if (commentList == null) {
                    commentList = new ArrayList<>();
                }
                // Index 0 puts the new comment at the head of the preview list.
                commentList.add(0, new GoodsDetailBean.CommentBean(firstLevelCmtBean.getCmt_id(), firstLevelCmtBean.getContent(), firstLevelCmtBean.getUser()));
                goodsDetailBean.setComment(commentList);
                // The total grows by one with no upper check, for example from 4 to 5.
                goodsDetailBean.getCount().setCmt_total_num(goodsDetailBean.getCount().getCmt_total_num() + 1);
                syncGoodsDetailBean(goodsDetailBean);
                bindBottomAndTopData(goodsDetailBean);
                break;
            }

        }
    }


    /*
        添加楼中楼评论之后
     */
    @Override
    public void addCommentReply_Reply(FirstLevelCmtBean.ChildBean bean) {

    }

    /*
        添加楼中楼评论之后
     */
    @Override
    public void addCommentCmtReply(FirstLevelCmtBean.ChildBean bean) {

    }

    @Override
    public String getDrafts() {
        return drafts;
    }

    @Override
    public void setDrafts(String drafts) {
        this.drafts = drafts;
    }


    /**
     * The total is lowered by one only when the result does not go below zero. A post showing 0
     * therefore keeps showing 0, and nothing is announced or redrawn for it.
     */
    public void onCmtDetailReduce(CmtReduce cmtReduce) {
        if (cmtReduce != null) {
            GoodsDetailBean goodsDetailBean;
            for (GoodsDetailBean detailBean : getmList()) {
                if (detailBean != null) {
                    if (detailBean.getPost_id().equals(cmtReduce.getPost_id())) {
                        goodsDetailBean = detailBean;
                        // For example, 3 stored gives 2, which is applied, while 0 stored gives
                        // -1, which is skipped. In either case the break ends the search at the
                        // first matching post.
                        long cmtCount = goodsDetailBean.getCount().getCmt_total_num() - 1;
                        if (cmtCount >= 0) {
                            goodsDetailBean.getCount().setCmt_total_num(cmtCount);
                            syncGoodsDetailBean(goodsDetailBean);
                            bindBottomAndTopData(goodsDetailBean);
                        }
                        break;
                    }
                }
            }
        }
    }


    public void syncCmtCount(SyncCmtCount syncCmtCount) {
        for (GoodsDetailBean detailBean : getmList()) {
            if (detailBean != null && detailBean.getPost_id().equals(syncCmtCount.getPost_id())) {
                detailBean.getComment();
                // Takes the event's total as it is, with no negative check, unlike
                // syncCmtDetailCount. Only the first matching post is changed.
                detailBean.getCount().setCmt_total_num(syncCmtCount.getCmt_total_num());
                syncGoodsDetailBean(detailBean);
                bindBottomAndTopData(detailBean);
                break;
            }
        }
    }


    public void syncCmtDetailCount(SyncCmtCount syncCmtCount) {
        if (syncCmtCount != null) {
            for (GoodsDetailBean detailBean : getmList()) {
                if (detailBean != null) {
                    if (detailBean.getPost_id().equals(syncCmtCount.getPost_id())) {
                        // Here change plus the stored count always equals the event's total. For
                        // example, with 5 stored and 8 sent, change is 3 and the result is 8. A
                        // negative total is not applied. Every post with this id is
                        // updated, because the loop does not stop at the first match.
                        long change = syncCmtCount.getCmt_total_num() - detailBean.getCount().getCmt_total_num();
                        long result = detailBean.getCount().getCmt_total_num() + change;
                        if (result >= 0) {
                            detailBean.getCount().setCmt_total_num(result);
                            syncGoodsDetailBean(detailBean);
                            bindBottomAndTopData(detailBean);
                        }
                    }
                }
            }
        }
    }

    private void bindBottomAndTopData(GoodsDetailBean goodsDetailBean) {
        // The list index is used as the adapter position. findViewHolderForAdapterPosition returns
        // null for a card that is not laid out, and then only the data changes until the card is
        // next bound.
        int pos = getmList().indexOf(goodsDetailBean);
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(pos);
        if (viewHolder != null) {
            ((VideoFeedCardItemLayout) viewHolder.itemView).bindBottomAndTopData(goodsDetailBean);
        }
    }


    public void cmtCountIncrease(CmtIncrease cmtIncrease) {
        if (cmtIncrease != null) {
            GoodsDetailBean goodsDetailBean;
            for (GoodsDetailBean detailBean : getmList()) {
                if (detailBean != null) {
                    if (detailBean.getPost_id().equals(cmtIncrease.getPost_id())) {
                        goodsDetailBean = detailBean;
                        // Adds one to the first matching post only.
                        goodsDetailBean.getCount().setCmt_total_num(goodsDetailBean.getCount().getCmt_total_num() + 1);
                        syncGoodsDetailBean(goodsDetailBean);
                        bindBottomAndTopData(goodsDetailBean);
                        break;
                    }
                }
            }
        }
    }

    public void cmtReduce(SyncCmtCount syncCmtCount) {
        for (GoodsDetailBean detailBean : getmList()) {
            if (detailBean != null && detailBean.getPost_id().equals(syncCmtCount.getPost_id())) {
                // The total is set from the event before the preview list is searched, so it
                // changes even when no preview comment matches.
                detailBean.getCount().setCmt_total_num(syncCmtCount.getCmt_total_num());
                List<GoodsDetailBean.CommentBean> commentBeans = detailBean.getComment();
                GoodsDetailBean.CommentBean del = null;
                if (!(commentBeans == null || commentBeans.isEmpty())) {
                    // The match is only remembered inside this loop and removed after it, because
                    // removing during the for-each would throw ConcurrentModificationException.
                    // Only the first comment with the event's cmt_id is removed.
                    for (GoodsDetailBean.CommentBean commentBean : commentBeans) {
                        if (commentBean != null && commentBean.getCmt_id().equals(syncCmtCount.getCmt_id())) {
                            del = commentBean;
                            break;
                        }
                    }
                    if (del != null) {
                        commentBeans.remove(del);
                    }
                }
                // The broadcast and the redraw run whether or not a preview comment was removed.
                syncGoodsDetailBean(detailBean);
                bindBottomAndTopData(detailBean);
                break;
            }
        }
    }

    public void deletePost(String postId) {
        GoodsDetailBean tobedel = null;
        for (GoodsDetailBean detailBean : getmList()) {
            if (detailBean != null && detailBean.getPost_id().equals(postId)) {
                tobedel = detailBean;
                // The index is taken before removal for notifyItemRemoved. The break stops the
                // for-each before the changed list would be iterated again.
                int postion = getmList().indexOf(tobedel);
                getmList().remove(tobedel);
                notifyItemRemoved(postion);
                break;
            }
        }
    }

    public void syncGoodsDetailBean(GoodsDetailBean goodsDetailBean) {
        // Every count change in this adapter ends here. The whole bean is the event's payload, and
        // the third argument is empty.
        POEventBus poEventBus = new POEventBus(EventConstant.GOOD_DETAIL_SYNC, goodsDetailBean, "");
        EventBus.getDefault().post(poEventBus);
    }

    public void syncAttention(UserInfoBean.LoginInfoBean.UserBean userBean) {
        for (GoodsDetailBean detailBean : getmList()) {
            // There is no break, so a user with three posts in the list gets all three cards
            // updated. No GOOD_DETAIL_SYNC event is posted here.
            if (detailBean != null && detailBean.getUser().getUser_id().equals(userBean.getUser_id())) {
                detailBean.setUser(userBean);
                bindBottomAndTopData(detailBean);
            }
        }
    }
}
