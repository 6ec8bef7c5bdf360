/*
 * Shows GoodsDetailBean posts as DiscoverCardItemLayout cards and applies changes made elsewhere
 * to the rows holding the same post id or user id: deleting a post, replacing a post with its
 * refreshed details, or replacing a post's user after a follow change. cardItemType is fixed at
 * construction and passed to every bindData call, both on normal binds and on direct rebinds from
 * syncGoodsDetailBean.
 */
package com.jalnonex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.jalnonex.R;
import com.jalnonex.base.CardItemType;
import com.jalnonex.data.GoodsDetailBean;
import com.jalnonex.data.UserInfoBean;
import com.jalnonex.view.DiscoverCardItemLayout;

public class IndexDiscoverListRefreshAdapter extends BaseHeaderAndFooterAdapter<GoodsDetailBean> {

    /**
     * Passed unchanged to every bindData call on the cards.
     */
    @CardItemType
    private int cardItemType;

    public IndexDiscoverListRefreshAdapter(RecyclerView mRecyclerView,
                                           AutoLoadMoreCallback autoLoadMoreCallback,
                                           @CardItemType int cardItemType) {
        super(mRecyclerView ,autoLoadMoreCallback);
        this.cardItemType = cardItemType;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        DiscoverCardItemLayout cardItem = (DiscoverCardItemLayout) createView(parent,
                                                                              R.layout.layout_discover_card_item);
        // The listener is set once when the card is created, not on each bind, so recycled cards
        // keep it.
        cardItem.setExposureLogAssistListener(this); // 这里曝光上报需要用 DiscoverCardItemLayout

        return new RecyclerView.ViewHolder(cardItem) {};
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, GoodsDetailBean data) {
        DiscoverCardItemLayout cardItem = (DiscoverCardItemLayout) holder.itemView;
        cardItem.bindData(data, cardItemType);
    }

    /**
     * 删除内容
     *
     * @param postId
     */
    public void deletePost(String postId) {
        // Removes the first post with this id; the position is taken before removal, and the break
        // stops the loop before it moves on over the changed list. No match leaves the list
        // unchanged.
        for (GoodsDetailBean item : getmList()) {
            if (item == null) {
                continue;
            }

            if (item.getPost_id().equals(postId)) {
                int pos = getmList().indexOf(item);
                getmList().remove(item);
                notifyItemRemoved(pos);
                break;
            }
        }
    }

    /**
     * 同步商品详情中的点赞、评论等信息
     *
     * @param bean GoodsDetailBean
     */
    public void syncGoodsDetailBean(GoodsDetailBean bean) {
        // Replaces the stored bean with the incoming one and rebinds the card directly rather than
        // calling notifyItemChanged.
        for (GoodsDetailBean item : getmList()) {
            if (item == null) {
                continue;
            }
            if (item.getPost_id().equals(bean.getPost_id())) {
                int pos = getmList().indexOf(item);
                getmList().set(pos, bean);

                // When the row is off screen there is no holder, and the new bean in the list is
                // bound later through onBind.
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(pos);
                if (holder != null) {
                    DiscoverCardItemLayout cardItem =
                            (DiscoverCardItemLayout) holder.itemView;
                    cardItem.bindData(bean, cardItemType);
                }
                break;
            }
        }
    }

    /**
     * 同步所有帖子中的关注状态（被关注者）
     * @param userBean
     */
    public void syncAttention(UserInfoBean.LoginInfoBean.UserBean userBean) {
        // Every post by that user gets the new user object, but no change is notified, so cards
        // already on screen show the new state only once they are bound again.
        for (GoodsDetailBean item : getmList()) {
            if (item == null) {
                continue;
            }
            if (item.getUser().getUser_id().equals(userBean.getUser_id())){
                item.setUser(userBean);
            }
        }
    }

}
