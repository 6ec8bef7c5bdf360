/*
 * Lists blocked users as cards, using the shared header/footer base adapter and binding each row's
 * user into a BlackListCardItemLayout.
 */
package com.jalnonex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalnonex.R;
import com.jalnonex.data.UserInfoBean;
import com.jalnonex.view.BlackListCardItemLayout;

public class BlackListAdapter extends BaseHeaderAndFooterAdapter<UserInfoBean.LoginInfoBean.UserBean> {

    public BlackListAdapter(RecyclerView recyclerView, AutoLoadMoreCallback autoLoadMoreCallback) {
        super(recyclerView, autoLoadMoreCallback);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_black_card_item, parent, false)) {};
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, UserInfoBean.LoginInfoBean.UserBean goodsDetailBean) {
        ((BlackListCardItemLayout) holder.itemView).bindData(goodsDetailBean, 17);
    }

    /**
     * Removes the entry found by equals and notifies its index, which is also its adapter position
     * because the placeholders share the list. A null or absent user changes nothing.
     */
    public void remove(UserInfoBean.LoginInfoBean.UserBean userBean) {
        if (userBean != null) {
            int index = getmList().indexOf(userBean);
            if (index >= 0) {
                getmList().remove(index);
                notifyItemRemoved(index);
            }
        }
    }
}
