/*
 * Static helpers that each open one screen: they build an explicit Intent for the target activity,
 * put extras under string keys, start it, then set the transition animation. Overloads that take
 * an Activity start inside the caller's task and can call overridePendingTransition. Overloads
 * that take an Application add FLAG_ACTIVITY_NEW_TASK and set no animation, since that call exists
 * only on Activity. Some entries use startActivityForResult with fixed request codes, so the
 * calling Activity's onActivityResult must check those same numbers. The picker entries hand
 * control to CropImagePicker and act only when its callback returns.
 */
package com.jalnonex.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.jalnonex.MainActivity;
import com.jalnonex.POEventBus;
import com.jalnonex.R;
import com.jalnonex.activity.AttentionListActivity;
import com.jalnonex.activity.BindNumActivity;
import com.jalnonex.activity.ChangePhoneAct;
import com.jalnonex.activity.CmtActivity;
import com.jalnonex.activity.CmtDetailActivity;
import com.jalnonex.activity.CollectActivity;
import com.jalnonex.activity.FeedBackAct;
import com.jalnonex.activity.LoginActivityStep1;
import com.jalnonex.activity.LoginActivityStep2;
import com.jalnonex.activity.MessageActivity;
import com.jalnonex.activity.MyNewListActivity;
import com.jalnonex.activity.NotifySettActivity;
import com.jalnonex.activity.PersonPageActivity;
import com.jalnonex.activity.PostDetailAct;
import com.jalnonex.activity.PreviewVideoActivity;
import com.jalnonex.activity.PublishPostActivity;
import com.jalnonex.activity.ReportActivity;
import com.jalnonex.activity.SearchActivity;
import com.jalnonex.activity.SecurityActivity;
import com.jalnonex.activity.SettingActivity;
import com.jalnonex.activity.ShareActivityImpl;
import com.jalnonex.activity.SwitchUrlAct;
import com.jalnonex.activity.WebActivity;
import com.jalnonex.base.CardItemType;
import com.jalnonex.base.EventConstant;
import com.jalnonex.data.GoodsDetailBean;
import com.jalnonex.data.SecondLevelCmtBean;
import com.jalnonex.data.ShareInfo;
import com.jalnonex.fragment.ReportFragment;
import com.hx.act.ChatActivity;
import com.ypx.imagepicker.CropImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.zyql.jalnonex.bdimagepick.style.RedBookDataBindProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：页面跳转
 * 适当定义跳转方法,可以预知跳转的作用
 * 即便跳转变化,只需要修改跳转方法
 */
public class Router {

    /**
     * 跳转到聊天页面的Activity
     */
    public static void enterChatAct(Activity context, String userId, String hxId, String headUrl) {

        // The three extra keys are the contract with ChatActivity; if one is renamed here but not
        // where it is read, getStringExtra there returns null for that value.
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("BD_TO_NAME_KEY", hxId);
        intent.putExtra("BD_TO_HEADURL_KEY", headUrl);
        context.startActivity(intent);
        // Called right after startActivity so this animation pair replaces the system default for
        // this one transition.
        context.overridePendingTransition(R.anim.fragment_right_in, R.anim.bottom_silent);
    }


    /**
     * 进入登录页面
     */
    public static void enterLogin(Activity context) {

        Intent intent = new Intent(context, LoginActivityStep1.class);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
    }

    public static void enterBinPhone(Activity context) {
        context.startActivity(new Intent(context, BindNumActivity.class));
        context.overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
    }

    /**
     * 进入消息页面
     */
    public static void enterMessageAct(Activity context) {
        // Request code 98 comes back to this Activity's onActivityResult when MessageActivity
        // finishes; callers match on that number.
        context.startActivityForResult(new Intent(context, MessageActivity.class)
                , 98);
        UIUtils.start2LeftActivityAnimation(context);
    }

    public static void enterSett(Activity context, short key) {
        Intent intent = new Intent(context, SettingActivity.class);
        // key is a short, so the reader must use getShortExtra; getIntExtra would not find a short
        // value and returns its default instead.
        intent.putExtra("KEY", key);
        // Request code 1111 is what the caller's onActivityResult sees when SettingActivity
        // closes.
        context.startActivityForResult(intent, 1111);
        context.overridePendingTransition(R.anim.fragment_left_in_1, R.anim.bottom_silent);
    }


    public static void enterWebView(Activity context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
        UIUtils.start2LeftActivityAnimation(context);
    }

    public static void enterWebView(Application context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws,
        // because there is no task to put the new activity in.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }


    public static void enterSearchAct(Activity context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
        UIUtils.start2LeftActivityAnimation(context);
    }

    public static void enterSwitchUrlAct(Activity context) {
        Intent intent = new Intent(context, SwitchUrlAct.class);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.fragment_left_in_1, R.anim.bottom_silent);
    }


    public static void enterPublishPost(final Activity activity) {
        // The anonymous provider overrides clickVideo so that tapping a video inside the picker
        // opens PreviewVideoActivity, after a length check.
        RedBookDataBindProvider provider = new RedBookDataBindProvider() {

            @Override
            public void clickVideo(Context context, ImageItem imageItem) {
                // 视频不能超过10分钟
                if (imageItem.duration > 600000L) {
                    ToastUtils.showToast(UIUtils.getContext(), R.string.video_duration_more_long);
                    return;
                }
                Intent intent = new Intent(context, PreviewVideoActivity.class);
                intent.putExtra("imageItem", imageItem);

                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
            }

        };

        // Up to 9 items, videos shown, camera hidden, and cropped images written to a MarsCrop
        // folder on external storage.
        CropImagePicker.create(provider)
                .setFirstImageUrl("")
                .setMaxCount(9)
                .showBottomView(true)
                .showVideo(true)
                .showCamera(false)
                .setCropPicSaveFilePath(Environment.getExternalStorageDirectory().toString() +
                        File.separator + "MarsCrop" + File.separator)
                .showBottomView(false)
                .pick(activity, new OnImagePickCompleteListener() {
                    @Override
                    public void onImagePickComplete(List<ImageItem> items) {
                        // A null or empty selection ends the flow here, so cancelling the picker
                        // leaves the user on the current screen.
                        if (items != null && items.size() > 0) {
                            Intent intent = new Intent(activity, PublishPostActivity.class);
                            // The cast relies on the picker returning an ArrayList, because
                            // putParcelableArrayListExtra only takes that type.
                            intent.putParcelableArrayListExtra("imageItems", (ArrayList<ImageItem>) items);
                            activity.startActivity(intent);
                            activity.overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                        }
                    }
                });
    }


    public static void enterPostDetail(Activity context, GoodsDetailBean goodsDetailBean,
                                       int cardItemType, String title) {

        // Uses the same three extras as the Application overload below; keep both in step with
        // what PostDetailAct reads.
        Intent intent = new Intent(context, PostDetailAct.class);
        intent.putExtra("goodsDetailBean", goodsDetailBean);
        intent.putExtra("cardItemType", cardItemType);
        intent.putExtra("title", title);
        context.startActivity(intent);
        UIUtils.start2LeftActivityAnimation(context);
    }

    public static void enterPostDetail(Application context, GoodsDetailBean goodsDetailBean,
                                       int cardItemType, String title) {

        Intent intent = new Intent(context, PostDetailAct.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("goodsDetailBean", goodsDetailBean);
        intent.putExtra("cardItemType", cardItemType);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }


    /**
     * Single image, no video and no scale icon. The result goes straight to the caller's listener,
     * with no screen started here.
     */
    public static void enterPhotoPickerHeadPortrait(Activity context, OnImagePickCompleteListener listener) {

        RedBookDataBindProvider provider = new RedBookDataBindProvider();
        CropImagePicker.create(provider)
                .setFirstImageUrl("")
                .setMaxCount(1)
                .showBottomView(false)
                .showVideo(false)
                .showScaleIcon(false)
                .showCamera(false)
                .setCropPicSaveFilePath(Environment.getExternalStorageDirectory().toString() +
                        File.separator + "MarsCrop" + File.separator)
                .showBottomView(false)
                .pick(context, listener);


    }


    public static void enterCollect(Activity context) {
        Intent intent = new Intent(context, CollectActivity.class);
        context.startActivity(intent);
        UIUtils.start2LeftActivityAnimation(context);
    }

    public static void enterPersonPage(Activity context, String userId, String from) {
        // from is only logged to trace which screen called this; PersonPageActivity receives only
        // userId.
        LogUtils.e("enterPersonPage", "from:" + from);
        Intent intent = new Intent(context, PersonPageActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
        UIUtils.start2LeftActivityAnimation(context);
    }

    public static void enterPersonPage(Application context, String userId) {
        Intent intent = new Intent(context, PersonPageActivity.class);
        // 非Activity的Context启动页面需要新任务栈
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    public static void enterAttention(Activity context, String userId, @CardItemType int cardItemType) {
        Intent intent = new Intent(context, AttentionListActivity.class);
        intent.putExtra("cardItemType", cardItemType);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
        UIUtils.start2LeftActivityAnimation(context);
    }

    public static void enterNewListAct(Activity context, @CardItemType int cardItemType) {
        Intent intent = new Intent(context, MyNewListActivity.class);
        intent.putExtra("cardItemType", cardItemType);
        context.startActivity(intent);
        UIUtils.start2LeftActivityAnimation(context);
    }

    /**
     * Same extra as the Activity overload; the flag is what lets the Application context start it.
     */
    public static void enterNewListAct(Application application, @CardItemType int cardItemType) {
        Intent intent = new Intent(application, MyNewListActivity.class);
        intent.putExtra("cardItemType", cardItemType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }

    public static void enterReportAct(Activity context, @ReportFragment.REPORT_TYPE int reportType, String id, String from) {
        // from is only written to the log and is not put into the Intent.
        Log.d("enterReportAct", "from:" + from + "id:" + id + "reportType:" + reportType);
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("reportType", reportType);
        intent.putExtra("id", id);
        context.startActivity(intent);
        UIUtils.start2LeftActivityAnimation(context);
    }

    public static void enterSecurityAct(Activity context) {
        Intent intent = new Intent(context, SecurityActivity.class);
        context.startActivity(intent);
        UIUtils.start2LeftActivityAnimation(context);
    }

    public static void enterNotifySett(Activity context) {
        Intent intent = new Intent(context, NotifySettActivity.class);
        context.startActivity(intent);
        UIUtils.start2LeftActivityAnimation(context);
    }

    public static void enterMain(Application context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void enterMain(Activity context) {
        Intent intent = new Intent(context, MainActivity.class);
        // This overload also adds FLAG_ACTIVITY_NEW_TASK, and then calls
        // overridePendingTransition(0, 0) so MainActivity appears with no animation.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        context.overridePendingTransition(0, 0);
    }


    public static void enterCmt(Activity context, String userId, String postId, long cmtCount) {

        // The event is posted before startActivity, so EventBus subscribers get
        // ON_ONE_CMT_ACTIVITY_SHOW before CmtActivity is created; both payload strings are empty.
        POEventBus eventBus = POEventBus.create(EventConstant.ON_ONE_CMT_ACTIVITY_SHOW, "", "");
        EventBus.getDefault().post(eventBus);
        Intent intent = new Intent(context, CmtActivity.class);
        intent.putExtra("post_id", postId);
        intent.putExtra("cmt_count", cmtCount);
        intent.putExtra("user_id", userId);
        context.startActivity(intent);
        UIUtils.startBottom2TopActivityAnimation(context);
    }

    /**
     * 进入评论详情
     */
    public static void enterCmtDetail(FragmentActivity context, String postId, String userId,
                                      String topic, long cmtCount, SecondLevelCmtBean secondLevelCmtBean) {

        // Key mapping: cmt_id carries topic, the "topic" key carries the SecondLevelCmtBean, and
        // the ids use snake_case keys like enterCmt.
        Intent intent = new Intent(context, CmtDetailActivity.class);
        intent.putExtra("cmt_id", topic);
        intent.putExtra("cmt_count", cmtCount);
        intent.putExtra("topic", secondLevelCmtBean);
        intent.putExtra("user_id", userId);
        intent.putExtra("post_id", postId);
        context.startActivity(intent);
        UIUtils.startRight2LeftActivityAnimation(context);
    }


    /**
     * 进入分享
     */
    public static void enterShareActImp(Activity context, ShareInfo shareInfo, int type) {
        Intent intent = new Intent(context, ShareActivityImpl.class);
        intent.putExtra("show_type_key", type);
        intent.putExtra("shareInfo", shareInfo);
        // Request code 100 returns to the caller when the share screen closes; the (0, 0) pair
        // turns off the transition.
        context.startActivityForResult(intent, 100);
        context.overridePendingTransition(0, 0);
    }

    public static void enterChangePhoneAct(Activity context, int type) {
        Intent intent = new Intent(context, ChangePhoneAct.class);
        // The key comes from a constant on ChangePhoneAct, so the writer and the reader share one
        // name. Request code 35 identifies the result.
        intent.putExtra(ChangePhoneAct.TYPE_TYPE_KEY, type);
        context.startActivityForResult(intent,
                35);
        UIUtils.startRight2LeftActivityAnimation(context);
    }

    public static void enterFeedBack(Activity context) {
        context.startActivity(new Intent(context, FeedBackAct.class));
        UIUtils.startRight2LeftActivityAnimation(context);
    }

    public static void enterLoginStep2(Activity context, String phone, String code) {
        Intent intent = new Intent(context, LoginActivityStep2.class);
        // Phone goes under PHONE_NUMBER_KEY and code under TYPE_KEY; request code 547 reports back
        // to the caller.
        intent.putExtra("PHONE_NUMBER_KEY", phone);
        intent.putExtra("PHONE_NUMBER_KEY", phone);
        intent.putExtra("TYPE_KEY", code);
        context.startActivityForResult(intent, 547);
        UIUtils.startBottom2TopActivityAnimation(context);
    }

}
