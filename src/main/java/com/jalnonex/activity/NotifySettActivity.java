/*
 * Notification settings screen that shows four server-side push preferences (likes, comments, new
 * fans, private messages) as switches and sends each change to the server. Settings come first
 * from a Hawk cache written in onStop, then from GetPushetPresenter, and both paths go through
 * setStutas, which stores the object in pushsetResult. The click handlers flip that same object
 * before the request and call sendPush, and setFail undoes the last change with revertPush.
 * onResume and onActivityResult refresh isenable from the system notification permission; while it
 * is false, a tap on a preference switch opens system settings and that switch is replayed once
 * notifications are on.
 */
package com.jalnonex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jalnonex.R;
import com.jalnonex.base.BaseAct;
import com.jalnonex.contract.GetPushSetResultContract;
import com.jalnonex.contract.PushSetContract;
import com.jalnonex.data.PushsetResult;
import com.jalnonex.presenter.GetPushetPresenter;
import com.jalnonex.presenter.PushSetPresenter;
import com.jalnonex.rx.FilterObserver;
import com.jalnonex.swip.SwipeHelper;
import com.jalnonex.utils.NotificationsUtils;
import com.jalnonex.utils.PreferenceUtils;
import com.jalnonex.utils.UIUtils;
import com.jalnonex.view.HeadView;
import com.hx.DemoHelper;
import com.hx.DemoModel;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.widget.EaseSwitchButton;
import com.hyphenate.exceptions.HyphenateException;
import com.jakewharton.rxbinding2.view.RxView;
import com.noober.background.BackgroundLibrary;
import com.orhanobut.hawk.Hawk;

import java.util.concurrent.TimeUnit;

/**
 * 通知设置
 */
public class NotifySettActivity extends BaseAct implements PushSetContract.View, GetPushSetResultContract.View {


    @BindView(R.id.hvHeadView)
    HeadView hvHeadView;
    @BindView(R.id.llytNotifySystem)
    LinearLayout llytNotifySystem;

    @BindView(R.id.llytNotifyPraise)
    RelativeLayout llytNotifyPraise;
    @BindView(R.id.llytNotifyComment)
    RelativeLayout llytNotifyComment;
    @BindView(R.id.llytNotifyNewFans)
    RelativeLayout llytNotifyNewFans;
    @BindView(R.id.llytNotifyPrivate)
    RelativeLayout llytNotifyPrivate;
    @BindView(R.id.llytNotifyAtten)
    RelativeLayout llytNotifyAtten;

    RelativeLayout rrlytsetItemR;
    RelativeLayout rrlytsetItemC;
    RelativeLayout rrlytsetItemF;
    RelativeLayout rrlytsetItemP;
    RelativeLayout rrlytsetItemR1;
    RelativeLayout rrlytsetItemC1;
    RelativeLayout rrlytsetItemF1;
    RelativeLayout rrlytsetItemP1;
    @BindView(R.id.swichSystem)
    EaseSwitchButton swichSystem;
    EaseSwitchButton switchPushPraise;
    EaseSwitchButton switchPushComment;
    EaseSwitchButton switchPushFanse;
    EaseSwitchButton switchPrivate;
    EaseSwitchButton switchPrivate1;
    EaseSwitchButton switchPushPraise1;
    EaseSwitchButton switchPushComment1;
    EaseSwitchButton switchPushFanse1;
    EaseSwitchButton switchAccten;

    /**
     * Both presenters are built during field initialisation with this activity as their view, so
     * results come back through the contract callbacks further down.
     */
    PushSetPresenter pushSetPresenter = new PushSetPresenter(this);
    GetPushetPresenter getPushetPresenter = new GetPushetPresenter(this);

    /**
     * Current preferences, shared by setStutas, the click handlers and revertPush; in push_set a
     * value of 0 shows the switch open and 1 shows it closed.
     */
    private PushsetResult pushsetResult;

    /**
     * Whether system notifications are enabled for the app, refreshed in onResume and
     * onActivityResult; the four preference handlers change settings only while it is true.
     */
    boolean isenable = false;

    /**
     * Preference switch tapped while notifications were off; onActivityResult calls performClick
     * on it once notifications are enabled, then clears it.
     */
    EaseSwitchButton clickResult;

    private DemoModel settingsModel;

    boolean isNeeedClick = false;

    /**
     * Type code of the most recent sendPush call (1 like, 2 comment, 3 fans, 4 message), read by
     * revertPush; it starts at 0, which revertPush ignores.
     */
    private int pendingPushType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Called ahead of super.onCreate so the injection is in place before views are inflated.
        BackgroundLibrary.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onInitView() {
        final NotifySettActivity activity = this;
        hvHeadView.setCenterTitle(UIUtils.getString(R.string.sett_notify_title)).setLeftIcon(R.mipmap.back_arror)
                .setLeftConsumer(unit -> activity.finish());
        // Local chat settings model; the private-message handler updates its message-notification
        // flag alongside the server value.
        settingsModel = DemoHelper.getInstance().getModel();
    }

    @Override
    protected void onInitListener() {
        final NotifySettActivity activity = this;
        // Settings cached by onStop from an earlier visit. This is null on first use, and
        // setStutas then leaves the switches untouched until the server's settings arrive.
        pushsetResult = Hawk.get("PUSHSETRESULT_KEY");
        // Each preference row holds two variants: rrlytsetItem1 carries the in-app switch, and
        // rrlytsetItem2 sends taps to system notification settings.
        rrlytsetItemR = (RelativeLayout) llytNotifyPraise.findViewById(R.id.rrlytsetItem1);
        rrlytsetItemC = (RelativeLayout) llytNotifyComment.findViewById(R.id.rrlytsetItem1);
        rrlytsetItemF = (RelativeLayout) llytNotifyNewFans.findViewById(R.id.rrlytsetItem1);
        rrlytsetItemP = (RelativeLayout) llytNotifyPrivate.findViewById(R.id.rrlytsetItem1);

        rrlytsetItemR1 = (RelativeLayout) llytNotifyPraise.findViewById(R.id.rrlytsetItem2);
        rrlytsetItemC1 = (RelativeLayout) llytNotifyComment.findViewById(R.id.rrlytsetItem2);
        rrlytsetItemF1 = (RelativeLayout) llytNotifyNewFans.findViewById(R.id.rrlytsetItem2);
        rrlytsetItemP1 = (RelativeLayout) llytNotifyPrivate.findViewById(R.id.rrlytsetItem2);

        setItemViewData(rrlytsetItemR, "赞");
        setItemViewData(rrlytsetItemC, "评论");
        setItemViewData(rrlytsetItemF, "新粉丝");
        setItemViewData(rrlytsetItemP, "私信");

        setItemViewData2(rrlytsetItemR1, "赞");
        setItemViewData2(rrlytsetItemC1, "评论");
        setItemViewData2(rrlytsetItemF1, "新粉丝");
        setItemViewData2(rrlytsetItemP1, "私信");


        switchPushPraise = (EaseSwitchButton) rrlytsetItemR.findViewById(R.id.switchPush);
        switchPushComment = (EaseSwitchButton) rrlytsetItemC.findViewById(R.id.switchPush);
        switchPushFanse = (EaseSwitchButton) rrlytsetItemF.findViewById(R.id.switchPush);
        switchPrivate = (EaseSwitchButton) rrlytsetItemP.findViewById(R.id.switchPush);

        switchAccten = (EaseSwitchButton) llytNotifyAtten.findViewById(R.id.switchPush);


        switchPushPraise1 = (EaseSwitchButton) llytNotifyPraise.findViewById(R.id.switchPush2);
        switchPushComment1 = (EaseSwitchButton) llytNotifyComment.findViewById(R.id.switchPush2);
        switchPushFanse1 = (EaseSwitchButton) llytNotifyNewFans.findViewById(R.id.switchPush2);
        switchPrivate1 = (EaseSwitchButton) llytNotifyPrivate.findViewById(R.id.switchPush2);

        // Applies the cached values first so the switches show something before the network call;
        // the server result later overwrites both the switches and pushsetResult through
        // getPushSetInfoSuccess.
        setStutas(pushsetResult);
        if (PreferenceUtils.isLogin()) {
            // Fetched only for a logged-in user; otherwise the screen keeps the cached values, and
            // the handlers do nothing if there are none.
            getPushetPresenter.getPushSet(PreferenceUtils.getUserInfoBean().getLogin_info().getUser().getUser_id());
        }


        // throttleFirst passes the first click and drops any others for one second: taps at 0 ms,
        // 400 ms and 1200 ms open settings twice, at 0 and 1200 ms. This switch only opens the
        // settings page; its on/off state is set in onResume from the real permission.
        RxView.clicks(swichSystem).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {

            Log.d("isEnableSett", "isEnableSett:" + NotificationsUtils.isEnableV19(activity));
            NotificationsUtils.gotoNotificationSetting(activity);

        });
        // The second-variant switches and rows below all open system notification settings in the
        // same way; isEnableV19 is only logged.
        RxView.clicks(switchPrivate1).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {

            Log.d("isEnableSett", "isEnableSett:" + NotificationsUtils.isEnableV19(activity));
            NotificationsUtils.gotoNotificationSetting(activity);

        });
        RxView.clicks(switchPushPraise1).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {

            Log.d("isEnableSett", "isEnableSett:" + NotificationsUtils.isEnableV19(activity));
            NotificationsUtils.gotoNotificationSetting(activity);

        });
        RxView.clicks(switchPushComment1).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {

            Log.d("isEnableSett", "isEnableSett:" + NotificationsUtils.isEnableV19(activity));
            NotificationsUtils.gotoNotificationSetting(activity);

        });
        RxView.clicks(switchPushFanse1).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {

            Log.d("isEnableSett", "isEnableSett:" + NotificationsUtils.isEnableV19(activity));
            NotificationsUtils.gotoNotificationSetting(activity);

        });
        RxView.clicks(switchPushPraise1).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {

            Log.d("isEnableSett", "isEnableSett:" + NotificationsUtils.isEnableV19(activity));
            NotificationsUtils.gotoNotificationSetting(activity);

        });

        RxView.clicks(rrlytsetItemR1).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {

            Log.d("isEnableSett", "isEnableSett:" + NotificationsUtils.isEnableV19(activity));
            NotificationsUtils.gotoNotificationSetting(activity);

        });
        RxView.clicks(rrlytsetItemC1).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {

            Log.d("isEnableSett", "isEnableSett:" + NotificationsUtils.isEnableV19(activity));
            NotificationsUtils.gotoNotificationSetting(activity);

        });
        RxView.clicks(rrlytsetItemF1).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {

            Log.d("isEnableSett", "isEnableSett:" + NotificationsUtils.isEnableV19(activity));
            NotificationsUtils.gotoNotificationSetting(activity);

        });
        RxView.clicks(rrlytsetItemP1).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {

            Log.d("isEnableSett", "isEnableSett:" + NotificationsUtils.isEnableV19(activity));
            NotificationsUtils.gotoNotificationSetting(activity);

        });

        // The preference handlers share one pattern: with notifications off, they remember the
        // switch and open system settings; otherwise, if settings are loaded, they flip the
        // push_set value, set the switch to match and send the new value. Example: push_like 0
        // (open) becomes 1, the switch closes and sendPush(1, 1) goes out.
        switchPushPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isenable) {
                    clickResult = switchPushPraise;
                    NotificationsUtils.gotoNotificationSetting(NotifySettActivity.this);
                    return;
                }

                // Without loaded settings the tap changes nothing, so a first visit cannot send a
                // value before the server has replied.
                if (pushsetResult != null && pushsetResult.push_set != null) {

                    if (pushsetResult.push_set.push_like == 0) {
                        switchPushPraise.closeSwitch();
                        pushsetResult.push_set.push_like = 1;
                        sendPush(1, 1);
                    } else {
                        switchPushPraise.openSwitch();
                        pushsetResult.push_set.push_like = 0;
                        sendPush(1, 0);
                    }

                }

            }
        });
        // Same flow as the praise switch, with type 2 and push_comment.
        switchPushComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isenable) {
                    clickResult = switchPushComment;
                    NotificationsUtils.gotoNotificationSetting(NotifySettActivity.this);
                    return;
                }
                if (pushsetResult != null && pushsetResult.push_set != null) {

                    if (pushsetResult.push_set.push_comment == 0) {
                        switchPushComment.closeSwitch();
                        pushsetResult.push_set.push_comment = 1;
                        sendPush(2, 1);
                    } else {
                        switchPushComment.openSwitch();
                        pushsetResult.push_set.push_comment = 0;
                        sendPush(2, 0);
                    }

                }
            }
        });
        // Same flow, with type 3 and push_fans.
        switchPushFanse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isenable) {
                    clickResult = switchPushFanse;
                    NotificationsUtils.gotoNotificationSetting(NotifySettActivity.this);
                    return;
                }
                if (pushsetResult != null && pushsetResult.push_set != null) {

                    if (pushsetResult.push_set.push_fans == 0) {
                        switchPushFanse.closeSwitch();
                        pushsetResult.push_set.push_fans = 1;
                        sendPush(3, 1);
                    } else {

                        switchPushFanse.openSwitch();
                        pushsetResult.push_set.push_fans = 0;
                        sendPush(3, 0);

                    }

                }
            }
        });
        // Type 4 also keeps the chat SDK in step: closing sets the local message-notification flag
        // to false and disables offline push, and opening does the reverse. A HyphenateException
        // is only printed, so the server request and the switch change still stand.
        switchPrivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isenable) {
                    clickResult = switchPrivate;
                    NotificationsUtils.gotoNotificationSetting(NotifySettActivity.this);
                    return;
                }
                if (pushsetResult != null && pushsetResult.push_set != null) {

                    if (pushsetResult.push_set.push_message == 0) {
                        switchPrivate.closeSwitch();
                        pushsetResult.push_set.push_message = 1;
                        sendPush(4, 1);
                        settingsModel.setSettingMsgNotification(false);
                        try {
                            EMClient.getInstance().pushManager().disableOfflinePush(0, 24);
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }
                    } else {
                        switchPrivate.openSwitch();
                        pushsetResult.push_set.push_message = 0;
                        sendPush(4, 0);
                        settingsModel.setSettingMsgNotification(true);
                        try {
                            EMClient.getInstance().pushManager().enableOfflinePush();
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        });

    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_notify_sett;
    }


    /**
     * Used by onResume when notifications are off; shows the first-variant rows that hold the
     * in-app switches and hides the rows that link to system settings.
     */
    private void setDisable() {
        rrlytsetItemR.setVisibility(View.VISIBLE);
        rrlytsetItemC.setVisibility(View.VISIBLE);
        rrlytsetItemF.setVisibility(View.VISIBLE);
        rrlytsetItemP.setVisibility(View.VISIBLE);

        rrlytsetItemR1.setVisibility(View.GONE);
        rrlytsetItemC1.setVisibility(View.GONE);
        rrlytsetItemF1.setVisibility(View.GONE);
        rrlytsetItemP1.setVisibility(View.GONE);

    }

    /**
     * Used by onResume when notifications are on; hides the system-settings rows and shows the
     * first-variant rows with the in-app switches.
     */
    private void setEnble() {
        rrlytsetItemR1.setVisibility(View.GONE);
        rrlytsetItemC1.setVisibility(View.GONE);
        rrlytsetItemF1.setVisibility(View.GONE);
        rrlytsetItemP1.setVisibility(View.GONE);

        rrlytsetItemR.setVisibility(View.VISIBLE);
        rrlytsetItemC.setVisibility(View.VISIBLE);
        rrlytsetItemF.setVisibility(View.VISIBLE);
        rrlytsetItemP.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the label of a first-variant row through its tvSwitchItem text view.
     */
    private void setItemViewData(RelativeLayout rrlytsetItem, String s) {
        TextView tvSwitchItem = (TextView) rrlytsetItem.findViewById(R.id.tvSwitchItem);

        tvSwitchItem.setText(s);
    }

    /**
     * Labels a second-variant row through its own text view id, tvSwitchItem2.
     */
    private void setItemViewData2(RelativeLayout rrlytsetItem, String s) {
        TextView tvSwitchItem = (TextView) rrlytsetItem.findViewById(R.id.tvSwitchItem2);

        tvSwitchItem.setText(s);
    }


    @Override
    public void getPushSetInfoSuccess(PushsetResult pushsetResult) {
        setStutas(pushsetResult);
    }

    @Override
    public void getPushSetInfoSafeApiException(FilterObserver.ApiException e) {

    }

    @Override
    public void getPushSetInfoInfoSafeFail(Throwable e) {

    }

    /**
     * Nothing to update here: the switch and pushsetResult were already changed before the request
     * was sent.
     */
    @Override
    public void setSuccess() {

    }

    @Override
    public void setSafeException(FilterObserver.ApiException e) {

    }

    /**
     * Undoes the local toggle for the type recorded in pendingPushType.
     */
    @Override
    public void setFail() {
        revertPush();
    }

    /**
     * Records the type before the request so that a failure can find which value to undo; only the
     * latest type is kept.
     */
    private void sendPush(int type, int value) {
        pendingPushType = type;
        pushSetPresenter.setPush(type, value);
    }

    /**
     * Flips the value for pendingPushType back and redraws all four switches from pushsetResult.
     * Example: after sendPush(3, 1) has set push_fans to 1, a failure turns it back to 0 and the
     * fans switch opens again.
     */
    private void revertPush() {
        if (pushsetResult == null || pushsetResult.push_set == null) {
            return;
        }
        switch (pendingPushType) {
            case 1:
                pushsetResult.push_set.push_like = pushsetResult.push_set.push_like == 0 ? 1 : 0;
                break;
            case 2:
                pushsetResult.push_set.push_comment = pushsetResult.push_set.push_comment == 0 ? 1 : 0;
                break;
            case 3:
                pushsetResult.push_set.push_fans = pushsetResult.push_set.push_fans == 0 ? 1 : 0;
                break;
            case 4:
                pushsetResult.push_set.push_message = pushsetResult.push_set.push_message == 0 ? 1 : 0;
                break;
            default:
                // Type 0 means nothing was sent yet, so there is nothing to revert.
                return;
        }
        setStutas(pushsetResult);
    }

    /**
     * The only place that adopts a new settings object. Each value of 0 opens its switch and any
     * other value closes it; null input or a missing push_set leaves both the field and the
     * switches unchanged.
     */
    private void setStutas(PushsetResult pushsetResult) {
        if (pushsetResult != null && pushsetResult.push_set != null) {
            this.pushsetResult = pushsetResult;
            if (pushsetResult.push_set.push_like == 0) {
                switchPushPraise.openSwitch();
            } else {
                switchPushPraise.closeSwitch();
            }

            if (pushsetResult.push_set.push_comment == 0) {
                switchPushComment.openSwitch();
            } else {
                switchPushComment.closeSwitch();
            }

            if (pushsetResult.push_set.push_fans == 0) {
                switchPushFanse.openSwitch();
            } else {
                switchPushFanse.closeSwitch();
            }

            if (pushsetResult.push_set.push_message == 0) {
                switchPrivate.openSwitch();
            } else {
                switchPrivate.closeSwitch();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on every resume, so coming back from system settings updates the screen; the
        // system switch mirrors the permission, and llytNotifySystem is shown only while the
        // permission is off.
        isenable = NotificationsUtils.isNotificationEnabled(this);
        if (isenable) {
            swichSystem.openSwitch();
            llytNotifySystem.setVisibility(View.GONE);
            setEnble();
        } else {
            swichSystem.closeSwitch();
            llytNotifySystem.setVisibility(View.VISIBLE);
            setDisable();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves the current settings, including toggles the server has not yet confirmed, for the
        // next visit's onInitListener.
        Hawk.put("PUSHSETRESULT_KEY", pushsetResult);
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish so the custom exit animation applies to this activity's
        // exit.
        overridePendingTransition(R.anim.bottom_silent, R.anim.fragment_right_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If notifications are now on, replays the remembered tap once; isenable is set first so
        // the replayed click takes the settings branch instead of reopening system settings.
        isenable = NotificationsUtils.isNotificationEnabled(this);

        if (isenable) {
            if (clickResult != null) {
                clickResult.performClick();
                clickResult = null;
            }
        }


    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Gives SwipeHelper the first look at every touch; an event it reports as handled never
        // reaches the views.
        if (SwipeHelper.instance().processTouchEvent(ev)) {
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }

    }
}
