/*
 * Lists UserBean search results as AttentionCardItemLayout cards; every bind passes the
 * cardItemType given at construction, so one adapter class can serve lists that need different
 * card types.
 */
package com.jalnonex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalnonex.R;
import com.jalnonex.base.CardItemType;
import com.jalnonex.data.UserInfoBean;
import com.jalnonex.view.AttentionCardItemLayout;

public class SearchUserListAdapter extends BaseHeaderAndFooterAdapter<UserInfoBean.LoginInfoBean.UserBean> {

    /**
     * Fixed at construction and passed to each bindData call.
     */
    private int cardItemType;

    public SearchUserListAdapter(RecyclerView mRecyclerView,
                                 BaseHeaderAndFooterAdapter.AutoLoadMoreCallback autoLoadMoreCallback,
                                 @CardItemType int cardItemType) {
        super(mRecyclerView, autoLoadMoreCallback);
        this.cardItemType = cardItemType;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot false gives the card the parent's layout params while RecyclerView attaches
        // it.
        return new RecyclerView.ViewHolder(inflater
                .inflate(R.layout
                                 .layout_attention_card_item,
                         parent,
                         false)) {};
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, UserInfoBean.LoginInfoBean.UserBean data) {
        AttentionCardItemLayout cardItemLayout = (AttentionCardItemLayout) holder.itemView;
        // The same cardItemType is used for every row.
        cardItemLayout.bindData(data , cardItemType);
    }
}
