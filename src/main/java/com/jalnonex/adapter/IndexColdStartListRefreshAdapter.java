/*
 * Lists ColdStartBean cards, counts how many listed users are already followed, and applies
 * follow-state changes from a user detail screen back onto the rows for that user. After each sync
 * it posts an ATTENTION event addressed to IndexAttentionRefreshFragment.
 */
package com.jalnonex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.jalnonex.POEventBus;
import com.jalnonex.R;
import com.jalnonex.base.EventConstant;
import com.jalnonex.data.ColdStartBean;
import com.jalnonex.data.UserInfoBean;
import com.jalnonex.view.CardItemExt;

import org.greenrobot.eventbus.EventBus;

public class IndexColdStartListRefreshAdapter extends BaseHeaderAndFooterAdapter<ColdStartBean> {


    public IndexColdStartListRefreshAdapter( RecyclerView recyclerView ,
                                            AutoLoadMoreCallback autoLoadMoreCallback) {
        super(recyclerView ,autoLoadMoreCallback);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {

        // ViewHolder is abstract, so an empty anonymous subclass wraps the inflated cold-start
        // card.
        return new RecyclerView.ViewHolder(createView(parent, R.layout.layout_cold_start_item)) {
        };
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, ColdStartBean data) {
        CardItemExt cardItemExt = (CardItemExt) holder.itemView;
        cardItemExt.bindData(data, 4);
    }

    /**
     * 冷启动列表中已关注的用户数量
     *
     * @return
     */
    public int getAttentionNum() {
        // Counts rows whose user relation reports isAttention; null rows are skipped and an empty
        // list gives 0. Example: 3 followed users among 5 rows gives 3.
        int num = 0;

        for (ColdStartBean item : getmList()) {
            if (item == null) {
                continue;
            }
            if (item.getUser().getRelation().isAttention()) {
                num++;
            }
        }
        return num;
    }


    /**
     * 用户详情在关注和取消关注后，同步信息
     *
     * @param userBean
     */
    public void syncAttention(UserInfoBean.LoginInfoBean.UserBean userBean) {
        // There is no break, so every row whose user id matches gets the new relation and its own
        // change notification.
        for (ColdStartBean item : getmList()) {
            if (item == null) {
                continue;
            }
            if (item.getUser().getUser_id().equals(userBean.getUser_id())) {
                item.getUser().setRelation(userBean.getRelation());
                notifyItemChanged(getmList().indexOf(item));
            }
        }
        // The event is posted on every call, even when no row matched the user.
        POEventBus autoLoadMore = POEventBus.create(EventConstant.ATTENTION,
                                                    "" , "IndexAttentionRefreshFragment");
        // 通知关注页刷新数据
        EventBus.getDefault().post(autoLoadMore);
    }
}
