/*
 * Shows a bottom-anchored sheet for a post, offering share targets, copy link, report and delete.
 * Each share button stores its target in sharetype and calls clickShare. The first tap fetches
 * share details through the presenter, and getShareInfoSuccess merges them into shareInfo, sets
 * isRequest and calls goToShare; later taps go straight to goToShare. Image-based targets load the
 * cover with Glide into the static shareBitMap, shrinking it when large, before Router opens the
 * share screen. When that screen returns, onActivityResult closes this one. The activity posts
 * show and finish events on EventBus and listens for login changes to toggle report versus delete.
 */
package com.jalnonex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnonex.Interface.UserStateImp;
import com.jalnonex.POEventBus;
import com.jalnonex.R;
import com.jalnonex.base.EventConstant;
import com.jalnonex.contract.DelPostContract;
import com.jalnonex.contract.GetShareInfoContract;
import com.jalnonex.data.ShareInfo;
import com.jalnonex.data.ShareInfoData;
import com.jalnonex.presenter.DelPostPresenter;
import com.jalnonex.presenter.GetPostShareInfoPresenter;
import com.jalnonex.rx.FilterObserver;
import com.jalnonex.utils.PreferenceUtils;
import com.jalnonex.utils.Router;
import com.jalnonex.utils.ToastUtils;
import com.jalnonex.utils.ToolUtil;
import com.jalnonex.utils.UIUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jakewharton.rxbinding2.view.RxView;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：此Activity 的目的是为了显示Dialog 的全局显示
 */
public class ShareActivity extends Activity implements DelPostContract.View,GetShareInfoContract.View {

    /**
     * Intent key for the section layout. initView reads 103, 104 or 105 from it, and any other
     * value, including the default 0, shows every section.
     */
    public static final String SHOW_TYPE_KEY = "show_type_key";
    /**
     * Values for the SHARE_MEDIA_KEY extra. When the extra is absent, getIntentData falls back to
     * SHARE_VIDEO_LIST_TYPE.
     */
    public static final int SHARE_PERSONALPAGE_TYPE = 100;
    public static final int SHARE_VIDEO_LIST_TYPE = 101;
    public static final int SHARE_VIDEO_DETAIL_TYPE = 102;
    public static final int SHOW_MORE_TYPE = 103;
    public static final int SHOW_SHARE_TYPE = 104;
    public static final int SHOW_LIST_MORE_TYPE = 105;
    public static final String SHARE_INFO_KEY = "shareInfo";

    /**
     * Static so the bitmap outlives this instance. getImageAndShare fills it, and finish recycles
     * it.
     */
    public static Bitmap shareBitMap;

    ImageView bg;
    LinearLayout normalLayout;
    LinearLayout shareLayout;
    LinearLayout shareDialogMoment;
    LinearLayout shareDialogWechat;
    LinearLayout shareDialogWeibo;
    LinearLayout shareDialogQq;
    LinearLayout shareDialogQzone;
    LinearLayout shareDialogCopylink;
    LinearLayout shareDialogReport;
    TextView shareDialogCancel;
    LinearLayout moreLayout;
    private boolean isDestroy;

    public static final String SHARE_MEDIA_KEY = "share_media_key";

    /**
     * Codes passed to getImageAndShare: shareWX receives MOMENT or WECHAT, and shareWeibo passes
     * SINA.
     */
    public static final int MOMENT = 11;
    public static final int SINA = 10;
    public static final int WECHAT = 12;
    public static final int QQ = 13;
    public static final int QZONE = 14;

    //因为此处有不同的界面需要分享，类型需要指定
    private int shareMedia;
    ShareInfo shareInfo;
    private int showType;
    private View share_dialog_delete_post;

    //------------------------------------------微信分享参数----------------------------------------------------------
    private IWXAPI wxApi;
    int platform;
    private int mExtarFlag = 0;
    /**
     * Values that sharetype takes. It stays -1 until a share or copy button is tapped, and
     * goToShare matches nothing while it is -1.
     */
    private int type_wx = 0, type_qq = 1, type_wb = 3, type_pyq = 4,type_qqz = 5,type_copy = 6;
    private int sharetype = -1;
    /**
     * Becomes true after the first successful share-info fetch, so later taps skip the network
     * call in clickShare.
     */
    private boolean isRequest = false;
    /**
     * Assigned only in the copy-link click handler, just before clickShare. The copy branch of
     * goToShare relies on it being set there.
     */
    private ClipboardManager cm = null;
    //-----------------------------------------QQ分享------------------------------------------------------
    private Tencent tencent;

    //-----------------------------------------微博分享------------------------------------------------------
    private IWeiboShareAPI mWeiboShareAPI;
    private String shareTitle;
    private String videoUrl;
    private String shareDesc;
    private String shareDesUrl;
    private String shareImgurl;
    private String clipText;
    /**
     * Both presenters hold this activity as their view and report back through the contract
     * callbacks below.
     */
    DelPostPresenter delPostPresenter = new DelPostPresenter(this);
    GetPostShareInfoPresenter getPostShareInfoPresenter = new GetPostShareInfoPresenter(this);



    /**
     * The show event is posted before the activity starts. The context is cast to Activity for the
     * animation, so callers must pass an Activity. Only the share info is put in the intent, so
     * both the media type and show type fall back to their defaults.
     */
    public static void showShareView(Context context, ShareInfo shareInfo) {
        POEventBus poEventBus = POEventBus.create(EventConstant.ON_SHARE_ACTIVITY_SHOW,"","");
        EventBus.getDefault().post(poEventBus);

        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra(SHARE_INFO_KEY, shareInfo);
        context.startActivity(intent);
        UIUtils.startBottom2TopActivityAnimation((Activity) context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On API 26 only, for a translucent or floating window, clears the requested orientation
        // before super.onCreate runs. setRequestedOrientation below skips the same case.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            fixOrientation();
        }

        super.onCreate(savedInstanceState);
        // The registration is needed for onEventLoginThread, and onDestroy removes it.
        EventBus.getDefault().register(this);
        setFinishOnTouchOutside(true);
        setContentView(R.layout.sharedialog_layout);

        // Intent data must be read first because initView branches on shareMedia, showType and
        // shareInfo.
        getIntentData();
        initView();
        initWindow();

    }

    private void getIntentData() {
        Intent intent = getIntent();
        shareMedia = intent.getIntExtra(SHARE_MEDIA_KEY, SHARE_VIDEO_LIST_TYPE);
        shareInfo = (ShareInfo) intent.getSerializableExtra(SHARE_INFO_KEY);
        showType = intent.getIntExtra(SHOW_TYPE_KEY, 0);

    }

    /**
     * Pins the window to the bottom at full width and content height, which gives the sheet its
     * shape.
     */
    private void initWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        p.gravity = Gravity.BOTTOM;
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);
    }


    public void initView() {
        bg = findViewById(R.id.bg);
        normalLayout = findViewById(R.id.normal_layout);
        shareLayout = findViewById(R.id.share_layout);
        moreLayout = findViewById(R.id.more_layout);
        shareDialogMoment = findViewById(R.id.share_dialog_moment);
        shareDialogWechat = findViewById(R.id.share_dialog_wechat);
        shareDialogWeibo = findViewById(R.id.share_dialog_weibo);
        shareDialogQq = findViewById(R.id.share_dialog_qq);
        shareDialogQzone = findViewById(R.id.share_dialog_qzone);
        shareDialogCopylink = findViewById(R.id.share_dialog_copylink);
        shareDialogReport = findViewById(R.id.share_dialog_report);
        shareDialogCancel = findViewById(R.id.share_dialog_cancel);
        share_dialog_delete_post = findViewById(R.id.share_dialog_delete_post);

        // Every branch assigns the same value, so clipText is the desUrl whenever shareInfo is
        // non-null, whatever the media type.
        if (shareMedia == SHARE_PERSONALPAGE_TYPE) {
            if (shareInfo != null) clipText = shareInfo.getDesUrl();

        } else if (shareMedia == SHARE_VIDEO_LIST_TYPE) {
            if (shareInfo != null) clipText = shareInfo.getDesUrl();

        } else {
            if (shareInfo != null) clipText = shareInfo.getDesUrl();
        }

        //根据显示类型切换各区域的可见性
        if (showType == SHOW_SHARE_TYPE) {
            normalLayout.setVisibility(View.VISIBLE);
            shareLayout.setVisibility(View.VISIBLE);
            moreLayout.setVisibility(View.GONE);
        } else if (showType == SHOW_MORE_TYPE) {
            normalLayout.setVisibility(View.VISIBLE);
            shareLayout.setVisibility(View.GONE);
            moreLayout.setVisibility(View.GONE);
        }else if (showType == SHOW_LIST_MORE_TYPE) {
            normalLayout.setVisibility(View.GONE);
            shareLayout.setVisibility(View.VISIBLE);
            moreLayout.setVisibility(View.VISIBLE);
        } else {
            normalLayout.setVisibility(View.VISIBLE);
            shareLayout.setVisibility(View.VISIBLE);
            moreLayout.setVisibility(View.VISIBLE);
        }

        // throttleFirst lets the first tap through and drops further taps for one second. The same
        // throttle is applied to every button below.
        RxView.clicks(bg).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            finish();
        });

        RxView.clicks(shareDialogMoment).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // When the client package is missing, the handler toasts and returns before sharetype
            // changes, so no fetch starts.
            if(!ToolUtil.packages("com.tencent.mm")){
                ToastUtils.showToast(UIUtils.getContext(), "请安装微信客户端后再分享哦");
                return;
            }
            sharetype = type_pyq;
            clickShare();
        });

        RxView.clicks(shareDialogWechat).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            if(!ToolUtil.packages("com.tencent.mm")){
                ToastUtils.showToast(UIUtils.getContext(), "请安装微信客户端后再分享哦");
                return;
            }
            sharetype = type_wx;
            clickShare();
        });
        // This target has no installed-client check and always goes on to clickShare.
        RxView.clicks(shareDialogWeibo).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            sharetype = type_wb;
            Log.d("sharetype","sharetype252:"+sharetype);
            clickShare();
        });
        RxView.clicks(shareDialogQq).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            if(!ToolUtil.packages("com.tencent.mobileqq")){
                ToastUtils.showToast(UIUtils.getContext(), "请安装QQ客户端后再分享哦");
                return;
            }
            sharetype = type_qq;
            clickShare();
        });
        RxView.clicks(shareDialogQzone).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            if(!ToolUtil.packages("com.tencent.mobileqq")){
                ToastUtils.showToast(UIUtils.getContext(), "请安装QQ客户端后再分享哦");
                return;
            }
            sharetype = type_qqz;
            clickShare();

        });
        RxView.clicks(shareDialogCancel).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            finish();
        });

        // Copying is deferred: the link is written to the clipboard in goToShare, only after the
        // share info has been fetched.
        RxView.clicks(shareDialogCopylink).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            sharetype = type_copy;
            cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            clickShare();

        });
        RxView.clicks(shareDialogReport).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // A logged-out user is sent to login and the sheet stays open. When logged in, the
            // report screen opens with the post id and the sheet closes. A null shareInfo does
            // nothing.
            if(!PreferenceUtils.isLogin()){
                Router.enterLogin(this);
            }else {
                if(shareInfo != null){
                    Router.enterReportAct(this,0, shareInfo.getPostId(),"ShareActivity");
                    finish();
                }
            }


        });

        // Only the positive button calls the presenter. The outcome arrives in deletePostSuccess
        // or deletePostFail.
        RxView.clicks(share_dialog_delete_post).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.AlertDialogExt);
            builder.setTitle("提示");
            builder.setMessage("您确定要删除该帖子吗？");
            builder.setNegativeButton("取消", null);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(shareInfo != null){
                        delPostPresenter.delPost(shareInfo.getPostId());
                    }

                }
            });
            builder.show();
        });
        // Without share info, changeView is skipped, so the report and delete items keep their
        // layout visibility.
        if (shareInfo == null) return;

        changeView();


    }

    /**
     * UserStateImp compares the login state with the post author's suid. Only the author sees
     * delete; everyone else, logged in or not, sees report. onEventLoginThread runs this again
     * after a login change.
     */
    private void changeView() {
        //根据帖子作者判断是否是自己的帖子
        UserStateImp.loginStateDeal(new UserStateImp.LoginStateCallback() {
            @Override
            public void loginedAndSelf() {//登录且该帖子是自己的：只显示删除帖子
                share_dialog_delete_post.setVisibility(View.VISIBLE);
                shareDialogReport.setVisibility(View.GONE);

            }

            @Override
            public void loginedAndNoSelf() {//登录且该帖子不是自己的：只显示举报
                share_dialog_delete_post.setVisibility(View.GONE);
                shareDialogReport.setVisibility(View.VISIBLE);

            }

            @Override
            public void unLogin() {//未登录：只显示举报
                share_dialog_delete_post.setVisibility(View.GONE);
                shareDialogReport.setVisibility(View.VISIBLE);
            }
        }, shareInfo.getSuid());
    }

    /**
     * 删除帖子成功
     */
    @Override
    public void deletePostSuccess(String message) {
        UIUtils.showToast("删除成功");
        if(shareInfo != null){
            // Broadcasts DELETE_POST with the post id so other screens can react, then closes the
            // sheet.
            final POEventBus poEventBus = new POEventBus(EventConstant.DELETE_POST, shareInfo.getPostId(), "");
            //发送给别的界面
            EventBus.getDefault().post(poEventBus);
        }
        finish();

    }

    @Override
    public void deletePostFail(String finalMessage) {
        UIUtils.showToast("删除失败");
    }

    @Override
    public boolean isDestroy() {
        // On API 17 and above the platform state is used; on older versions the flag set in
        // onDestroy is returned.
        if (Build.VERSION.SDK_INT >= 17) {
            return isDestroyed();
        }
        return isDestroy;
    }



    @Override
    public void getShareInfoSuccess(ShareInfoData shareResult) {
        // Overwrites shareInfo with the server's slogan, redirect URL, cover and title, plus fixed
        // anchor and status values. The post title copies the title set just before it. The merged
        // data is then kept for later taps because isRequest is set.
        shareInfo.setAnchorname("百搭");
        shareInfo.setAttendStatus(1);
        shareInfo.setCollectionStatus(1);
        shareInfo.setDescText(shareResult.share_info.slogan);
        shareInfo.setDesUrl(shareResult.share_info.redirect_url);
        shareInfo.setImgUrl(shareResult.share_info.cover_url);
        shareInfo.setTitle(shareResult.share_info.title);
        shareInfo.setPostTitle(shareInfo.getTitle());
        isRequest = true;
        goToShare();
    }

    private void goToShare() {
        // The two messaging targets set platform to 2 or 3 and load the image first. The QQ and
        // Qzone types open the share screen directly without an image. Weibo loads the image
        // through shareWeibo, and copy writes desUrl to the clipboard.
        if (sharetype == type_wx) {
            platform = 2;
            shareWX(WECHAT);
        } else if (sharetype == type_qq) {
            Router.enterShareActImp(this,shareInfo,sharetype);
        } else if (sharetype == type_wb) {
            Log.d("sharetype","sharetype424:"+sharetype);
            shareWeibo("type_wb");
        } else if (sharetype == type_pyq) {
            platform = 3;
            shareWX(MOMENT);
        }else if (sharetype == type_qqz) {
            Router.enterShareActImp(this,shareInfo,sharetype);
        }else if(sharetype == type_copy){
            if (shareInfo != null) {
                cm.setText(shareInfo.getDesUrl());
                ToastUtils.showToast(UIUtils.getContext(), "复制链接成功");

            }

        }


    }

    @Override
    public void getShareInfoafeApiException(FilterObserver.ApiException e) {
        // isRequest stays false on failure, so the next tap retries the fetch.
        UIUtils.showToast("复制链接失败");

    }

    @Override
    public void getShareInfoSafeFail(Throwable t) {
        // Same handling as the API-exception path: a toast, and the next tap fetches again.
        UIUtils.showToast("复制链接失败");
    }


    /**
     * 微博分享
     */
     public void shareWeibo(String tag) {
        // videoUrl is filled only for the list and detail video types; the personal-page type sets
        // only the title and description.
        if(shareInfo == null){
            return;
        }
        shareDesUrl =  shareInfo.getDesUrl();
        shareImgurl =  shareInfo.getImgUrl();
        if (shareMedia == SHARE_VIDEO_LIST_TYPE || shareMedia == SHARE_VIDEO_DETAIL_TYPE) {//视频首页和详情分享
            shareTitle =  shareInfo.getTitle();
            shareDesc=  shareInfo.getDescText();
            videoUrl =  shareInfo.getVideoUrl();
        } else { //个人主页分享
            shareTitle =  shareInfo.getTitle();
            shareDesc=  shareInfo.getDescText();

        }
         getImageAndShare(SINA);
    }



    //---------------------------------------------微信分享-----------------------------------------------------
    /**
     * 微信分享
     */
    private void shareWX(int shareType) {

        getImageAndShare(shareType);

    }

    /**
     * 加载分享图片，完成后跳转到分享页
     */
    private void getImageAndShare(int shareType) {
        // The cover drawable is drawn onto an ARGB_8888 bitmap at its intrinsic size. If its PNG
        // encoding exceeds 1024*240 = 245,760 bytes, it is re-encoded as JPEG at quality 50. If
        // the load fails, the share screen still opens, and shareBitMap is left unassigned by this
        // call.
        if(shareInfo == null){
            return;
        }
        shareImgurl =  shareInfo.getImgUrl();
        Glide.with(this)
                .load( shareInfo.getImgUrl())
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        shareBitMap =  Bitmap.createBitmap(resource.getIntrinsicWidth(), resource.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas( shareBitMap);
                        resource.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        resource.draw(canvas);
                        int size = Bitmap2Bytes(shareBitMap).length;
                        if (size > 1024*240){
                            //图片过大时压缩
                            shareBitMap = compress(shareBitMap);
                        }

                        Log.d("sharetype","sharetype4498:"+sharetype);
                        Router.enterShareActImp(ShareActivity.this,shareInfo,sharetype);

                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);

                        android.util.Log.d("getImageAndShare","onLoadFailed");
                        Router.enterShareActImp(ShareActivity.this,shareInfo,sharetype);
                    }
                });

    }


    @Override
    public void finish() {
        // The finish event is posted, the static bitmap is recycled and the close transition is
        // disabled with 0,0.
        super.finish();
        POEventBus poEventBus = POEventBus.create(EventConstant.ON_SHARE_ACTIVITY_FINISH,"","");
        EventBus.getDefault().post(poEventBus);

        if(shareBitMap != null && !shareBitMap.isRecycled()) shareBitMap.recycle();

        overridePendingTransition(0,0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.isDestroy = true;
        EventBus.getDefault().unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoginThread(POEventBus poEventBus) {
        // A login change re-runs changeView so the report and delete items match the new state,
        // but only when there is share info.
        if (poEventBus.getId() == EventConstant.LOGIN_STATE_CHANGED && shareInfo != null) {
            changeView();
        }

    }


    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Orientation requests are ignored in the same API-26 translucent case that onCreate
        // handles.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O
                && isTranslucentOrFloating()) {
            return;//Do not set requested orientation.
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        // Reads the internal Window styleable array by reflection and calls the hidden
        // ActivityInfo check on it. Any exception yields false. The TypedArray is recycled in the
        // finally block even when the invoke throws.
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable")
                    .getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            try {
                Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating",
                        TypedArray.class);
                m.setAccessible(true);
                isTranslucentOrFloating = (boolean) m.invoke(null, ta);
                m.setAccessible(false);
            } finally {
                ta.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    private boolean fixOrientation() {
        try {
            // Sets screenOrientation on the activity's private ActivityInfo to -1, the unspecified
            // value. It returns true on success, but onCreate ignores the return value.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = -1;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * PNG is lossless, so the quality of 100 has no effect. The bytes are used only to measure
     * size against the limit.
     */
    private byte[] Bitmap2Bytes(Bitmap bitmap){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }


    /**
     * Round-trips the image through a JPEG at quality 50 and returns the newly decoded bitmap in
     * place of the argument.
     */
    private Bitmap compress(Bitmap bitmap){
        Log.d("compresscompress","compress");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        bitmap = BitmapFactory.decodeStream(isBm, null, null);
        return bitmap;
    }

    private void getShareResult() {
        if (shareInfo == null)
            return;
        // The response arrives in getShareInfoSuccess or one of the two failure callbacks.
        getPostShareInfoPresenter.getShareInfo(shareInfo.getPostId());

    }

    /**
     * Only the first tap fetches from the server; after a successful fetch, taps dispatch straight
     * from the cached shareInfo.
     */
    private void clickShare(){
        if (isRequest){
            goToShare();
        }else {
            getShareResult();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returning result closes the sheet, whatever the requestCode or resultCode.
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }


    @Override
    public void showToast(String s) {

    }

    @Override
    public void loginOut() {

    }

    @Override
    public void onOperationPostHasNetwork() {

    }
}
