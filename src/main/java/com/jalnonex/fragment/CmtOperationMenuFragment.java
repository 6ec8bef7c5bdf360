/*
 * Builds and runs a pop-up action menu for a comment, topic, profile or chat user, with rows for
 * reply, delete, report, copy, blacklist, remove from blacklist and cancel. onInitView reads
 * "userId" and "isAuthor" from the arguments and shows or hides rows according to the callback's
 * getType. onInitListener wires throttled clicks; most actions first pass a login check and then
 * forward to the callback or the router. Blacklist changes go first through the IM client's
 * contact manager, and only on success through the presenter's blackListSet. The presenter reports
 * back through the View methods here, which toast, notify the callback and dismiss. The callback
 * must be set through setCmtOperationCallback before the view is initialised, because onInitView
 * reads its type straight away.
 */
package com.jalnonex.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.jalnonex.Interface.UserStateImp;
import com.jalnonex.R;
import com.jalnonex.base.BaseDialogFragment;
import com.jalnonex.contract.UserBlackListContract;
import com.jalnonex.presenter.UserBlackListPresenter;
import com.jalnonex.utils.LogUtils;
import com.jalnonex.utils.Router;
import com.jalnonex.utils.UIUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

//发布评论的举报或删除
public class CmtOperationMenuFragment extends BaseDialogFragment implements UserBlackListContract.View {

    /**
     * Blacklist and remove-from-blacklist rows with their divider lines; onInitView sets them only
     * for the PERSON_CENTER and IM_CHAT types (blacklist is also hidden for CMT, CMT_TOPIC and
     * both MY_NEW types).
     */
    private TextView tvBlack;
    private TextView tvCancleBlack;
    private View vBlackLine;
    private View vCancleBlackLine;

    /**
     * dismissAllowingStateLoss is used because this runs after an async call and must not throw if
     * state was already saved.
     */
    @Override
    public void onCancleBlackListSuccess() {
        UIUtils.showToast(R.string.remove_black_sucess);
        if (cmtOperationCallback != null)
            cmtOperationCallback.onCancleBlack();
        dismissAllowingStateLoss();
    }

    /**
     * Only toasts: the menu stays open and the callback is not told, so the user can confirm
     * again.
     */
    @Override
    public void onCancleBlackListFail() {
        UIUtils.showToast(R.string.remove_black_fail);
    }


    /**
     * Add-blacklist counterpart of onCancleBlackListSuccess: toast, notify onBlack, dismiss.
     */
    @Override
    public void onBlackListSuccess() {
        UIUtils.showToast(R.string.add_black_sucess);
        if (cmtOperationCallback != null)
            cmtOperationCallback.onBlack();
        dismissAllowingStateLoss();
    }

    /**
     * Also called directly from the IM client's onError in the blacklist flow, not only by the
     * presenter.
     */
    @Override
    public void onAddBlackListFail() {
        UIUtils.showToast("加入黑名单失败，请重试");
    }

    /**
     * This and the next two contract methods do nothing, so presenter calls to them have no
     * visible effect.
     */
    @Override
    public void loginOut() {

    }

    @Override
    public void onOperationBlackListHasNetwork() {

    }


    @Override
    public void showToast(String tips) {

    }

    /**
     * The view counts as gone as soon as the fragment is being removed or is detached.
     */
    @Override
    public boolean isDestroy() {
        return this.isRemoving() || this.isDetached();
    }


    /**
     * Values returned by CmtOperationCallback.getType; each one selects one branch in onInitView.
     * Fields of an annotation type are implicitly public static final.
     */
    public @interface TYPE {
        int PERSON_CENTER = 0;
        int CMT = 1;
        int MY_NEW_CMT_DELETE_VISIABLE = 2;//删除可见
        int MY_NEW_CMT__DELETE_GONE = 3;//删除不可见
        int IM_CHAT = 4;
        int CMT_TOPIC = 5;
    }


    /**
     * Rows for the comment and topic types; the reply and delete-comment rows are set only by the
     * two MY_NEW types and otherwise keep their layout visibility.
     */
    private TextView tvDeleteCmt;
    private View vDeleteCmtLine;
    private TextView tvDelete;
    private View vDeleteLine;
    private TextView tvReport;
    private View vReportLine;
    private TextView tvReplyCmt;
    private View vReplyCmtLine;
    private TextView tvCopy;
    private TextView tvCancle;
    private View vCopyLine;


    @Override
    public void onInitView(View view) {
        tvReplyCmt = view.findViewById(R.id.tvReplyCmt);
        vReplyCmtLine = view.findViewById(R.id.vReplyCmtLine);
        tvDeleteCmt = view.findViewById(R.id.tvDeleteCmt);
        vDeleteCmtLine = view.findViewById(R.id.vDeleteCmtLine);
        tvDelete = view.findViewById(R.id.tvDelete);
        vDeleteLine = view.findViewById(R.id.vDeleteLine);
        tvReport = view.findViewById(R.id.tvReport);
        vReportLine = view.findViewById(R.id.vReportLine);
        tvCopy = view.findViewById(R.id.tvCopy);
        vCopyLine = view.findViewById(R.id.vCopyLine);
        tvCancleBlack = view.findViewById(R.id.tvCancleBlack);
        vCancleBlackLine = view.findViewById(R.id.vCancleBlackLine);
        tvBlack = view.findViewById(R.id.tvBlack);
        vBlackLine = view.findViewById(R.id.vBlackLine);
        tvCancle = view.findViewById(R.id.tvCancle);

        // A missing arguments bundle would throw here, outside the try below. The copy into the
        // static menuUserId must happen before any isBlack() call, because a default interface
        // method has no fragment instance to read userId from.
        userId = getArguments().getString("userId");
        menuUserId = userId;
        // Bundle.getBoolean gives false when the key is absent, so the menu then behaves as for a
        // non-author.
        boolean isAuthor = getArguments().getBoolean("isAuthor");
        // Each branch sets only some rows; any row a branch does not mention keeps its layout
        // visibility. Example: PERSON_CENTER with isAuthor false and isBlack() true shows report
        // and remove-from-blacklist, and hides delete, blacklist and copy.
        try {
            // For a comment, the author gets delete and everyone else gets report; blacklisting is
            // never offered.
            if (cmtOperationCallback.getType() == TYPE.CMT) {
                tvDelete.setVisibility(isAuthor ? View.VISIBLE : View.GONE);
                vDeleteLine.setVisibility(isAuthor ? View.VISIBLE : View.GONE);
                tvReport.setVisibility(isAuthor ? View.GONE : View.VISIBLE);
                vReportLine.setVisibility(isAuthor ? View.GONE : View.VISIBLE);
                tvBlack.setVisibility(View.GONE);
                vBlackLine.setVisibility(View.GONE);
            } else if (cmtOperationCallback.getType() == TYPE.CMT_TOPIC) {
                tvDelete.setVisibility(View.GONE);
                vDeleteLine.setVisibility(View.GONE);
                tvReport.setVisibility(isAuthor ? View.GONE : View.VISIBLE);
                vReportLine.setVisibility(isAuthor ? View.GONE : View.VISIBLE);
                tvBlack.setVisibility(View.GONE);
                vBlackLine.setVisibility(View.GONE);

            } else if (cmtOperationCallback.getType() == TYPE.PERSON_CENTER) {
                tvDelete.setVisibility(View.GONE);
                vDeleteLine.setVisibility(View.GONE);
                tvReport.setVisibility(isAuthor ? View.GONE : View.VISIBLE);
                vReportLine.setVisibility(isAuthor ? View.GONE : View.VISIBLE);
                tvBlack.setVisibility(cmtOperationCallback.isBlack() ? View.GONE : View.VISIBLE);
                vBlackLine.setVisibility(cmtOperationCallback.isBlack() ? View.GONE : View.VISIBLE);
                tvCancleBlack.setVisibility(cmtOperationCallback.isBlack() ? View.VISIBLE : View.GONE);
                vCancleBlackLine.setVisibility(cmtOperationCallback.isBlack() ? View.VISIBLE : View.GONE);
                tvCopy.setVisibility(View.GONE);
                vCopyLine.setVisibility(View.GONE);
            } else if (cmtOperationCallback.getType() == TYPE.MY_NEW_CMT_DELETE_VISIABLE) {
                //可删除
                tvReplyCmt.setVisibility(View.VISIBLE);
                vReplyCmtLine.setVisibility(View.VISIBLE);
                // The shown delete-comment row is the only difference from
                // MY_NEW_CMT__DELETE_GONE; the reply row shows in both.
                tvDeleteCmt.setVisibility(View.VISIBLE);
                vDeleteCmtLine.setVisibility(View.VISIBLE);
                tvDelete.setVisibility(View.GONE);
                vDeleteLine.setVisibility(View.GONE);
                tvReport.setVisibility(isAuthor ? View.GONE : View.VISIBLE);
                vReportLine.setVisibility(isAuthor ? View.GONE : View.VISIBLE);
                tvCopy.setVisibility(View.GONE);
                vCopyLine.setVisibility(View.GONE);
                tvBlack.setVisibility(View.GONE);
                vBlackLine.setVisibility(View.GONE);
            } else if (cmtOperationCallback.getType() == TYPE.MY_NEW_CMT__DELETE_GONE) {
                //不可删除
                tvReplyCmt.setVisibility(View.VISIBLE);
                vReplyCmtLine.setVisibility(View.VISIBLE);
                tvDeleteCmt.setVisibility(View.GONE);
                vDeleteCmtLine.setVisibility(View.GONE);
                tvDelete.setVisibility(View.GONE);
                vDeleteLine.setVisibility(View.GONE);
                tvReport.setVisibility(isAuthor ? View.GONE : View.VISIBLE);
                vReportLine.setVisibility(isAuthor ? View.GONE : View.VISIBLE);
                tvCopy.setVisibility(View.GONE);
                vCopyLine.setVisibility(View.GONE);
                tvBlack.setVisibility(View.GONE);
                vBlackLine.setVisibility(View.GONE);
            } else if (cmtOperationCallback.getType() == TYPE.IM_CHAT) {
                // Same row rules as PERSON_CENTER.
                tvDelete.setVisibility(View.GONE);
                vDeleteLine.setVisibility(View.GONE);
                tvReport.setVisibility(isAuthor ? View.GONE : View.VISIBLE);
                vReportLine.setVisibility(isAuthor ? View.GONE : View.VISIBLE);
                tvBlack.setVisibility(cmtOperationCallback.isBlack() ? View.GONE : View.VISIBLE);
                vBlackLine.setVisibility(cmtOperationCallback.isBlack() ? View.GONE : View.VISIBLE);
                tvCancleBlack.setVisibility(cmtOperationCallback.isBlack() ? View.VISIBLE : View.GONE);
                vCancleBlackLine.setVisibility(cmtOperationCallback.isBlack() ? View.VISIBLE : View.GONE);
                tvCopy.setVisibility(View.GONE);
                vCopyLine.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any exception, including a NullPointerException from an unset callback, is
            // swallowed; rows set before it keep their new visibility and the rest keep the
            // layout's.
            e.printStackTrace();
        }
    }

    /**
     * Null-checked in the click handlers but not in onInitView.
     */
    CmtOperationCallback cmtOperationCallback;
    String userId;
    /**
     * Built together with the fragment, with this fragment as its view. The code passes 1 to
     * blackListSet after an IM blacklist add and 2 after an IM removal.
     */
    UserBlackListPresenter userBlackListPresenter = new UserBlackListPresenter(this);

    /**
     * Every row uses throttleFirst(1 s): the first click passes and further clicks within that
     * second are dropped. Login-gated rows go to the login screen when the user is logged out, and
     * otherwise run their action and dismiss.
     */
    @Override
    public void onInitListener() {
        RxView.clicks(tvDeleteCmt).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            UserStateImp.loginStateDeal(new UserStateImp.LoginStateCallback() {
                @Override
                public void unLogin() {
                    Router.enterLogin(getActivity());
                }

                @Override
                public void logined() {
                    if (cmtOperationCallback != null)
                        cmtOperationCallback.onDeleteCmt();
                    dismissAllowingStateLoss();
                }
            }, userId);

        });


        // Reply forwards to onReplyCmt; it has the same login gate as delete-comment.
        RxView.clicks(tvReplyCmt).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            UserStateImp.loginStateDeal(new UserStateImp.LoginStateCallback() {
                @Override
                public void unLogin() {
                    Router.enterLogin(getActivity());
                }

                @Override
                public void logined() {
                    if (cmtOperationCallback != null)
                        cmtOperationCallback.onReplyCmt();
                    dismissAllowingStateLoss();
                }
            }, userId);
        });
        RxView.clicks(tvDelete).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            UserStateImp.loginStateDeal(new UserStateImp.LoginStateCallback() {
                @Override
                public void unLogin() {
                    Router.enterLogin(getActivity());
                }

                @Override
                public void logined() {
                    if (cmtOperationCallback != null)
                        cmtOperationCallback.onDelete();
                    dismissAllowingStateLoss();
                }
            }, userId);

        });

        RxView.clicks(tvReport).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            UserStateImp.loginStateDeal(new UserStateImp.LoginStateCallback() {
                @Override
                public void unLogin() {
                    Router.enterLogin(getActivity());

                }

                @Override
                public void logined() {
                    // Opens the report screen for userId with type 1 only when a callback is set,
                    // but still dismisses when it is not. The callback's onReport is not called
                    // anywhere in this class.
                    if (cmtOperationCallback != null)
                        Router.enterReportAct(getActivity(), 1, userId, "CmtOperationMenuFragment");
                    dismissAllowingStateLoss();
                }
            }, userId);

        });


        // Copy has no login gate and goes straight to the callback.
        RxView.clicks(tvCopy).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            if (cmtOperationCallback != null)
                cmtOperationCallback.onCopy();
            dismissAllowingStateLoss();
        });

        // Asks for confirmation first. On confirm: login check, then the IM client adds userId to
        // its blacklist; IM success leads to blackListSet(userId, 1), and IM error toasts through
        // onAddBlackListFail.
        RxView.clicks(tvBlack).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            new AlertDialog.Builder(getActivity(), R.style.AlertDialogExt).setTitle("提示").setMessage(R.string.add_black_list_tips)
                    .setNegativeButton("取消", null).
                    setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The menu closes before the async work starts, so the result shows up
                            // only as a toast after the menu is gone.
                            dismissAllowingStateLoss();
                            UserStateImp.loginStateDeal(new UserStateImp.LoginStateCallback() {
                                @Override
                                public void unLogin() {
                                    Router.enterLogin(getActivity());
                                }

                                @Override
                                public void logined() {
                                    //黑名单
                                    EMClient.getInstance().contactManager().aysncAddUserToBlackList(userId, true, new EMCallBack() {
                                        @Override
                                        public void onSuccess() {
                                            userBlackListPresenter.blackListSet(userId, 1);
                                        }

                                        @Override
                                        public void onError(int code, String error) {
                                            onAddBlackListFail();
                                        }

                                        @Override
                                        public void onProgress(int progress, String status) {

                                        }
                                    });
                                }
                            }, userId);


                        }
                    }).show();

        });


        //取消拉黑
        RxView.clicks(tvCancleBlack).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // Unlike blacklisting, confirming here does not dismiss the menu; it stays open until
            // onCancleBlackListSuccess dismisses it or an error leaves it open.
            new AlertDialog.Builder(getContext(), R.style.AlertDialogExt).
                    setTitle("提示").setMessage(R.string.remove_black_list_tips).setNegativeButton("取消", null).
                    setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LogUtils.e("CmtOperationMenuFragment", "去拉黑");
                            UserStateImp.loginStateDeal(new UserStateImp.LoginStateCallback() {
                                @Override
                                public void unLogin() {
                                    Router.enterLogin(getActivity());
                                }

                                @Override
                                public void logined() {
                                    // 移出黑名单
                                    EMClient.getInstance().contactManager().aysncRemoveUserFromBlackList(userId, new EMCallBack() {
                                        @Override
                                        public void onSuccess() {
                                            // The server side is updated only after the IM removal
                                            // succeeded; type 2 marks a removal.
                                            userBlackListPresenter.blackListSet(userId, 2);
                                            LogUtils.e("CmtOperationMenuFragment", "拉黑成功");
                                        }

                                        @Override
                                        public void onError(int i, String s) {
                                            // Toast only; the menu remains open.
                                            onCancleBlackListFail();
                                            LogUtils.e("CmtOperationMenuFragment", "拉黑onError:" + s);
                                        }

                                        @Override
                                        public void onProgress(int i, String s) {
                                            LogUtils.e("CmtOperationMenuFragment", "onProgress:" + s);
                                        }
                                    });

                                }
                            }, userId);
                        }
                    }).show();

        });

        // Cancel only closes the menu; it makes no callback.
        RxView.clicks(tvCancle).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            dismissAllowingStateLoss();
        });

    }


    /**
     * Must be called before the view is initialised so that onInitView can read getType and
     * isBlack.
     */
    public void setCmtOperationCallback(CmtOperationCallback cmtOperationCallback) {
        this.cmtOperationCallback = cmtOperationCallback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_common_operation;
    }

    /**
     * onInitView reassigns tvDelete from the layout, so a value set before that is replaced.
     */
    public void setTvDelete(TextView tvDelete) {
        this.tvDelete = tvDelete;
    }


    /**
     * Supplied by the host: getType is required and decides the visible rows, and every other
     * method defaults to a no-op.
     */
    public interface CmtOperationCallback {
        @TYPE
        int getType();

        /**
         * The default checks whether the user of the menu being built is in the local IM
         * blacklist.
         */
        default boolean isBlack() {
            return EMClient.getInstance().contactManager().getBlackListUsernames().contains(menuUserId);
        }

        default void onBlack() {
        }

        default void onReport() {
        }

        default void onCopy() {
        }

        default void onCancleBlack() {
        }

        default void onDelete() {
        }

        default void onDeleteCmt() {
        }

        default void onReplyCmt() {
        }
    }

    /**
     * User of the menu most recently built, read by the default isBlack().
     */
    private static String menuUserId;
}
