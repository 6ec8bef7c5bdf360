/*
 * Renders one row of a blacklist screen for a UserBean and lets the user add that person to, or
 * remove them from, the chat client's blacklist. bindData fills the avatar, nickname and action
 * label and subscribes to clicks on the row and on the label. A label click opens a confirmation
 * dialog, then calls EMClient asynchronously and, on success, passes the user id to
 * UserBlackListPresenter. The UserBlackListContract.View callbacks implemented here toggle the
 * bean's relation and rebind, so the label matches the new state. userBean, cardItemType and
 * pendingBlackBean are the state shared between binding and those callbacks.
 */
package com.jalnonex.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnonex.Interface.UserStateImp;
import com.jalnonex.R;
import com.jalnonex.base.CardItemType;
import com.jalnonex.contract.UserBlackListContract;
import com.jalnonex.data.UserInfoBean.LoginInfoBean.UserBean;
import com.jalnonex.presenter.UserBlackListPresenter;
import com.jalnonex.utils.GlideUtils;
import com.jalnonex.utils.LogUtils;
import com.jalnonex.utils.Router;
import com.jalnonex.utils.UIUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

public class BlackListCardItemLayout extends RelativeLayout implements CardItemExt<UserBean>, UserBlackListContract.View {
    @BindView(R.id.ivHeadPortrait)
    ImageView ivHeadPortrait;
    @BindView(R.id.tvNickName)
    TextView tvNickName;
    @BindView(R.id.tvRemoveBlackList)
    TextView tvRemoveBlackList;

    /**
     * Each constructor builds this with the view itself, so it exists before any bindData call.
     */
    UserBlackListPresenter userBlackListPresenter;

    /**
     * Read back only when a success callback rebinds the row with the same type.
     */
    @CardItemType
    int cardItemType;
    /**
     * The bean currently shown; on a removal success its relation is toggled and the row is
     * rebound from it.
     */
    UserBean userBean;
    // The user whose add request is in flight, which may differ from userBean once the row is reused.
    UserBean pendingBlackBean;

    public BlackListCardItemLayout(Context context) {
        super(context);
        userBlackListPresenter = new UserBlackListPresenter(this);
    }

    public BlackListCardItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        userBlackListPresenter = new UserBlackListPresenter(this);
    }

    public BlackListCardItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        userBlackListPresenter = new UserBlackListPresenter(this);
    }

    /**
     * Must run after onFinishInflate, because it writes to the views that ButterKnife binds there
     * and would hit null fields before that.
     */
    @Override
    public void bindData(UserBean userBean, @CardItemType int cardItemType) {
        this.userBean = userBean;
        this.cardItemType = cardItemType;
        tvNickName.setText(UIUtils.getSafeString(userBean.getNickname()));
        // The click lambdas below capture this id and the parameter userBean, not the field. A
        // click therefore acts on the user bound by this call, even if the field later holds
        // another bean.
        String user_id = userBean.getUser_id();
        GlideUtils.applyRound(userBean.getHeadurl(), 40, R.mipmap.ic_small_default_header, ivHeadPortrait);
        // isBlack() picks the label here and, at click time, also picks which of the two dialogs
        // opens.
        tvRemoveBlackList.setText(userBean.getRelation().isBlack() ? "移除" : "加入黑名单");
        // throttleFirst lets only the first click in each one-second window through. For example,
        // taps at 0 ms and 300 ms open the person page once. The view's context must be an
        // Activity, or the cast throws.
        RxView.clicks(BlackListCardItemLayout.this)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> Router.enterPersonPage(((Activity) (BlackListCardItemLayout.this.getContext())), user_id,
                        "BlackListCardItemLayout"));
        RxView.clicks(tvRemoveBlackList)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Re-read on every click, so after a success has toggled the flag the next tap
                    // opens the other dialog.
                    if (userBean.getRelation().isBlack()) {
                        new AlertDialog.Builder(BlackListCardItemLayout.this.getContext(), R.style.AlertDialogExt)
                                .setTitle("提示")
                                .setMessage(R.string.remove_black_list_tips)
                                .setNegativeButton("取消", null)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        LogUtils.e("BlackListCardItemLayout", "移除拉黑");
                                        // The chat client's blacklist is changed first, and the
                                        // presenter is told only on success. This path passes 2
                                        // and the add path passes 1. A failure shows the
                                        // removal-failed toast, and progress is only logged.
                                        EMClient.getInstance().contactManager().aysncRemoveUserFromBlackList(user_id, new EMCallBack() {
                                            @Override
                                            public void onSuccess() {
                                                userBlackListPresenter.blackListSet(user_id, 2);
                                                LogUtils.e("BlackListCardItemLayout", "移除拉黑成功");
                                            }

                                            @Override
                                            public void onError(int i, String s) {
                                                onCancleBlackListFail();
                                                LogUtils.e("BlackListCardItemLayout", "移除拉黑失败");
                                            }

                                            @Override
                                            public void onProgress(int i, String s) {
                                                LogUtils.e("BlackListCardItemLayout", "onProgress:" + s);
                                            }
                                        });
                                    }
                                }).show();
                    } else {
                        new AlertDialog.Builder(BlackListCardItemLayout.this.getContext(), R.style.AlertDialogExt)
                                .setTitle("提示")
                                .setMessage(R.string.add_black_list_tips)
                                .setNegativeButton("取消", null)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Only the add path checks login state. The unLogin branch
                                        // opens the login screen and adds nothing.
                                        UserStateImp.loginStateDeal(new UserStateImp.LoginStateCallback() {
                                            @Override
                                            public void unLogin() {
                                                Router.enterLogin((Activity) BlackListCardItemLayout.this.getContext());
                                            }

                                            @Override
                                            public void logined() {
                                                EMClient.getInstance().contactManager().aysncAddUserToBlackList(user_id, true, new EMCallBack() {
                                                    @Override
                                                    public void onSuccess() {
                                                        // Set before the presenter call so
                                                        // onBlackListSuccess toggles this user even if the
                                                        // row has since been rebound to another bean.
                                                        pendingBlackBean = userBean;
                                                        userBlackListPresenter.blackListSet(user_id, 1);
                                                    }

                                                    @Override
                                                    public void onError(int i, String s) {
                                                        // Any error from the client shows the add-failed
                                                        // toast; the presenter is not called.
                                                        BlackListCardItemLayout.this.onAddBlackListFail();
                                                    }

                                                    @Override
                                                    public void onProgress(int i, String s) {

                                                    }
                                                });
                                            }
                                        }, user_id);
                                    }
                                }).show();
                    }

                });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binds the three child views by id against this layout, which is the point from which
        // bindData can use them.
        ButterKnife.bind(this);
    }

    @Override
    public void onOperationBlackListHasNetwork() {

    }

    @Override
    public void onBlackListSuccess() {
        // Toggles the relation of the requested user, then rebinds if the row still shows that
        // user so the label and the next click use the new state.
        UserBean requested = pendingBlackBean != null ? pendingBlackBean : userBean;
        // Cleared before the toggle so that a later success with no new add falls back to
        // userBean.
        pendingBlackBean = null;
        requested.getRelation().updateBlack();
        // Reference comparison. If the row was rebound, only the requested bean's flag changes and
        // the visible row stays as it is. Example: add A, row rebound to B, success toggles A and
        // leaves B's label untouched.
        if (requested == userBean) {
            bindData(userBean, cardItemType);
        }
        UIUtils.showToast("已加入至黑名单，你可以在设置中取消该操作");
    }

    @Override
    public void onAddBlackListFail() {
        UIUtils.showToast("加入黑名单失败，请重试");
    }

    @Override
    public void onCancleBlackListSuccess() {
        // With no pending record, this toggles whichever bean the row holds now, then rebinds so
        // the label switches back to the add text.
        userBean.getRelation().updateBlack();
        bindData(userBean, cardItemType);
        UIUtils.showToast(R.string.remove_black_sucess);
    }

    @Override
    public void onCancleBlackListFail() {
        UIUtils.showToast(R.string.remove_black_fail);
    }

    @Override
    public boolean isDestroy() {
        return false;
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void loginOut() {

    }
}
