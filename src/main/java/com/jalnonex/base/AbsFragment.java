/*
 * Base fragment that inflates the layout from getLayoutId, optionally wraps it for swipe, binds
 * ButterKnife views, registers with EventBus when asked, and then calls the subclass's onInit.
 * With view caching on (the default), the inflated root is kept in a field and reused, so onInit
 * runs only on the first onCreateView. With caching off, every call re-inflates and re-runs
 * onInit. isFinishing is cleared when the view is created and set when it is destroyed, and
 * isDestroy combines it with fragment and host state so callers can check before touching the UI.
 */
package com.jalnonex.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalnonex.contract.BaseContract;
import com.jalnonex.swipeback.BaseSwipeFragment;
import com.jalnonex.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * description: F封装
 */

public abstract class AbsFragment extends BaseSwipeFragment implements BaseContract.View {

    private Unbinder unbinder;
    public boolean isFinishing;

    protected View root;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isFinishing = false;

        // Cached path: a later onCreateView after onDestroyView returns the same root without
        // rebinding views or running onInit again.
        if (isUseCacheView()) {
            if (root == null) {
                //1、获取根布局
                root = getSwipeEnable() ? attachSwipe(inflater.inflate(getLayoutId(),
                        container, false)) : inflater.inflate(getLayoutId(),
                        container, false);

                //2、绑定 ButterKnife
                if (isUseButterKnife()) {
                    ButterKnife.bind(this, root);
                }
                if (isEventBus()) {
                    EventBus.getDefault().register(this);
                }

                onInit();
            }
        } else {
            //1、获取根布局
            root = getSwipeEnable() ? attachSwipe(inflater.inflate(getLayoutId(),
                    container, false)) : inflater.inflate(getLayoutId(),
                    container, false);

            //2、绑定 ButterKnife
            if (isUseButterKnife()) {
                ButterKnife.bind(this, root);
            }
            // This path can run more than once for the same instance, and EventBus rejects a
            // second register of a subscriber that is already registered, hence the isRegistered
            // check.
            if (isEventBus() && !EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            onInit();
        }
        return root;
    }

    protected boolean getSwipeEnable() {
        return false;
    }

    protected abstract void onInit();

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Set after the view is torn down, so isDestroy reports true even while the fragment
        // object itself is still alive.
        isFinishing = true;
        if (isUseButterKnife() && null != unbinder) {
            unbinder.unbind();
            unbinder = null;
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isEventBus()) {
            // Unregistered in onDestroy rather than onDestroyView, so a cached fragment that
            // registered once stays subscribed while its view is detached.
            EventBus.getDefault().unregister(this);
        }
    }

    protected boolean isEventBus() {
        return false;
    }

    protected abstract int getLayoutId();

    protected boolean isUseButterKnife() {
        return true;
    }

    protected boolean isUseCacheView() {
        return true;
    }

    @Override
    public boolean isDestroy() {
        try {
            // The host counts as destroyed only when it is a BaseAct reporting so; any other
            // activity type contributes false here.
            boolean activityDestroy = getActivity() instanceof BaseAct && ((BaseAct) getActivity()).isDestroy();
            return isRemoving() || isDetached() || activityDestroy || isFinishing;
        } catch (Exception e) {
            // If any of these checks throws, the result falls back to isFinishing alone.
            e.printStackTrace();
        }
        return isFinishing;
    }

    @Override
    public void loginOut() {
        // Logout is forwarded to the host activity when it implements the same contract; otherwise
        // the call does nothing.
        if (getActivity() instanceof BaseContract.View) {
            ((BaseContract.View) getActivity()).loginOut();
        }
    }

    @Override
    public void showToast(String string) {
        ToastUtils.showMessage(getContext(), string);
    }


    public void handlerOnResume() {
    }

    public void handlerOnPuase() {
    }


}
