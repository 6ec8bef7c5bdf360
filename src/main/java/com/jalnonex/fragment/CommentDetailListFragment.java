/*
 * Shows one top-level comment followed by a paged list of its replies, with the reply total in the
 * header title and an input layout for posting replies. The comment passed in the arguments always
 * occupies position 0; replies load from the second-level feed for cmt_id. cmt_count changes with
 * the server total, with CMT_DETAIL_INCREASE events, and by one on each deletion. A delete starts
 * as a CMT_DETAIL_DEL bus event, goes through DelCmtPresenter, and comes back through delteCmt.
 * delteCmt updates the adapter and posts CMT_DETAIL_REDUCE so the first-level list can follow.
 */
package com.jalnonex.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.jalnonex.POEventBus;
import com.jalnonex.R;
import com.jalnonex.adapter.BaseHeaderAndFooterAdapter;
import com.jalnonex.adapter.SecondLevelCmtAdapter;
import com.jalnonex.base.EventConstant;
import com.jalnonex.base.SimpleListRefreshFragment;
import com.jalnonex.contract.DelCmtContract;
import com.jalnonex.data.AbsFeedBean;
import com.jalnonex.data.FirstLevelCmtBean;
import com.jalnonex.data.SecondLevelCmtBean;
import com.jalnonex.data.eventbus.CmtReduce;
import com.jalnonex.data.eventbus.SyncCmtCount;
import com.jalnonex.dialog.PublishCommentDialog;
import com.jalnonex.presenter.DelCmtPresenter;
import com.jalnonex.presenter.SimpleListRefreshPresenter;
import com.jalnonex.rx.RetrofitManager;
import com.jalnonex.utils.NumberFormatUtil;
import com.jalnonex.utils.StatusBarUtil;
import com.jalnonex.view.CommentInputLayout;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentDetailListFragment extends SimpleListRefreshFragment implements DelCmtContract.View {
    @BindView(R.id.commentInputLayout)
    CommentInputLayout commentInputLayout;
    private String cmt_id;
    private long cmt_count;
    private SecondLevelCmtBean secondLevelCmtBean;
    private String post_id;
    private String user_id;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comment_detail_list;
    }

    DelCmtPresenter delCmtPresenter = new DelCmtPresenter(this);

    @Override
    protected void onInit() {
        // On Lollipop and later, the header is moved down by the status-bar height so it sits
        // below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) hvHeadView.getLayoutParams();
            layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(getContext());
            hvHeadView.setLayoutParams(layoutParams);
        }
        // The arguments are read before super.onInit() because buildAdapter() and the presenter's
        // getCall() read post_id, user_id and cmt_id.
        Bundle bundle = getArguments();
        cmt_id = bundle.getString("cmt_id");
        cmt_count = bundle.getLong("cmt_count");
        secondLevelCmtBean = bundle.getParcelable("topic");
        user_id = bundle.getString("user_id");
        post_id = bundle.getString("post_id");
        // Seeds the list with the parent comment before any page has loaded.
        List<SecondLevelCmtBean> list = new ArrayList<>();
        list.add(secondLevelCmtBean);
        super.onInit();
        getAdapter().addList(list, null, true);

        hvHeadView.getvHeadLine().setVisibility(View.VISIBLE);
        // Pull-to-refresh is turned off; swiping closes the screen instead through swipeFinish().
        refresh.setEnabled(false);
        hvHeadView.setLeftIcon(R.mipmap.back_arror);
        hvHeadView.setLeftConsumer(o -> close());
        hvHeadView.getTvCenterTitle().setTextSize(15);
        hvHeadView.getTvCenterTitle().setTextColor(Color.parseColor("#303133"));
        syncReplyCount();

        // Input typed here replies to comment cmt_id within post post_id. The adapter is passed as
        // the bridge, so it must implement PublishCommentDialog.CommentViewBridge or this cast
        // throws.
        PublishCommentDialog.PublishCommentWrapper commentWrapper = new PublishCommentDialog.PublishCommentWrapper();
        commentWrapper.post_id = post_id;
        commentWrapper.one_cmt_id = cmt_id;
        commentWrapper.reply_cmt_id = "0";
        commentWrapper.type = 1;
        commentWrapper.nickName = "";
        commentWrapper.post_user_id = user_id;
        commentInputLayout.bindData(commentWrapper, (PublishCommentDialog.CommentViewBridge) getAdapter());
        init();
    }

    @Override
    protected boolean isEventBus() {
        return true;
    }

    @Override
    protected boolean getHeadVisiable() {
        return true;
    }

    @Override
    public int getNoLessThan() {
        return 6;
    }

    @Override
    protected boolean getSwipeEnable() {
        return true;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected BaseHeaderAndFooterAdapter<SecondLevelCmtBean> buildAdapter() {
        return new SecondLevelCmtAdapter(this, post_id, user_id, cmt_id, rc);
    }

    @Override
    protected SimpleListRefreshPresenter buildPresenter() {
        return new SimpleListRefreshPresenter(this) {
            @Override
            protected Observable<AbsFeedBean<SecondLevelCmtBean>> getCall(int page) {
                return wrap(RetrofitManager.getmApiService().getSecondLevelCmtFeed(cmt_id, page));
            }
        };
    }

    /**
     * Finishes the host activity with no exit animation.
     */
    public void close() {
        getActivity().finish();
        getActivity().overridePendingTransition(0, 0);
    }

    @Override
    public void swipeFinish() {
        super.swipeFinish();
        close();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(POEventBus bus) {
        if (bus.getId() == EventConstant.CMT_DETAIL_DEL) {
            CmtReduce cmtReduce = (CmtReduce) bus.getObject();
            delCmtPresenter.delCmt(
                    post_id,
                    cmtReduce.getCmt_id(),
                    cmtReduce.getOne_cmt_id(),
                    cmtReduce.getPost_user_id(),
                    cmtReduce.getCmt_user_id());
        } else if (bus.getId() == EventConstant.CMT_DETAIL_INCREASE) {
            cmt_count += 1;
            syncReplyCount();
        }

    }

    private void syncReplyCount() {
        // Title reads "共N条回复" ("N replies in total"), with N formatted by
        // NumberFormatUtil.amountConversion.
        hvHeadView.getTvCenterTitle().setText(String.format("共%s条回复", NumberFormatUtil.amountConversion(cmt_count)));
    }

    @Override
    public void onDelCmtSuccess() {

    }

    @Override
    public void onDelCmtFail() {

    }

    @Override
    public void delteCmt(String one_cmt_id, String cmt_id) {
        cmt_count -= 1;
        syncReplyCount();
        ((SecondLevelCmtAdapter) getAdapter()).delCmt(one_cmt_id, cmt_id);
        CmtReduce cmtReduce = new CmtReduce();
        cmtReduce.setOne_cmt_id(one_cmt_id);
        cmtReduce.setCmt_id(cmt_id);
        cmtReduce.setPost_id(post_id);

        // If the adapter has a hot reply, it is copied into a ChildBean whose parent is one_cmt_id
        // and sent with the event.
        SecondLevelCmtBean secondLevelCmtBean = ((SecondLevelCmtAdapter) getAdapter()).getHotCmt();
        if (secondLevelCmtBean != null) {
            FirstLevelCmtBean.ChildBean childBean = new FirstLevelCmtBean.ChildBean();
            childBean.setParent_cmt_id(one_cmt_id);
            childBean.setCreate_time(secondLevelCmtBean.getCreate_time());
            childBean.setContent(secondLevelCmtBean.getContent());
            childBean.setCmt_id(secondLevelCmtBean.getCmt_id());
            childBean.setUser(secondLevelCmtBean.getUser());
            cmtReduce.setChildBean(childBean);
        }
        POEventBus poEventBus = new POEventBus(EventConstant.CMT_DETAIL_REDUCE, "", "CommentDetailListFragment232");
        poEventBus.setObject(cmtReduce);
        EventBus.getDefault().post(poEventBus);
    }

    @Override
    public void onGetTotalNum(long totalNum) {
        super.onGetTotalNum(totalNum);
        cmt_count = totalNum;
        syncReplyCount();
        SyncCmtCount syncCmtCount = new SyncCmtCount();
        syncCmtCount.setPost_id(post_id);
        syncCmtCount.setCmt_id(cmt_id);
        syncCmtCount.setCmt_total_num(cmt_count);
        POEventBus poEventBus = new POEventBus(EventConstant.CMT_DETAIL_COUNT_SYNC, "", "CoommentDetailListFragemnt269");
        poEventBus.setObject(syncCmtCount);
        EventBus.getDefault().post(poEventBus);
    }

    @Override
    public void onRefreshSuccess(List list) {
        list.add(0, secondLevelCmtBean);
        super.onRefreshSuccess(list);
    }

    @Override
    public void onLoadMoreEmpty() {
        super.onLoadMoreEmpty();
        setLoadMoreText(R.string.no_more_comment);
    }
}
