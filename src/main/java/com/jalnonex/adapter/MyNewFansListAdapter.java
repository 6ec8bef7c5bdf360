/*
 * Lists LikeAndCollectBean entries as MyNewFansCardItemLayout cards. Before each page is handed to
 * the base class, addList counts the page's items with read_flag 1 and, when there is at least
 * one, posts DECREASE_UNREADER_NEW_FANS_NUM with that count as a string.
 */
package com.jalnonex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalnonex.POEventBus;
import com.jalnonex.R;
import com.jalnonex.base.EventConstant;
import com.jalnonex.data.LikeAndCollectBean;
import com.jalnonex.view.MyNewFansCardItemLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 新粉丝
 */
public class MyNewFansListAdapter extends BaseHeaderAndFooterAdapter<LikeAndCollectBean> {


    public MyNewFansListAdapter(RecyclerView mRecyclerView ,
                                AutoLoadMoreCallback autoLoadMoreCallback) {
        super(mRecyclerView ,autoLoadMoreCallback);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // attachToRoot false: RecyclerView attaches the card itself.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.layout_my_new_fans_card_item,
                                                            parent,
                                                            false)) {};
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, LikeAndCollectBean data) {
        MyNewFansCardItemLayout cardItemLayout = (MyNewFansCardItemLayout)
                holder.itemView;
        cardItemLayout.bindData(data, 19);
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
                POEventBus msgEvent = POEventBus.create(EventConstant.DECREASE_UNREADER_NEW_FANS_NUM,
                                                        String.valueOf(count),
                                                        "");
                EventBus.getDefault().post(msgEvent);
            }
        }
        super.addList(data, filter, isRefresh);
    }
}
