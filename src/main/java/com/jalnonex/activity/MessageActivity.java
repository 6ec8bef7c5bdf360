/*
 * Message screen shown only to a logged-in user; anyone else is sent back at once. It hosts
 * ConversationListFragment in flMessageContainer and sets up the header's back action and title.
 * tvRight opens the attention screen. The screen registers with EaseUI while resumed, offers every
 * touch to SwipeHelper first, and reports RESULLT_CODE to its caller on every close.
 */
package com.jalnonex.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.TextView;

import butterknife.BindView;

import com.jalnonex.R;
import com.jalnonex.base.BaseAct;
import com.jalnonex.swip.SwipeHelper;
import com.jalnonex.utils.PreferenceUtils;
import com.jalnonex.utils.Router;
import com.jalnonex.utils.UIUtils;
import com.jalnonex.view.HeadView;
import com.hx.ui.ConversationListFragment;
import com.hyphenate.easeui.EaseUI;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

public class MessageActivity extends BaseAct {
    @BindView(R.id.hvHeadView)
    protected HeadView hvHeadView;
    @BindView(R.id.tvRight)
    TextView tvRight;

    /**
     * RESULLT_CODE is used both as the result and as the request code passed to
     * Router.enterAttention; REQUSET_CODE is not used in this class.
     */
    public static final int RESULLT_CODE = 21;
    public static final int REQUSET_CODE = 98;

    @Override
    protected void onInitListener() {
    }

    @Override
    protected void onInitView() {
        // Returning early skips all of the view and fragment setup.
        if (!PreferenceUtils.isLogin()){
            finish();
            return;
        }
        // throttleFirst passes the first tap and drops any further taps within the next second.
        RxView.clicks(tvRight).throttleFirst(1,TimeUnit.SECONDS)
                .subscribe(o -> Router.enterAttention(this, PreferenceUtils.getUserInfoBean().getLogin_info().getUser().getUser_id(), RESULLT_CODE));

        hvHeadView.setLeftConsumer(o -> finish());

        hvHeadView.setLeftIcon(R.mipmap.back_arror);
        hvHeadView.setRightIcon(R.mipmap.icon_message);

        hvHeadView.setCenterTitle(UIUtils.getString(R.string.message_title));
        ConversationListFragment conversationListFragment = new ConversationListFragment();
        // commitAllowingStateLoss lets the transaction go through even if state was already saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.flMessageContainer, conversationListFragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_message_layout;
    }

    @Override
    public void finish() {
        // The result is always RESULLT_CODE, however the screen is closed.
        setResult(RESULLT_CODE,new Intent());
        super.finish();
        overridePendingTransition(R.anim.bottom_silent, R.anim.fragment_right_out);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When SwipeHelper consumes the event, neither this activity nor its children receive it.
        if (SwipeHelper.instance().processTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with popActivity in onPause, so EaseUI tracks this screen only while it is
        // resumed.
        EaseUI.getInstance().pushActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EaseUI.getInstance().popActivity(this);
    }
}
