/*
 * Lists user entries as attention cards in a RecyclerView. Header, footer, paging and load-more
 * handling come from BaseHeaderAndFooterAdapter, and each card's bind receives the card item type
 * given at construction.
 */
package com.jalnonex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalnonex.R;
import com.jalnonex.base.CardItemType;
import com.jalnonex.data.UserInfoBean;
import com.jalnonex.view.AttentionCardItemLayout;

public class AttentionListAdapter extends BaseHeaderAndFooterAdapter<UserInfoBean.LoginInfoBean.UserBean> {

    private int cardItemType;

    public AttentionListAdapter(RecyclerView recyclerView, AutoLoadMoreCallback autoLoadMoreCallback, @CardItemType int cardItemType) {
        super(recyclerView, autoLoadMoreCallback);
        this.cardItemType = cardItemType;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_attention_card_item, parent, false)) {};
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, UserInfoBean.LoginInfoBean.UserBean goodsDetailBean) {
        ((AttentionCardItemLayout) holder.itemView).bindData(goodsDetailBean, cardItemType);
    }

    /**
     * Replaces every list entry whose user id equals the given user's, not just the first, and
     * refreshes each replaced row. Header and footer placeholders are null and are skipped.
     */
    public void syncAttention(UserInfoBean.LoginInfoBean.UserBean userBean) {
        for (UserInfoBean.LoginInfoBean.UserBean item : getmList()) {
            if (item == null || !item.getUser_id().equals(userBean.getUser_id())) {
                continue;
            }
            // The list index is also the adapter position, because the header and footer
            // placeholders live in the same list.
            int index = getmList().indexOf(item);
            // replace in place so the ongoing iteration stays valid
            getmList().set(index, userBean);

            notifyItemChanged(index);
        }
    }
}
