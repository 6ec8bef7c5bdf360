/*
 * Application entry point that caches main-thread objects and the application context in statics.
 * It initialises key-value storage, activity lifecycle tracking, sharing, the HMS agent and the
 * chat helper with EaseUI, then registers with Umeng push. Notification clicks are routed through
 * the message extras, by key or by a type field, to web pages, the main screen, profiles, list
 * screens, or a push post. A push post is fetched through GetPushDetailsPresent, whose result
 * comes back to onSuccess here. The rest is a set of single-slot callbacks: screens register one
 * listener per interface through a setter, and other screens fire it through a forwarding method
 * that does nothing when no listener is set.
 */
package com.jalnonex.base;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.widget.TextView;

import com.jalnonex.ThridSsoApplication;
import com.jalnonex.contract.GetPushGoodsDetailContract;
import com.jalnonex.data.PushData;
import com.jalnonex.presenter.GetPushDetailsPresent;
import com.jalnonex.rx.FilterObserver;
import com.jalnonex.swip.ActivityLifeHelper;
import com.jalnonex.utils.Router;
import com.huawei.android.hms.agent.HMSAgent;
import com.hx.DemoHelper;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.EaseUI;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.HawkBuilder;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * description: 基本Application
 */

public class BaseApplication extends Application implements GetPushGoodsDetailContract.View {
    /**
     * These statics are filled by initBaseFiled at the start of onCreate; read before that, they
     * are null or zero.
     */
    private static Context mContext;
    private static Handler mMainThreadHandler;
    private static Thread mMainThread;
    private static int mMainThreadId;
    private static Looper mMainThreadLooper;
    public static Random random = new Random();
    /**
     * Assigned in onCreate just before inithx, which hands it to the chat SDKs; it is null until
     * then.
     */
    public static BaseApplication application = null;
    private SearchContentPost searchContent;
    private SearchContentUser searchContentUser;
    private LongClickCopy longClickCopy;
    private CloseChatInputCusor closeChatInputCusor;

    public CloseChatInputCusor getCloseChatInputCusor() {
        return closeChatInputCusor;
    }

    public void setCloseChatInputCusor(CloseChatInputCusor closeChatInputCusor) {
        this.closeChatInputCusor = closeChatInputCusor;
    }

    public static Context getmContext() {
        return mContext;
    }

    private AccountShowPhoneNumber accountShowPhoneNumber;
    private SearchNoResultListener searchNoResultListener;
    private PushAgent mPushAgent;
    /**
     * Created during field initialisation, before onCreate, with this application as its view. The
     * presenter's results arrive in onSuccess and the onSafe methods below.
     */
    GetPushDetailsPresent getPushDetailsPresent = new GetPushDetailsPresent(this);

    @Override
    public void onCreate() {

        super.onCreate();
        // Runs first because it captures the thread executing onCreate, which is the main thread,
        // along with the application context that the static getters return.
        initBaseFiled();
        ThridSsoApplication.initShare(this);
        Hawk.init(this)
                .build();
        // One shared lifecycle callback instance observes every activity in the process.
        registerActivityLifecycleCallbacks(ActivityLifeHelper.instance());
        application = this;
        inithx();
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_APP_SECRET");
        mPushAgent = PushAgent.getInstance(this);
        // Registration is asynchronous. The token is stored under UMENG_TOKEN, or "-1" on failure,
        // so a failed registration differs from an absent key.
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Log.d("deviceToken", "deviceToken:" + deviceToken);
                Hawk.put("UMENG_TOKEN", deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.d("deviceToken", "onFailure:" + s);
                Log.d("deviceToken", "onFailure:" + s1);
                Hawk.put("UMENG_TOKEN", "-1");
            }
        });
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                Log.d("dealWithCustomAction", "extra:" + msg.extra);
                Map<String, String> extra = msg.extra;
                // Custom actions without extras are ignored.
                if (null == extra) return;
                Set<String> keys = extra.keySet();
                // Each key is handled on its own, so a message carrying keys "1" and "2" both
                // opens a web view and fetches a post; unknown keys are skipped.
                for (String key : keys) {
                    switch (key) {
                        case "1":
                            String url = extra.get(key);
                            Router.enterWebView(BaseApplication.this, url);
                            break;
                        // Keys "2" and "3" both pass their value as the post id to the same fetch.
                        case "2":
                            String id = extra.get(key);
                            getPushDetailsPresent.getPushPostDetail(id);
                            break;

                        case "3":
                            String info = extra.get(key);
                            getPushDetailsPresent.getPushPostDetail(info);
                            break;
                    }
                }

            }

            /**
             * 使用自定义消息打开应用
             */
            @Override
            public void launchApp(Context context, UMessage msg) {
                super.launchApp(context, msg);
                Map<String, String> extra = msg.extra;
                if (null == extra) return;
                // Launching uses one type field, with param as its argument. For example, type "3"
                // with param "42" passes "42" to the person page. Unknown or missing types only
                // launch the app through super.
                String type = extra.get("type");
                String param = extra.get("param");
                if ("1".equals(type)) {
                    Router.enterWebView(BaseApplication.this, param);
                } else if ("0".equals(type)) {
                    // Type "0", the profile type and the list types use the static application
                    // instead of this; both are the same instance once onCreate has run.
                    Router.enterMain(BaseApplication.application);
                } else if ("2".equals(type)) {
                    getPushDetailsPresent.getPushPostDetail(param);
                } else if ("3".equals(type)) {
                    Router.enterPersonPage(BaseApplication.application, param);
                }else if ("4".equals(type)) {
                    // The list codes 18, 20 and 19 are CardItemType's MY_LIKE_AND_COLLECT,
                    // MY_NEW_COMMENT and MY_NEW_FANS.
                    Router.enterNewListAct(BaseApplication.application,18);
                }else if ("5".equals(type)) {
                    Router.enterNewListAct(BaseApplication.application,20);
                }else if ("6".equals(type)) {
                    Router.enterNewListAct(BaseApplication.application,19);
                }
                Log.d("dealWithCustomAction", "launchApp:" + msg.extra);
            }

            @Override
            public void openUrl(Context context, UMessage msg) {
                super.openUrl(context, msg);
                Log.d("dealWithCustomAction", "openUrl:" + msg.extra);
            }

            /**
             * 使用自定义消息打开Activity
             */
            @Override
            public void openActivity(Context context, UMessage msg) {
                super.openActivity(context, msg);
                Log.d("dealWithCustomAction", "openActivity:" + msg.extra);

            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs in attachBaseContext, before onCreate, so classes from secondary
        // dex files can load during initialisation.
        MultiDex.install(this);
    }

    private void initBaseFiled() {
        mMainThreadHandler = new Handler();//获取一个主线程里的Handler  相当于new Handler(Looper.getMainLooper())
        mMainThreadLooper = getMainLooper();//获取的是主线程的Looper
        mMainThread = Thread.currentThread();//获取的是主线程
        mMainThreadId = android.os.Process.myTid();//获取主线程的id
        mContext = getApplicationContext();
    }

    private void inithx() {

        HMSAgent.init(application);
        DemoHelper.getInstance().init(application);
        EMOptions options = new EMOptions();
        /**
         * 是否自动接受群邀请，true：自动接受，false：手动接受
         */
        options.setAcceptInvitationAlways(false);


        // 初始化
        EaseUI.getInstance().init(application, options);
    }

    public PushAgent getmPushAgent() {
        return mPushAgent;
    }

    public static Handler getmMainThreadHandler() {
        return mMainThreadHandler;
    }

    public static Looper getmMainThreadLooper() {
        return mMainThreadLooper;
    }

    public static Thread getmMainThread() {
        return mMainThread;
    }

    public static int getmMainThreadId() {
        return mMainThreadId;
    }

    //退出登录
    @Override
    public void loginOut() {

    }

    @Override
    public boolean isDestroy() {
        // Returns false, so this view is never reported as destroyed.
        return false;
    }

    @Override
    public void showToast(String string) {

    }

    @Override
    public void onSuccess(PushData userModel) {
        // Opens the fetched post with code 14, CardItemType.PUSH_POST, and an empty string as the
        // last argument.
        Router.enterPostDetail(this, userModel.info, 14, "");
    }

    @Override
    public void onSafeApiException(FilterObserver.ApiException exception) {

    }

    @Override
    public void onSafeFail(Throwable throwable) {

    }

    //帖子名字
    public interface SearchContentPost {
        void searchContentToPostFragment(String str);
    }
    //用户名字
    public interface SearchContentUser {
        void searchContentUserFragment(String userName);
    }

    public SearchContentUser getSearchContentUser() {
        return searchContentUser;
    }

    //设置搜索结果回调，需要回调给社圈fragment用户名字
    public void setSearchContentUser(SearchContentUser searchContentUser) {
        // Each setter keeps one listener and replaces any earlier one; passing null disables the
        // matching forwarder.
        this.searchContentUser = searchContentUser;
    }

    public SearchContentPost getSearchContent() {
        return searchContent;
    }

    //设置搜索结果回调，需要回调给社圈fragment帖子名字
    public void setSearcPosthContent(SearchContentPost searchContent) {
        this.searchContent = searchContent;
    }


    //点击复制到editText
    public interface LongClickCopy {
        void longCopy(TextView textView);
    }

    //关闭聊天输入框光标
    public interface CloseChatInputCusor {
        void onCloseChatInputCusor();
    }

    public LongClickCopy getLongClickCopy() {
        return longClickCopy;
    }

    public void setLongClickCopy(LongClickCopy longClickCopy) {
        this.longClickCopy = longClickCopy;
    }

    public void sendContentToPostFragmen(String content) {
        // Forwards the search text to the registered post listener; nothing happens if none is
        // registered.
        if (getSearchContent() != null) {
            getSearchContent().searchContentToPostFragment(content);
        }

    }

    public void sendContentToUsertFragmen(String userName) {
        if (getSearchContentUser() != null) {
            getSearchContentUser().searchContentUserFragment(userName);
        }

    }

    public void closeCursor() {
        if (getCloseChatInputCusor() != null) {
            getCloseChatInputCusor().onCloseChatInputCusor();
        }
    }

    public void longClick(TextView textView) {
        if (getLongClickCopy() != null) {
            getLongClickCopy().longCopy(textView);
        }

    }

    //聊天页面-账号显示手机号
    public interface AccountShowPhoneNumber {
        void accountShowPhoneNumber(String accountPhoneNumber);
    }

    public AccountShowPhoneNumber getAccountShowPhoneNumber() {
        return accountShowPhoneNumber;
    }

    public void setAccountShowPhoneNumber(AccountShowPhoneNumber accountShowPhoneNumber) {
        this.accountShowPhoneNumber = accountShowPhoneNumber;
    }

    //聊天页面-搜索结果为空，直接返回聊天页面
    public interface SearchNoResultListener {
        void searchNoresultBack();
    }

    public void setSearchNoResultListener(SearchNoResultListener searchNoResultListener) {
        this.searchNoResultListener = searchNoResultListener;

    }

    public void searchNoResultBack() {
        // Unlike the other forwarders, this one reads the field directly rather than through a
        // getter.
        if (searchNoResultListener != null) {
            searchNoResultListener.searchNoresultBack();
        }

    }

    public void showAccountNumber(String accountNumber) {
        if (getAccountShowPhoneNumber() != null) {
            getAccountShowPhoneNumber().accountShowPhoneNumber(accountNumber);
        }
    }
}
