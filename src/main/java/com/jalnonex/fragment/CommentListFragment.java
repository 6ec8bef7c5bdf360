/*
 * Shows the top-level comments of a post as a paged list, with the comment total in the header and
 * an input layout for new comments. Tapping the close icon or the surrounding layout closes the
 * screen. cmt_count follows the server total, bus events and deletions. The class posts
 * CMT_COUNT_SYNC and CMT_REDUCE so others can track the total. It applies events from the reply
 * screen to the adapter: added or removed replies, like changes and reply-count syncs. Deleting
 * goes from a CMT_DEL event through a confirm dialog and DelCmtPresenter, and ends in delteCmt.
 */
package com.jalnonex.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnonex.POEventBus;
import com.jalnonex.R;
import com.jalnonex.adapter.BaseHeaderAndFooterAdapter;
import com.jalnonex.adapter.FirstLevelCmtAdapter;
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
import com.jalnonex.utils.ToastUtils;
import com.jalnonex.utils.UIUtils;
import com.jalnonex.view.CommentInputLayout;
import com.hyphenate.util.DensityUtil;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentListFragment extends SimpleListRefreshFragment implements DelCmtContract.View {
    private long cmt_count;
    @BindView(R.id.commentInputLayout)
    CommentInputLayout commentInputLayout;
    @BindView(R.id.llCommonListLayout)
    RelativeLayout llCommonListLayout;
    private String post_id;
    private String user_id;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comment_list;
    }

    DelCmtPresenter delCmtPresenter = new DelCmtPresenter(this);

    @Override
    protected void onInit() {
        Bundle bundle = getArguments();

        // The fields are set before super.onInit() because buildAdapter() and getCall() read
        // post_id and user_id.
        post_id = bundle.getString("post_id");
        cmt_count = bundle.getLong("cmt_count");
        user_id = bundle.getString("user_id");
        super.onInit();
        ButterKnife.bind(this, root);

        refresh.setEnabled(false);
        hvHeadView.setBackground(0);
        hvHeadView.setRightIcon(R.mipmap.first_commit_close);
        hvHeadView.setRightConsumer(s -> close());
        // throttleFirst lets only the first tap in each second through, so a burst of taps calls
        // close() once.
        RxView.clicks(llCommonListLayout)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(s -> close());
        hvHeadView.getTvCenterTitle().setTextSize(15);
        hvHeadView.getTvCenterTitle().setTextColor(Color.parseColor("#333333"));
        // syncCmtCount() runs after the colour set above and resets the title colour to
        // R.color.c_fc3535, so that colour is the one shown.
        syncCmtCount();
        PublishCommentDialog.PublishCommentWrapper commentWrapper = new PublishCommentDialog.PublishCommentWrapper();
        TextView textView = hvHeadView.getRightView();
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        // Keeps the existing layout params and adds 15dp of right padding to the close icon.
        textView.setPadding(0, 0, DensityUtil.dip2px(hvHeadView.getContext(), 15), 0);
        textView.setLayoutParams(layoutParams);
        // A type 0 comment with one_cmt_id and reply_cmt_id "0" is a new comment on the post
        // itself. The adapter is cast to FirstLevelCmtAdapter to act as the bridge.
        commentWrapper.post_id = post_id;
        commentWrapper.type = 0;
        commentWrapper.reply_cmt_id = "0";
        commentWrapper.one_cmt_id = "0";
        commentWrapper.nickName = "";
        commentWrapper.post_user_id = user_id;
        commentInputLayout.bindData(commentWrapper, (FirstLevelCmtAdapter) getAdapter());
        init();
    }

    private void syncCmtCount() {
        hvHeadView.setCenterTitle(String.format("%s条评论", NumberFormatUtil.amountConversion(cmt_count)));
        hvHeadView.getTvCenterTitle().setTextColor(ContextCompat.getColor(hvHeadView.getContext(), R.color.c_fc3535));
        hvHeadView.getTvCenterTitle().setTextSize(15);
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
        return false;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected BaseHeaderAndFooterAdapter<FirstLevelCmtBean> buildAdapter() {
        return new FirstLevelCmtAdapter(post_id, user_id, this, rc);
    }

    @Override
    protected SimpleListRefreshPresenter buildPresenter() {
        return new SimpleListRefreshPresenter(this) {
            @Override
            protected Observable<AbsFeedBean> getCall(int page) {
                return wrap(RetrofitManager.getmApiService().getFirstLevelCmtFeed(post_id, page));
            }
        };
    }

    /**
     * Hides the keyboard before leaving, then pops the back stack and finishes the activity.
     */
    public void close() {
        UIUtils.hideInputKeybord(commentInputLayout);
        getActivity().getSupportFragmentManager().popBackStack();
        getActivity().finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(POEventBus bus) {
        if (bus.getId() == EventConstant.CMT_DETAIL_INCREASE) {
            ((FirstLevelCmtAdapter) getAdapter()).addCommentCmtReply((FirstLevelCmtBean.ChildBean) bus.getObject());
        } else if (bus.getId() == EventConstant.CMT_DETAIL_REDUCE) {
            // A reply removed on the detail screen lowers this total by one and is passed to the
            // adapter as the CmtReduce.
            cmt_count -= 1;
            syncCmtCount();
            ((FirstLevelCmtAdapter) getAdapter()).cmtDetailReduce((CmtReduce) bus.getObject());
        } else if (bus.getId() == EventConstant.CMT_LIKE_SYNC) {
            ((FirstLevelCmtAdapter) getAdapter()).syncLike((SecondLevelCmtBean) bus.getObject());
        } else if (bus.getId() == EventConstant.CMT_INCREASE) {
            increaseCmtSum();
        } else if (bus.getId() == EventConstant.CMT_DEL) {
            CmtReduce cmtReduce = (CmtReduce) bus.getObject();
            // A delete runs only after the user confirms. The result arrives through
            // onDelCmtSuccess/onDelCmtFail and delteCmt.
            new AlertDialog.Builder(getContext(), R.style.AlertDialogExt)
                    .setTitle("提示")
                    .setMessage(R.string.tip_delete_cmt)
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            delCmtPresenter.delCmt(post_id, cmtReduce.getCmt_id(), cmtReduce.getCmt_id(), cmtReduce.getPost_user_id(), cmtReduce.getCmt_user_id());
                        }
                    }).show();

        } else if (bus.getId() == EventConstant.CMT_DETAIL_COUNT_SYNC) {
            long addSum = ((FirstLevelCmtAdapter) getAdapter()).syncCmtDetailCount((SyncCmtCount) bus.getObject());
            // Applied only while the result stays non-negative. With a count of 3 and addSum -4
            // the title stays at 3.
            if (cmt_count + addSum >= 0) {
                cmt_count += addSum;
                syncCmtCount();
            }
        } else if (bus.getId() == EventConstant.CMT_COUNT_INCREASE) {
            increaseCmtSum();
        }
    }

    private void increaseCmtSum() {
        cmt_count += 1;
        syncCmtCount();
    }

    @Override
    public void onGetTotalNum(long cmt_count) {
        super.onGetTotalNum(cmt_count);
        this.cmt_count = cmt_count;
        syncCmtCount();
        POEventBus sEventBus = new POEventBus(EventConstant.CMT_COUNT_SYNC, "", "CommentListFragment217");
        SyncCmtCount syncCmtCount = new SyncCmtCount();
        syncCmtCount.setPost_id(post_id);
        syncCmtCount.setCmt_total_num(this.cmt_count);
        sEventBus.setObject(syncCmtCount);
        EventBus.getDefault().post(sEventBus);
    }

    @Override
    public void onDelCmtSuccess() {
        ToastUtils.showToast(UIUtils.getContext(), "删除成功");
    }

    @Override
    public void onDelCmtFail() {
        ToastUtils.showToast(UIUtils.getContext(), "删除评论失败");
    }

    @Override
    public void delteCmt(String cmt_id, String delCmtId) {
        long reduceNum = ((FirstLevelCmtAdapter) getAdapter()).delComment(delCmtId);
        if (this.cmt_count - reduceNum >= 0) {
            this.cmt_count -= reduceNum;
            syncCmtCount();
        }
        SyncCmtCount syncCmtCount = new SyncCmtCount();
        syncCmtCount.setCmt_total_num(this.cmt_count);
        syncCmtCount.setCmt_id(cmt_id);
        syncCmtCount.setPost_id(post_id);
        POEventBus sEventBus = POEventBus.create(EventConstant.CMT_REDUCE, "", "CommentListFragment253");
        sEventBus.setObject(syncCmtCount);
        EventBus.getDefault().post(sEventBus);
    }

    @Override
    public void onLoadMoreEmpty() {
        super.onLoadMoreEmpty();
        setLoadMoreText(R.string.no_more_comment);
    }
}
