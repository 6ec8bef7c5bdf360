/*
 * Shows the splash layout, then after a 1500 ms delay on the shared UI handler runs itself to open
 * the main screen and finish. A launch where this activity is not the task root finishes straight
 * away instead.
 */
package com.jalnonex.activity;

import com.jalnonex.R;
import com.jalnonex.base.BaseAct;
import com.jalnonex.utils.Router;
import com.jalnonex.utils.UIUtils;

/**
 * @function：启动第一界面
 */
public class SplashActivity extends BaseAct implements Runnable {
    @Override
    protected int getContentViewId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
        if (!isTaskRoot()) {
            finish();
            return;
        }
    }

    @Override
    protected void onInitView() {
        UIUtils.getHandler().postDelayed(this, 1500);
    }

    @Override
    protected void onInitListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending callback stops run() from opening the main screen after this
        // activity is already gone.
        UIUtils.getHandler().removeCallbacks(this);
    }

    @Override
    public void run() {
        Router.enterMain(this);
        finish();
    }
}
