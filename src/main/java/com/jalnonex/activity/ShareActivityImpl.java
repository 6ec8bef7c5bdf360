/*
 * Runs a single share of one ShareInfo item to WeChat (chat or Moments), QQ, Qzone or Weibo.
 * onCreate reads the intent extras and a static thumbnail, then goToShare picks the platform from
 * sharetype and hands a built request to that platform's SDK. Results come back by different
 * routes: Weibo through onNewIntent into onResponse, QQ and Qzone through onActivityResult into
 * the IUiListener fields, and WeChat through EventBus events. A success reports the post id to the
 * server with pushShareResult. The lifecycle timers in onResume and onRestart close the activity
 * if it regains focus with no result.
 */
package com.jalnonex.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import com.jalnonex.POEventBus;
import com.jalnonex.R;
import com.jalnonex.ThridSsoApplication;
import com.jalnonex.base.BaseApplication;
import com.jalnonex.contract.BaseContract;
import com.jalnonex.data.HttpBean;
import com.jalnonex.data.ShareInfo;
import com.jalnonex.rx.FilterObserver;
import com.jalnonex.rx.RetrofitManager;
import com.jalnonex.utils.LogUtils;
import com.jalnonex.utils.StatusBarUtil;
import com.jalnonex.utils.UIUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShareActivityImpl extends AppCompatActivity implements IWeiboHandler.Response ,BaseContract.View {
    int platform;

    public static final String SHARE_TYPE = "show_type_key";
    public static final String SHARE_MEDIA_KEY = "share_media_key";
    public static final String SHARE_INFO_KEY = "shareInfo";
    public static final String SHARE_BIMAP = "shareBitmap";
    public static final int SHARE_VIDEO_LIST_TYPE = 101;//列表界面分享
    public static final int SHARE_VIDEO_DETAIL_TYPE = 102;//详情界面分享
    public static final int SINA = 10;
    public static final int MOMENT = 11;
    public static final int WECHAT = 12;
    public static final int QQ = 13;
    public static final int QZONE = 14;
    private IWeiboShareAPI mWeiboShareAPI;
    private IWXAPI wxApi;
    private String shareTitle;
    private String shareDesc;
    private String shareImgurl;
    private String shareDesUrl;
    private String videoUrl;
    private boolean isDestroy;
    private int shareMedia;
    private int showType;
    private ShareInfo shareInfo;
    private Bitmap bitmap;
    private Tencent tencent;
    /**
     * Bit flags sent as "cflag" with QQ shares; shareToQQ ORs in 2, and the field keeps that bit
     * across calls.
     */
    private int mExtarFlag = 0;
    /**
     * The type_* values are matched against the SHARE_TYPE extra in goToShare; the value 2 has no
     * branch, so it starts no share.
     */
    private int type_wx = 0;//微信
    private int type_qq = 1;//qq
    private int type_wb = 3;//微博
    private int type_pyq = 4;//朋友圈
    private int type_qqz = 5;//qq空间
    private int sharetype = -1;
    /**
     * True between onResume and onPause; the delayed checks in onResume and onRestart read it to
     * tell whether this activity is in the foreground.
     */
    private boolean isResume;
    private boolean isRequest = false;
    private String TAG = "ShareActivityImplTAG";
    /**
     * Set only by shareWechat and cleared by the first onRestart after it, so the 200 ms check
     * there runs once per WeChat chat share.
     */
    private boolean isSharing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar is made translucent and touch-outside-to-finish is enabled before
        // super.onCreate.
        StatusBarUtil.setTranslucentStatus(this);
        setFinishOnTouchOutside(true);
        super.onCreate(savedInstanceState);
        // Registration must stay paired with the unregister in onDestroy, or EventBus keeps a
        // reference to the finished activity.
        EventBus.getDefault().register(this);
        // Must come before goToShare, which needs sharetype, shareMedia and shareInfo already set.
        getIntentData();
        Log.d(TAG, "onCreate:" + sharetype);
        goToShare();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // If no Weibo API has been created yet, the application-level one is used, so a returning
        // Weibo intent can still be handled after the activity was recreated.
        if (mWeiboShareAPI == null) {
            mWeiboShareAPI = ThridSsoApplication.getWeiboApi();
        }
        // Dispatches the Weibo result in the intent to onResponse of this activity.
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    /**
     * 获取intent传值
     */
    private void getIntentData() {
        Intent intent = getIntent();
        // Missing extras fall back to SHARE_VIDEO_LIST_TYPE for the media type and to 0 for
        // sharetype; 0 equals type_wx, so an intent without SHARE_TYPE shares to a WeChat chat.
        shareMedia = intent.getIntExtra(SHARE_MEDIA_KEY, SHARE_VIDEO_LIST_TYPE);
        shareInfo = (ShareInfo) intent.getSerializableExtra(SHARE_INFO_KEY);
        sharetype = intent.getIntExtra(SHARE_TYPE, 0);
        // bitmap从静态变量获取
        bitmap = ShareActivity.shareBitMap;
    }

    /**
     * 分享
     */
    private void goToShare() {
        Log.d(TAG, "sharetype:" + sharetype);
        // The numbers passed to shareWX and shareQQ equal WECHAT (12), MOMENT (11), QQ (13) and
        // QZONE (14), which the platform methods compare against. A sharetype with no branch
        // starts nothing, and the onResume timer then closes the activity.
        if (sharetype == type_wx) {
            Log.d(TAG, "shareWX");
            platform = 2;
            shareWX(12);
        } else if (sharetype == type_qq) {
            Log.d(TAG, "shareQQ");
            shareQQ(13);
        } else if (sharetype == type_wb) {
            Log.d(TAG, "shareWeibo");
            shareWeibo("type_wb");
        } else if (sharetype == type_pyq) {
            Log.d(TAG, "shareWX");
            platform = 3;
            shareWX(11);
        } else if (sharetype == type_qqz) {
            Log.d(TAG, "shareQQ");
            shareQQ(14);
        }

    }

    /**
     * 微博分享
     */
    public void shareWeibo(String type) {
        // Without share data nothing is sent and the activity stays open until the onResume timer
        // finishes it.
        if (shareInfo == null) {
            return;
        }
        shareDesUrl = shareInfo.getDesUrl();
        shareImgurl = shareInfo.getImgUrl();
        // Only the video media types also load videoUrl, which getVideoObj needs; title and
        // description are read the same way in both branches.
        if (shareMedia == SHARE_VIDEO_LIST_TYPE || shareMedia == SHARE_VIDEO_DETAIL_TYPE) {
            shareTitle = shareInfo.getTitle();
            shareDesc = shareInfo.getDescText();
            videoUrl = shareInfo.getVideoUrl();
        } else {
            shareTitle = shareInfo.getTitle();
            shareDesc = shareInfo.getDescText();
        }
        getImageAndShare(SINA);
    }

    /**
     * 根据平台分享
     *
     * @param id
     */
    private void getImageAndShare(int id) {
        // Routes by the platform constant; QQ and Qzone never reach this method, and any other id
        // sends nothing.
        if (shareInfo == null) {
            return;
        }
        if (id == SINA) {
            shareToWeibo();
        } else if (id == WECHAT) {
            shareWechat();
        } else if (id == MOMENT) {
            shareMoment();
        }
    }

    /**
     * 发起微博分享请求
     */
    public void shareToWeibo() {
        Log.d("shareWeiboshareWeibo", "shareToWeibo");
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.textObject = getTextObj();
        // Video media types get a VideoObject with the thumbnail and video URLs; all other types
        // get a WebpageObject.
        if (shareMedia == SHARE_VIDEO_LIST_TYPE || shareMedia == SHARE_VIDEO_DETAIL_TYPE) {
            weiboMessage.mediaObject = getVideoObj();
        } else {
            weiboMessage.mediaObject = getWebpageObj();
        }

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as the transaction id of the request.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        share(request);
    }

    /**
     * Creates and registers the Weibo API on first use and returns the same instance afterwards.
     */
    public IWeiboShareAPI getWeiboAPI() {
        if (mWeiboShareAPI == null) {
            registerAPI();
        }
        return mWeiboShareAPI;
    }

    public void registerAPI() {
        if (mWeiboShareAPI == null) {
            mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
            mWeiboShareAPI.registerApp();
        }
    }

    private void share(SendMultiMessageToWeiboRequest request) {
        // The stored access token is read from the application context; when none is stored, an
        // empty token is passed to sendRequest.
        AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(BaseApplication.application);
        String token = "";
        if (accessToken != null) {
            token = accessToken.getToken();
        }
        getWeiboAPI().sendRequest(this, request, authInfo, token, new WeiboAuthListener() {
            @Override
            public void onComplete(Bundle bundle) {
                Log.d("sendRequestWeb", "bundle:" + bundle.toString());
            }


            @Override
            public void onWeiboException(WeiboException e) {
                // An SDK exception shows the failure toast and closes the activity; onComplete
                // only logs and onCancel does nothing, so those cases end through onResponse or
                // the lifecycle timers.
                Log.d("sendRequestWeb", "WeiboException:" + e.getMessage());
                UIUtils.showToast("分享失败");
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 创建文本消息对象。
     *
     * @return 文本消息对象。
     */
    private TextObject getTextObj() {
        TextObject textObject = new TextObject();
        // The Weibo text uses the post title, not shareTitle.
        textObject.text = shareInfo.getPostTitle();
        return textObject;
    }

    /**
     * 创建图片消息对象。
     *
     * @return 图片消息对象。
     */
    private ImageObject getImageObj(Bitmap bitmap) {
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(bitmap);
        return imageObject;
    }

    /**
     * 创建多媒体（视频）消息对象。
     *
     * @return 多媒体（视频）消息对象。
     */
    private VideoObject getVideoObj() {
        VideoObject videoObject = new VideoObject();
        videoObject.identify = Utility.generateGUID();
        videoObject.title = shareTitle;
        videoObject.description = shareDesc;
        // 设置缩略图
        ByteArrayOutputStream os = null;
        try {
            // The thumbnail is compressed to JPEG at quality 85 into a stream that is closed
            // afterwards; the thumbnail itself is set from the bitmap below.
            os = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, os);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        videoObject.setThumbImage(bitmap);
        videoObject.actionUrl = shareDesUrl;
        videoObject.dataUrl = videoUrl;
        videoObject.dataHdUrl = videoUrl;
        videoObject.duration = 10;
        videoObject.defaultText = shareTitle + shareDesUrl;
        return videoObject;
    }

    /**
     * 创建多媒体（网页）消息对象。
     *
     * @return 多媒体（网页）消息对象。
     */
    private WebpageObject getWebpageObj() {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        // For a webpage the title is the share title followed by the link, and the description is
        // the plain title.
        mediaObject.title = shareTitle + shareDesUrl;
        mediaObject.description = shareTitle;
        // 设置缩略图
        mediaObject.setThumbImage(bitmap);
        mediaObject.actionUrl = shareDesUrl;
        mediaObject.defaultText = shareTitle + shareDesUrl;
        return mediaObject;
    }


    @Override
    public void onResponse(BaseResponse baseResponse) {
        // The finally block closes the activity after every response, including a null one or one
        // that throws.
        try {
            if (baseResponse != null) {
                try {
                    // Code 0 shows success and reports the share to the server; code 2 shows the
                    // failure toast; any other code shows no toast.
                    switch (baseResponse.errCode) {
                        case 0:
                            UIUtils.showToast("分享成功");
                            pushShareResult();
                            break;
                        case 2:
                            UIUtils.showToast("分享失败");
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } finally {
            finish();
        }
    }

    /**
     * Each callback ends with finish, so one QQ result always closes the activity; only onComplete
     * reports the share to the server.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            finish();
        }

        @Override
        public void onComplete(Object o) {
            UIUtils.showToast("分享成功");
            pushShareResult();
            finish();
        }

        @Override
        public void onError(UiError uiError) {
            UIUtils.showToast("分享失败");
            finish();
        }
    };
    /**
     * Used for Qzone shares and also by doShareToQQ and by onActivityResult for request code
     * 10104.
     */
    IUiListener qqZoneShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            finish();
        }

        @Override
        public void onComplete(Object o) {
            UIUtils.showToast("分享成功");
            pushShareResult();
            finish();
        }

        @Override
        public void onError(UiError uiError) {
            UIUtils.showToast("分享失败");
            finish();
        }
    };

    /**
     * 判断是qqz还是qq
     *
     * @param id
     */
    private void shareQQ(int id) {
        // shareInfo is read without a null check here, unlike in the WeChat and Weibo paths.
        tencent = ThridSsoApplication.getTencentApi();
        shareImgurl = shareInfo.getImgUrl();
        if (id == QQ) {
            // Both branches read the same three fields, so the media type does not change what QQ
            // receives.
            if (shareMedia == SHARE_VIDEO_LIST_TYPE || shareMedia == SHARE_VIDEO_DETAIL_TYPE) {
                shareTitle = shareInfo.getTitle();
                shareDesc = shareInfo.getDescText();
                shareDesUrl = shareInfo.getDesUrl();
            } else {
                shareTitle = shareInfo.getTitle();
                shareDesc = shareInfo.getDescText();
                shareDesUrl = shareInfo.getDesUrl();
            }
            shareToQQ();
        } else if (id == QZONE) {
            shareTitle = shareInfo.getTitle();
            if (shareMedia == SHARE_VIDEO_LIST_TYPE || shareMedia == SHARE_VIDEO_DETAIL_TYPE) {
                shareDesUrl = shareInfo.getDesUrl();
                shareDesc = shareInfo.getDescText();
            } else {
                shareDesc = shareInfo.getDescText();
                shareDesUrl = shareInfo.getDesUrl();
            }
            shareToQQZone();
        }

    }

    /**
     * 分享qzone
     */
    public void shareToQQZone() {
        Log.d("shareToQQZone", "shareTitle:" + shareTitle);
        Bundle bundle = new Bundle();
        // req_type 1 is sent with the Qzone bundle; images go in as a list that holds the one
        // image URL.
        bundle.putInt("req_type", 1);
        bundle.putString("title", shareTitle);
        bundle.putString("summary", shareDesc);
        bundle.putString("targetUrl", shareDesUrl);
        ArrayList<String> imageUrl = new ArrayList<>();
        imageUrl.add(shareImgurl);
        bundle.putStringArrayList("imageUrl", imageUrl);
        doShareToQzone(bundle);

    }

    private void doShareToQzone(final Bundle params) {
        // Falls back to creating a Tencent instance if the application did not supply one; the
        // share call is posted to the UI thread.
        if (tencent == null) {
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (tencent != null) {
                    tencent.shareToQzone(ShareActivityImpl.this, params, qqZoneShareListener);
                }
            }
        });
    }


    /**
     * qq分享
     */
    public void shareToQQ() {
        // Sets bit 2 in the stored flags before they are sent as "cflag".
        mExtarFlag |= 2;
        Bundle bundle = new Bundle();
        bundle.putString("title", shareTitle);
        bundle.putString("targetUrl", shareDesUrl);
        bundle.putString("summary", shareDesc);
        bundle.putString("imageUrl", shareImgurl);
        bundle.putString("appName", "示例应用");
        bundle.putInt("req_type", 1);
        bundle.putInt("cflag", mExtarFlag);
        doShareToQQ(bundle);
    }

    private void doShareToQQ(final Bundle params) {
        if (tencent == null) {
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (tencent != null) {
                    // The result reaches the listener through onActivityResult, which routes by
                    // request code.
                    tencent.shareToQQ(ShareActivityImpl.this, params, qqZoneShareListener);
                }
            }
        });
    }


    /**
     * 微信分享
     */
    private void shareWX(int value) {
        if (shareInfo == null) {
            return;
        }
        // Only the image URL is stored here; shareWechat and shareMoment read the other fields
        // from shareInfo directly.
        shareImgurl = shareInfo.getImgUrl();
        getImageAndShare(value);
    }

    /**
     * 微信朋友圈
     */
    private void shareMoment() {
        try {
            WXWebpageObject wxWebpageObject = new WXWebpageObject();
            WXMediaMessage message = new WXMediaMessage(wxWebpageObject);
            // For video media the Moments title is the description text, or "示例视频" when that text
            // is null or empty.
            if (shareMedia == SHARE_VIDEO_LIST_TYPE || shareMedia == SHARE_VIDEO_DETAIL_TYPE) {
                wxWebpageObject.webpageUrl = shareInfo.getDesUrl();
                String title = shareInfo.getDescText();
                message.title = TextUtils.isEmpty(title) ? "示例视频" : title;
                message.description = shareInfo.getDescText();
            } else {
                wxWebpageObject.webpageUrl = shareInfo.getDesUrl();
                message.title = shareInfo.getTitle();
                message.description = shareInfo.getDescText();
            }
            // Without a passed thumbnail the share icon is loaded and flattened onto white by
            // changeColor; the result is kept in bitmap for later shares.
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_share);
                bitmap = ShareActivityImpl.changeColor(bitmap);
            }
            message.setThumbImage(bitmap);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = message;
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            // The WeChat API is created and registered once and then shared by shareMoment and
            // shareWechat.
            if (wxApi == null) {
                wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
                wxApi.registerApp("YOUR_WECHAT_APP_ID");
            }
            wxApi.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 微信分享
     */
    private void shareWechat() {
        // Marks a WeChat chat share as in progress so onRestart can close the activity when the
        // user comes back.
        isSharing = true;
        WXWebpageObject wxWebpageObject = new WXWebpageObject();
        WXMediaMessage message = new WXMediaMessage(wxWebpageObject);
        if (shareMedia == SHARE_VIDEO_LIST_TYPE || shareMedia == SHARE_VIDEO_DETAIL_TYPE) {
            wxWebpageObject.webpageUrl = shareInfo.getDesUrl();
            String title = shareInfo.getDescText();
            // In video mode both title and description come from the description text, with "示例视频"
            // used as the title when it is empty; other media fall back to "示例" for an empty
            // title.
            message.title = TextUtils.isEmpty(title) ? "示例视频" : title;
            message.description = title;
        } else {
            wxWebpageObject.webpageUrl = shareInfo.getDesUrl();
            String title = shareInfo.getTitle();
            message.title = TextUtils.isEmpty(title) ? "示例" : title;
            message.description = shareInfo.getDescText();
        }
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_share);
            bitmap = ShareActivityImpl.changeColor(bitmap);
        }
        message.setThumbImage(bitmap);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
        isSharing = true;
        wxApi.sendReq(req);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("onActivityResult", "onActivityResult:requestCode:" + requestCode);
        // Request code 10103 goes to qqShareListener and 10104 to qqZoneShareListener; any other
        // result closes the activity at once.
        if (requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
        } else if (requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqZoneShareListener);
        } else {
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the exit transition, called after super.finish.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Kept for isDestroy() on platforms before API 17, where isDestroyed() does not exist.
        isDestroy = true;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Only on API 26, and only when the window theme is translucent or floating, the
        // orientation request is dropped; all other cases go to the platform.
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O) {
            if (isTranslucentOrFloating())    //判断是否透明
                return;                       //透明不做任何操作
        }
        super.setRequestedOrientation(requestedOrientation);//其他情况正常执行
    }

    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            // Reflection reads the internal Window styleable array, resolves it against this
            // activity's theme and calls the hidden static ActivityInfo.isTranslucentOrFloating
            // with it. Any failure is printed and the method returns false, so the orientation
            // request then goes ahead.
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            ta.recycle();
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    private boolean fixOrientation(){
        try {
            // Reflection sets the activity's stored screenOrientation to -1; returns true when
            // that worked and false after any exception.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo)field.get(this);
            o.screenOrientation = -1;
            field.setAccessible(false);
            return true;
        } catch(Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Flattens a bitmap onto white pixel by pixel and returns a new opaque ARGB_8888 bitmap of the
     * same size; a null input returns null. Pixels are read row by row, so in a 3-pixel-wide image
     * the pixel at x=2, y=1 lands at index 1*3+2 = 5 of newPx.
     */
    public static Bitmap changeColor(Bitmap oldBitmap) {
        if(oldBitmap == null){
            return null;
        }
        Bitmap newBitmap;
        int width = oldBitmap.getWidth();
        int height = oldBitmap.getHeight();
        int color;
        int newColor;
        // 定义像素数组
        int[] newPx = new int[width * height];
        int k = 0;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                // 获得ARGB值
                color = oldBitmap.getPixel(j, i);
                newColor = getMixtureWhite(color);
                newPx[k] = newColor;
                k++;
            }
        }
        newBitmap = Bitmap.createBitmap(newPx, width, height,
                Bitmap.Config.ARGB_8888);
        return newBitmap;
    }


    /**
     * Blends each colour channel with white by the pixel's alpha; the result comes from Color.rgb,
     * so it is always fully opaque.
     */
    private static int getMixtureWhite(int pColor) {
        int alpha = Color.alpha(pColor);
        int red = Color.red(pColor);
        int green = Color.green(pColor);
        int blue = Color.blue(pColor);

        red = getSingleMixtureWhite(red, alpha);
        green = getSingleMixtureWhite(green, alpha);
        blue = getSingleMixtureWhite(blue, alpha);
        return Color.rgb(red, green, blue);
    }

    private static int getSingleMixtureWhite(int color,int alpha){
        // The channel weighted by alpha plus white weighted by 255 minus alpha: red 0 at alpha 128
        // gives 0*128/255 + 255 - 128 = 127, alpha 255 keeps the channel, and alpha 0 gives 255.
        color = color * alpha / 255 + 255 - alpha;
        if (color > 255) {
            color = 255;
        }
        return color;
    }

    private void pushShareResult() {
        // Sends the post id on the io scheduler and observes on the main thread; FilterObserver
        // receives this activity as its view, and the success callback does nothing.
        RetrofitManager.getmApiService().pushShareResult(shareInfo.getPostId()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FilterObserver<HttpBean<Object>>(this) {
                    @Override
                    public void onSafeNext(HttpBean<Object> objectHttpBean) {

                    }

                });
    }

    @Override
    public boolean isDestroy() {
        // API 17 and later ask the platform; older versions use the flag set in onDestroy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return isDestroyed();
        } else {
            return isDestroy;
        }
    }

    @Override
    public void loginOut() {

    }

    @Override
    public void showToast(String msg) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(POEventBus event) {
        Log.d("onEventMainThread", "onEventMainThread:" + event.getId());
        // Event 305 reports the share and closes, 306 shows the failure toast and closes, 307 only
        // closes; other ids are ignored and leave the activity open.
        switch (event.getId()) {
            case 305: // 分享成功
                pushShareResult();
                finish();
                break;
            case 306:// 分享失败
                UIUtils.showToast("分享失败");
                finish();
                break;
            case 307:
                finish();
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtils.i("TAGonRestart","onRestart");
        // After a WeChat chat share, if the activity is still not resumed 200 ms after restarting,
        // it finishes without reporting a result.
        if(isSharing) {
            LogUtils.i("TAGonRestart","isSharing:" + isSharing);
            isSharing = false;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!isResume) {
                        LogUtils.i("TAGonRestart","分享成功，留在微信");
                        finish();
                    }
                }
            },200);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
        LogUtils.i("TAGonRestart","onResume");
        // If the activity is still resumed and alive 500 ms after any resume, it finishes. When a
        // share app opens in time, onPause clears isResume and the activity stays; otherwise it
        // closes on its own.
        UIUtils.postDelayed(() -> {
            if(!isFinishing() && isResume && !isDestroy()) {
                finish();
            }
        },500);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared here so the delayed checks in onResume and onRestart see that another app is in
        // front.
        isResume = false;
    }
}
