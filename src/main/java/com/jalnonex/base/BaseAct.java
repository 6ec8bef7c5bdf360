/*
 * Base screen that fixes the setup order for subclasses: it registers with ExitUtils, runs the
 * beforeSetContentView hook, inflates the layout id the subclass returns, binds ButterKnife views,
 * and only then calls onInitView and onInitListener, so both can use bound views. It also holds
 * the shared view contract: toasts, a session-expiry logout and an isDestroy flag. onDestroy
 * undoes the setup by releasing the bindings and unregistering from ExitUtils.
 */
package com.jalnonex.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalnonex.POEventBus;
import com.jalnonex.contract.BaseContract;
import com.jalnonex.utils.ExitUtils;
import com.jalnonex.utils.PreferenceUtils;
import com.jalnonex.utils.Router;
import com.jalnonex.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * description: 封装 Activity
 */
public abstract class BaseAct extends AppCompatActivity implements BaseContract.View {

    private Unbinder mUnbinder;
    private boolean isDestroy;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExitUtils.getInstance().addActivity(this);
        beforeSetContentView();
        setContentView(getContentViewId());
        // Binding has to follow setContentView, because ButterKnife looks the views up in the
        // layout that was just inflated.
        mUnbinder = ButterKnife.bind(this);
        onInitView();
        onInitListener();
    }

    /**
     * Empty hook that runs after ExitUtils registration and before the layout is inflated.
     */
    protected void beforeSetContentView() {
    }

    protected abstract int getContentViewId();

    protected abstract void onInitView();

    protected abstract void onInitListener();

    @Override
    public void showToast(String title) {
        ToastUtils.showMessage(this, title);
    }

    /**
     * The session has expired: the stored login is dropped, the screens hear of the changed login
     * state and the login screen opens. Later calls, while nobody is logged in, do nothing.
     */
    @Override
    public void loginOut() {
        if (!PreferenceUtils.isLogin()) {
            return;
        }
        PreferenceUtils.unLogin();
        EventBus.getDefault().post(new POEventBus(EventConstant.LOGIN_STATE_CHANGED, "", "loginOut"));
        Router.enterLogin(this);
    }

    @Override
    public boolean isDestroy() {
        return isDestroy;
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy, so code that checks isDestroy during teardown already sees
        // true.
        isDestroy = true;
        super.onDestroy();
        // mUnbinder is null until onCreate reaches the bind; setting it back to null drops the
        // reference to the bound views.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        ExitUtils.getInstance().removeActivity(this);
    }
}
