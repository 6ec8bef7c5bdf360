/*
 * Lets the user switch the API environment. One row sets the base-URL debug flag off, another sets
 * it on, and a third row only shows the current base URL. After either switch, a logout request is
 * sent. About 200 ms later the saved login is cleared, a login-state-changed event is posted,
 * every activity is finished and the process is killed, so the app next starts fresh with the new
 * setting.
 */
package com.jalnonex.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalnonex.POEventBus;
import com.jalnonex.R;
import com.jalnonex.base.BaseAct;
import com.jalnonex.base.EventConstant;
import com.jalnonex.rx.RetrofitManager;
import com.jalnonex.utils.ExitUtils;
import com.jalnonex.utils.PreferenceUtils;
import com.jalnonex.utils.constant.ConstApp;
import com.jalnonex.view.HeadView;
import com.orhanobut.hawk.Hawk;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class SwitchUrlAct extends BaseAct {
    @BindView(R.id.hvHeadView)
    HeadView hvHeadView;
    @BindView(R.id.item_account)
    RelativeLayout itemAccount;
    @BindView(R.id.item_security)
    RelativeLayout itemSecurity;
    @BindView(R.id.item_notification)
    RelativeLayout itemNotification;

    public static String SWITCH_URL_KEY = "SWITCH_URL_KEY";

    @Override
    protected int getContentViewId() {
        return R.layout.switch_ur;
    }

    @Override
    protected void onInitView() {
        hvHeadView.setCenterTitle("环境切换").setLeftIcon(R.mipmap.back_arror).setLeftConsumer(o -> SwitchUrlAct.this.finish());
        setItemViewData(itemAccount, "点击切换到正式环境", "");
        setItemViewData(itemSecurity, "点击切换到测试环境", "");
        setItemViewData(itemNotification, "当前环境:" +ConstApp.AppBaseUrl.BASE_API_URL, "");
    }

    private void setItemViewData(RelativeLayout layout, String keyStr, String valueStr) {
        ((TextView) layout.findViewById(R.id.tv_key)).setText(keyStr);
        ((TextView) layout.findViewById(R.id.tv_value)).setText(valueStr);
    }

    @Override
    protected void onInitListener() {
    }

    @OnClick({R.id.item_account, R.id.item_security, R.id.item_notification})
    public void click(View view) {
        // item_notification is routed here too but has no case, so tapping that row does nothing.
        switch (view.getId()) {
            case R.id.item_account:
                ConstApp.AppBaseUrl.setDEBUG(false);
                loginOutRe();
                break;
            case R.id.item_security:
                ConstApp.AppBaseUrl.setDEBUG(true);
                loginOutRe();
                break;
        }
    }

    //退出登陆接口
    private void loginOutRe() {
        // Both the logout result and any error are ignored; the request is only started before the
        // delayed teardown below.
        RetrofitManager.getmApiService().logout((String) Hawk.get("UMENG_TOKEN"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                }, throwable -> {
                });
        // The teardown runs on the main thread 200 ms after the logout request starts. The view is
        // used only for its message queue. killProcess comes last because it ends the process.
        itemAccount.postDelayed(() -> {
            //清空登录信息
            PreferenceUtils.unLogin();
            //清楚数据
            EventBus.getDefault().post(new POEventBus(EventConstant.LOGIN_STATE_CHANGED, "", ""));
            //退出所有活动
            ExitUtils.getInstance().finishAllActivity();
            //杀死进程
            android.os.Process.killProcess(android.os.Process.myPid());
        }, 200);
    }
}
