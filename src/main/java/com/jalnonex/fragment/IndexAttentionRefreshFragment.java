/*
 * Shows the home attention feed as a vertical list that switches between two data sources by login
 * state. Logged-out users, and logged-in users whose followed feed comes back empty, get the
 * cold-start list without paging; other logged-in users get the paged mixed feed with a video
 * player. The type field drives both buildAdapter and the presenter's getCall, so it must be set
 * before the adapter is built and before each request: onRefresh re-reads it from the login flag,
 * and onRefreshEmpty moves LOGINED to LOGINED_NO_ATTENTION for a second request. Event bus
 * messages route comment, attention, post and upload events to whichever adapter is current. A
 * post upload binds UploadPostService, mirrors its progress in the upv bar, and on finish posts
 * the success event that this same class then handles.
 */
package com.jalnonex.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.jalnonex.MainActivity;
import com.jalnonex.POEventBus;
import com.jalnonex.R;
import com.jalnonex.adapter.BaseHeaderAndFooterAdapter;
import com.jalnonex.adapter.FindMixAdapter;
import com.jalnonex.adapter.IndexColdStartListRefreshAdapter;
import com.jalnonex.aidl.IUploadFileListener;
import com.jalnonex.aidl.IUploadPostBinder;
import com.jalnonex.base.EventConstant;
import com.jalnonex.base.SimpleListRefreshFragment;
import com.jalnonex.data.AbsFeedBean;
import com.jalnonex.data.ColdStartBean;
import com.jalnonex.data.FirstLevelCmtBean;
import com.jalnonex.data.GoodsDetailBean;
import com.jalnonex.data.UserInfoBean;
import com.jalnonex.data.eventbus.CmtIncrease;
import com.jalnonex.data.eventbus.CmtReduce;
import com.jalnonex.data.eventbus.PublishPostDesc;
import com.jalnonex.data.eventbus.SyncCmtCount;
import com.jalnonex.presenter.SimpleListRefreshPresenter;
import com.jalnonex.rx.RetrofitManager;
import com.jalnonex.service.UploadPostService;
import com.jalnonex.utils.EmptyUtil;
import com.jalnonex.utils.PlayerManager;
import com.jalnonex.utils.PreferenceUtils;
import com.jalnonex.utils.UIUtils;
import com.jalnonex.view.BasePlayer;
import com.jalnonex.view.UploadPostView;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IndexAttentionRefreshFragment extends SimpleListRefreshFragment {


    /**
     * Filled by the generated view binding; shows progress of the upload started by
     * CODE_UPLOAD_POST and is hidden again on cancel or one second after a finished upload.
     */
    @BindView(R.id.upv)
    UploadPostView upv;

    /**
     * Message 1, sent with a one-second delay after an upload finishes, hides the upload bar.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                upv.setVisibility(View.GONE);
            }
        }

    };

    /**
     * Set from the CODE_UPLOAD_POST event before the service is bound, because MyConnection reads
     * its file list and post info once connected.
     */
    PublishPostDesc publishPostDesc;

    /**
     * Screen y of the list's top edge, measured once in onInit; the scroll listener compares the
     * player's position against it.
     */
    private int rcInScreenY = 0;

    /**
     * Starts as UNLOGIN and is re-read from the login flag by the constructor straight away.
     */
    @Type
    private int type = Type.UNLOGIN;
    /**
     * Handed to FindMixAdapter when it is built; the fragment pauses and resumes it and
     * unregisters its player when that player scrolls out of view.
     */
    PlayerManager playerManager = new PlayerManager();

    public IndexAttentionRefreshFragment() {
        resetType();
    }

    @Override
    public int getNoLessThan() {
        // Returns 4 while the mixed feed adapter is active and 6 for the cold-start adapter.
        return (getAdapter() instanceof FindMixAdapter) ? 4 : 6;
    }

    @Override
    protected void onInit() {
        super.onInit();
        setBackgroundColor(Color.WHITE);
        // Posted so the position is read after rc has been laid out.
        rc.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                rc.getLocationOnScreen(location);
                rcInScreenY = location[1];
            }
        });

        rc.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                BasePlayer basePlayer = playerManager.getBasePlayer();
                if (basePlayer != null) {
                    int[] location = new int[2];
                    basePlayer.getLocationOnScreen(location);
                    // Unregisters when the player's bottom is above the list top, or its top minus
                    // the status bar height is below the screen height; for example, with
                    // rcInScreenY 200, a player at y 50 with height 100 ends at 150 and is
                    // dropped.
                    if (location[1] + basePlayer.getHeight() < rcInScreenY || (location[1] - UIUtils.getStatusBarHeight() > UIUtils.getScreenHeight())) { //滑动不可见区域
                        playerManager.unRegister(basePlayer);
                    }
                }
            }
        });
    }

    @Override
    public void init() {
        // Loads only when no page has been fetched yet and the bound views exist, so a list that
        // already holds pages is left alone.
        if (getPage() == 0) {
            if (rc != null && refresh != null) {
                onRefresh();
            }
        }
    }

    @Override
    public void onRefresh() {
        // Re-reading the type here lets a login change, or an earlier LOGINED_NO_ATTENTION
        // fallback, be evaluated again on each pull to refresh.
        reset();
        resetType();
        super.onRefresh();
    }


    private void resetType() {
        if (PreferenceUtils.isLogin()) {
            type = Type.LOGINED;
        } else {
            type = Type.UNLOGIN;
        }
    }

    @Override
    protected void onFirstRefresh() {
        super.onFirstRefresh();
        base_refresh_tips.showTips(8, 4, null);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
    }

    @Override
    protected BaseHeaderAndFooterAdapter buildAdapter() {
        // Both cold-start states share one adapter with load-more turned off; only LOGINED pages
        // the mixed feed.
        if (type == Type.UNLOGIN || type == Type.LOGINED_NO_ATTENTION) {
            setLoadMoreEnable(false);
            return new IndexColdStartListRefreshAdapter(rc, null);
        } else {
            setLoadMoreEnable(true);
            return new FindMixAdapter(this, playerManager, 2, rc);
        }
    }


    @Override
    protected SimpleListRefreshPresenter buildPresenter() {
        return new SimpleListRefreshPresenter(IndexAttentionRefreshFragment.this) {
            @Override
            public Observable<AbsFeedBean> getCall(int page) {
                // Uses the same split as buildAdapter, so the request matches the adapter kind;
                // the mixed feed asks for 10 items per page.
                if (type == Type.UNLOGIN || type == Type.LOGINED_NO_ATTENTION) {
                    return wrap(RetrofitManager.getmApiService().getColdStart(page));
                } else {
                    return wrap(RetrofitManager.getmApiService().getAttentionFeed(page, 10));

                }
            }
        };
    }

    @Override
    public void onRefreshEmpty() {
        super.onRefreshEmpty();
        // A logged-in user who follows nothing gets an empty feed, so the type falls back and
        // super.onRefresh reloads; calling this.onRefresh instead would run resetType and flip the
        // type back to LOGINED.
        if (type == Type.LOGINED) {
            type = Type.LOGINED_NO_ATTENTION;
            this.reset();
            super.onRefresh();
        } else if (type == Type.UNLOGIN || type == Type.LOGINED_NO_ATTENTION) {
            base_refresh_tips.showTips(8, 2, null);
        }
    }

    @Override
    protected final BaseHeaderAndFooterAdapter getAdapter() {
        // Built lazily from the current type, so a different adapter kind is created only when
        // baseAdapter is null again.
        if (baseAdapter == null) {
            baseAdapter = buildAdapter();
            baseAdapter.setmFooterView(footerView);
        }
        return baseAdapter;
    }

    @Override
    public void onRefreshFail() {
        super.onRefreshFail();
        // Shows the retry tip only when the list has no rows to keep showing; tapping it reruns
        // init.
        if (rc == null || rc.getAdapter() == null || ((BaseHeaderAndFooterAdapter) rc.getAdapter()).getRealCount() <= 0) {
            base_refresh_tips.showTips(8, 1, v -> init());
        }
    }

    @Override
    public void onRefreshSuccess(List list) {
        // Accepts the result only when its first item matches the active adapter kind:
        // ColdStartBean with the cold-start adapter, or GoodsDetailBean with the mixed adapter. A
        // response from the other source leaves the list as it is and sets requestState to -1.
        if ((list.get(0) instanceof ColdStartBean && getAdapter() != null && getAdapter() instanceof IndexColdStartListRefreshAdapter) || (list.get(0) instanceof GoodsDetailBean && getAdapter() != null && getAdapter() instanceof FindMixAdapter)
                ) {
            // Attaches the adapter on the first matching success, or after a type switch has built
            // a new one.
            if (getAdapter() != rc.getAdapter()) {
                rc.setAdapter(getAdapter());
            }
            super.onRefreshSuccess(list);

            base_refresh_tips.showTips(8, 3, null);
        } else {
            requestState = -1;
        }
    }

    @Override
    public void onRefreshFinishAfter() {
        // Skips the parent step while still on page 0.
        if (getPage() != 0) {
            super.onRefreshFinishAfter();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            resume();
        } catch (Exception e) {
        }

        if (getAdapter() != null) {
            // The adapter resumes only while MainActivity's current page is 0.
            if (((MainActivity) getActivity()).getCurrenntPage() == 0) {
                getAdapter().onResume();
            }
        }
    }

    private void resume() {
        if (playerManager != null) {
            if (((MainActivity) getActivity()) != null) {
                if (((MainActivity) getActivity()).getCurrenntPage() == 0) {
                    playerManager.onResme();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing false pauses the adapter only while MainActivity's current page is 0; the player
        // is paused in either case.
        pause(false);
    }


    @Override
    public void handlerOnPuase() {
        // A forced pause also pauses the adapter, whatever page MainActivity shows.
        pause(true);
    }

    @Override
    public void handlerOnResume() {
        onResume();
    }

    private void pause(boolean force) {
        if (playerManager != null) {
            playerManager.onPause();
        }
        if (getAdapter() != null) {
            if (force || ((MainActivity) getActivity()).getCurrenntPage() == 0) {
                getAdapter().onPause();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_attention_list;
    }

    @Override
    protected boolean isEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(POEventBus poEventBus) {
        // Starts an upload: any earlier binding is dropped first, the activity switches to this
        // fragment, and the description is stored before binding so MyConnection can read it; the
        // return skips the adapter dispatch below.
        if (poEventBus.getId() == EventConstant.CODE_UPLOAD_POST) {
            unBindService();
            ((MainActivity) getActivity()).switchAttentionRefreshFragment();
            publishPostDesc = (PublishPostDesc) poEventBus.getObject();
            Intent intent = new Intent(getActivity(), UploadPostService.class);
            getActivity().bindService(intent, mConnection = new MyConnection(), Context.BIND_AUTO_CREATE);
            return;
        }
        /** 是否是发现列表*/
        boolean isFindDataFlag = false;

        // Chooses which adapter the remaining events go to; most of them are ignored while the
        // cold-start adapter is active.
        if (getAdapter() != null && getAdapter() instanceof FindMixAdapter) {
            isFindDataFlag = true;
        }

        if (poEventBus.getId() == EventConstant.LOGIN_STATE_CHANGED) {
            // On logout the mixed adapter stops uploads before the list is reset and reloaded for
            // the new login state.
            if (!PreferenceUtils.isLogin()) {
                if (getAdapter() instanceof FindMixAdapter) {
                    getAdapter().setDisableUpload();
                }
            }
            reset();
            resetType();
            init();
        } else if (poEventBus.getId() == EventConstant.ATTENTION) {
            if (getAdapter() != null && (getAdapter() instanceof IndexColdStartListRefreshAdapter)) {
                // the cold start list ignores this event
            }
        } else if (poEventBus.getId() == EventConstant.CMT_COUNT_SYNC && isFindDataFlag) {
            ((FindMixAdapter) getAdapter()).syncCmtCount((SyncCmtCount) poEventBus.getObject());
        } else if (poEventBus.getId() == EventConstant.CMT_INCREASE && isFindDataFlag) {
            ((FindMixAdapter) getAdapter()).addComment((FirstLevelCmtBean) poEventBus.getObject());
        } else if (poEventBus.getId() == EventConstant.CMT_DETAIL_REDUCE && isFindDataFlag) {
            ((FindMixAdapter) getAdapter()).onCmtDetailReduce((CmtReduce) poEventBus.getObject());
        } else if (poEventBus.getId() == EventConstant.CMT_DETAIL_COUNT_SYNC && isFindDataFlag) {
            ((FindMixAdapter) getAdapter()).syncCmtDetailCount((SyncCmtCount) poEventBus.getObject());
        } else if (poEventBus.getId() == EventConstant.CMT_COUNT_INCREASE && isFindDataFlag) {
            ((FindMixAdapter) getAdapter()).cmtCountIncrease((CmtIncrease) poEventBus.getObject());
        } else if (poEventBus.getId() == EventConstant.CMT_REDUCE && isFindDataFlag) {
            ((FindMixAdapter) getAdapter()).cmtReduce((SyncCmtCount) poEventBus.getObject());
        } else if (poEventBus.getId() == EventConstant.ATTENTION_PAGE_SCROLL_POSITION_0 && isFindDataFlag) {
            rc.scrollToPosition(0);
        } else if (poEventBus.getId() == EventConstant.CODE_UPLOAD_POST_SUCCESS && isFindDataFlag) {
            ((FindMixAdapter) getAdapter()).addTopPost((GoodsDetailBean) poEventBus.getObject());
        } else if (poEventBus.getId() == EventConstant.CODE_UPLOAD_POST_SUCCESS && !isFindDataFlag) {
            // The cold-start list cannot take a new post, so the list is reset and the post is
            // passed on as a one-item result; onRefreshSuccess keeps it only if getAdapter() then
            // returns the mixed adapter, otherwise requestState becomes -1.
            this.reset();
            resetType();
            //create bean
            List list = new ArrayList();
            list.add((GoodsDetailBean) poEventBus.getObject());
            onRefreshSuccess(list);
        } else if (poEventBus.getId() == EventConstant.DELETE_POST && isFindDataFlag) {
            ((FindMixAdapter) getAdapter()).deletePost(poEventBus.getData());
            // Deleting the last post reloads from scratch; the refresh is posted to rc so it runs
            // after this handler returns, and it calls super.onRefresh because reset and resetType
            // have already run.
            if (getAdapter().getRealCount() <= 0) {
                this.reset();
                resetType();
                rc.post(() -> IndexAttentionRefreshFragment.super.onRefresh());
            }
        } else if (poEventBus.getId() == EventConstant.GOOD_DETAIL_SYNC && isFindDataFlag && poEventBus.getObject() != null) {
            ((FindMixAdapter) getAdapter()).syncGoodsDetailBean((GoodsDetailBean) poEventBus.getObject());
        } else if (poEventBus.getId() == EventConstant.ATTENTION_SYNC && isFindDataFlag) {
            ((FindMixAdapter) getAdapter()).syncAttention((UserInfoBean.LoginInfoBean.UserBean) poEventBus.getObject());
        } else if (poEventBus.getId() == EventConstant.ATTENTION_SYNC && !isFindDataFlag) {
            ((IndexColdStartListRefreshAdapter) getAdapter()).syncAttention((UserInfoBean.LoginInfoBean.UserBean) poEventBus.getObject());
        } else if (poEventBus.getId() == EventConstant.ON_SHARE_ACTIVITY_SHOW || poEventBus.getId() == EventConstant.ON_ONE_CMT_ACTIVITY_SHOW) {
            // Uploads stay disabled while the share or single-comment screen is open and are
            // enabled again when it finishes.
            getAdapter().setDisableUpload();
        } else if (poEventBus.getId() == EventConstant.ON_SHARE_ACTIVITY_FINISH || poEventBus.getId() == EventConstant.ON_ONE_CMT_ACTIVITY_FINISH) {
            getAdapter().setEnableUpload();
        } else if (poEventBus.getId() == EventConstant.UPLOAD_LOG) {
            getAdapter().setEnableUpload();
            getAdapter().onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unBindService();
    }

    final void unBindService() {
        // Does nothing without a live connection or activity; clearing mConnection turns a second
        // call, such as from onDestroy after a finished upload, into a no-op.
        if (mConnection != null && getActivity() != null) {
            getActivity().unbindService(mConnection);
            mConnection = null;
        }
    }

    /**
     * Non-null only between the bindService call in the CODE_UPLOAD_POST handler and
     * unBindService.
     */
    private MyConnection mConnection;

    @Override
    public void onLoadMoreEmpty() {
        // Marks paging as finished without calling the parent handler.
        requestState = -1;
    }

    /**
     * Receives the UploadPostService binder and connects its callbacks to the upv bar and the
     * event bus.
     */
    class MyConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The binder object itself must implement IUploadPostBinder for this cast to succeed.
            final IUploadPostBinder uploadPostBinder = (IUploadPostBinder) iBinder;
            // With no stored description, or an empty file list, nothing is shown and no listener
            // is set.
            if (publishPostDesc != null && !EmptyUtil.isListEmpty(publishPostDesc.getUploadFileList())) {
                upv.setVisibility(View.VISIBLE);
                upv.bindData(publishPostDesc.getUploadFileList().get(0));
                upv.setOnUIEventListener((eventType, data) -> {
                    switch (eventType) {
                        case -2:
                            // retry
                            try {
                                uploadPostBinder.reuploadFile();
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                            break;
                        case -1:
                            // cancel
                            try {
                                upv.setVisibility(View.GONE);
                                uploadPostBinder.cancle();
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                            break;
                    }

                });
                upv.setProgressBarProgress(0);
                // The bar's range scales with the number of files: 3 files give a maximum of 303.
                upv.setProgressBarMax(publishPostDesc.getUploadFileList().size() * 101);

                try {
                    uploadPostBinder.setOnUploadFileListener(new IUploadFileListener() {

                        @Override
                        public void updateUploadProgress(final int progress) throws RemoteException {
                            // Each view update runs through runOnUiThread and is skipped once the
                            // fragment has no activity.
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(() -> upv.setProgressBarProgress(progress));
                            }
                        }

                        @Override
                        public void addUploadProgress(int addProgress) throws RemoteException {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(() -> upv.addProgressBarProgress(addProgress));
                            }
                        }

                        @Override
                        public void updateUploadFileStatus(final boolean finish) throws RemoteException {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(() -> {
                                    upv.switchFinishStatus(finish);
                                    if (finish) {
                                        // This fragment is itself subscribed, so the success event
                                        // comes back to onEventMainThread, which adds the post to
                                        // the list.
                                        EventBus.getDefault().post(new POEventBus(EventConstant.CODE_UPLOAD_POST_SUCCESS, publishPostDesc.getPostInfo(), "IndexAttentionRefreshFragment411"
                                        ));
                                        // Hides the bar one second later through mHandler, then
                                        // drops the binding.
                                        mHandler.sendEmptyMessageDelayed(1, 1000);
                                        unBindService();
                                    }
                                });
                            }
                        }

                        @Override
                        public IBinder asBinder() {
                            return null;
                        }
                    });
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    }


    public @interface Type {
        /**
         * Used as the annotation on the type field; LOGINED_NO_ATTENTION is reached only from
         * onRefreshEmpty.
         */
        int UNLOGIN = 0;
        int LOGINED = 1;
        int LOGINED_NO_ATTENTION = 2;
    }
}
