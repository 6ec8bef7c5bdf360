/*
 * Hosts one of three settings-related screens in a fragment container and, when showing the main
 * settings screen for a logged-in user, fetches that user's push settings. startMe packs a
 * fragment id and the caller's extras into the launch intent. The base activity is then expected
 * to call loadFragment with that id to build the screen. The presenter reports back through the
 * contract callbacks: a successful result is cached with Hawk under PUSHSETRESULT_KEY, and
 * failures are ignored. Closing the screen plays a left-to-right slide.
 */
package com.jalnonex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jalnonex.base.AbsFragment;
import com.jalnonex.base.AbsFragmentActivity;
import com.jalnonex.contract.GetPushSetResultContract;
import com.jalnonex.data.PushsetResult;
import com.jalnonex.fragment.AboutFragment;
import com.jalnonex.fragment.AccountAndSecurityFragment;
import com.jalnonex.fragment.SettingFragment;
import com.jalnonex.presenter.GetPushetPresenter;
import com.jalnonex.rx.FilterObserver;
import com.jalnonex.utils.PreferenceUtils;
import com.jalnonex.utils.UIUtils;
import com.noober.background.BackgroundLibrary;
import com.orhanobut.hawk.Hawk;

public class SettingActivity extends AbsFragmentActivity implements GetPushSetResultContract.View {

    /**
     * Request code the caller sees in onActivityResult when this screen was opened through
     * startMe.
     */
    public static final int CODE_REQUEST = 0x457;

    /**
     * Negative fragment ids. loadFragment switches on them, and onCreate compares against -0x01,
     * which is FM_ID_SETTING.
     */
    public static final short FM_ID_SETTING = -0x01;
    public static final short FM_ID_ABOUT = -0x02;
    public static final short FM_ID_ACCOUNT_AND_SECURUTY = -0x03;

    public static final String PUSHSETRESULT_KEY ="PUSHSETRESULT_KEY";
    GetPushetPresenter getPushetPresenter = new GetPushetPresenter(this);
    /**
     * The id is written under "KEY" before the bundle is merged in, so an entry named "KEY" inside
     * the bundle would replace it.
     */
    public static void startMe(Activity act, short fmid, Bundle bundle) {
        Intent intent = new Intent(act, SettingActivity.class);
        intent.putExtra("KEY", fmid);
        intent.putExtras(bundle);
        act.startActivityForResult(intent, CODE_REQUEST);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called ahead of super.onCreate, so the injection precedes everything the base class does
        // during creation.
        BackgroundLibrary.inject(this);
        super.onCreate(savedInstanceState);
        // Only the main settings screen of a logged-in user triggers the fetch; the about and
        // account screens never do.
        if(fragmentID == -0x01 && PreferenceUtils.isLogin()){
            getPushetPresenter.getPushSet(PreferenceUtils.getUserInfoBean().getLogin_info().getUser().getUser_id());
        }
    }

    @Override
    protected Fragment loadFragment(short fragmentID) {
        AbsFragment fragment = null;
        switch (fragmentID) {
            case FM_ID_SETTING:
                fragment = new SettingFragment();
                fragment.setArguments(this.getIntent().getExtras());
                break;
            case FM_ID_ABOUT:
                fragment = new AboutFragment();
                fragment.setArguments(this.getIntent().getExtras());
                break;
            case FM_ID_ACCOUNT_AND_SECURUTY:
                return new AccountAndSecurityFragment();
            default:
                break;
        }
        return fragment;
    }

    @Override
    public void getPushSetInfoSuccess(PushsetResult pushsetResult) {
        Hawk.put(PUSHSETRESULT_KEY,pushsetResult);
    }

    @Override
    public void getPushSetInfoInfoSafeFail(Throwable t) {

    }

    @Override
    public boolean isDestroy() {
        return false;
    }

    @Override
    public void showToast(String content) {

    }

    @Override
    public void loginOut() {

    }

    @Override
    public void finish() {
        super.finish();
        UIUtils.backLeft2RightActivityAnimation(this);
    }

    @Override
    public void getPushSetInfoSafeApiException(FilterObserver.ApiException e) {

    }
}
