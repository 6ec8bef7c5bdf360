/*
 * Hosts one user-info fragment, chosen by a short id passed in the intent's KEY extra; the
 * fragment gets the intent extras as its arguments. startMe launches it for a result with a slide
 * animation, and finish plays the reverse one. Permission and activity results with fixed request
 * codes are forwarded to modifyUserAddressFragment whenever that field is set.
 */
package com.jalnonex.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.jalnonex.base.AbsFragment;
import com.jalnonex.base.AbsFragmentActivity;
import com.jalnonex.fragment.ModifyUserAddressFragment;
import com.jalnonex.fragment.ModifyUserNickNameFragment;
import com.jalnonex.fragment.ModifyUserSignatureFragment;
import com.jalnonex.fragment.UserInfoFragment;
import com.jalnonex.utils.LogUtils;
import com.jalnonex.utils.UIUtils;
import com.noober.background.BackgroundLibrary;

/**
 * 功能：用户信息
 */

public class UserInfoActivity extends AbsFragmentActivity {
    /**
     * Negative short ids read by loadFragment. Only the first three have a case there, so the
     * address and zone ids yield a null fragment.
     */
    public static final short FM_ID_USER_INFO = -1;
    public static final short FM_ID_MODIFY_USERNAME = -2;

    public static final short FM_ID_MODIFY_USER_SIGNATURE = -3;
    public static final short FM_ID_MODIFY_USER_ADDRESS = -4;

    public static final short FM_ID_MODIFY_USER_ZONE = -5;

    /**
     * Request code used by startMe. The CODE_RESULT values are meant for callers and are not read
     * anywhere in this class.
     */
    public static final int CODE_REQUEST = 0x457;
    public static final int CODE_RESULT_USER_NAME = 0x8ae;
    public static final int CODE_RESULT_USER_SIGNATURE = 0xd05;
    public static final int CODE_RESULT_USER_ADDRESS = 0x115c;
    public static final int CODE_RESULT_USER_ZONE = 0x15b3;


    private int gfragmentId;

    private ModifyUserAddressFragment modifyUserAddressFragment;

    /**
     * putExtras runs after putExtra, so a bundle entry named KEY would overwrite the fragment id.
     */
    public static void startMe(Activity act, short fragmentId, Bundle bundle) {
        Intent intent = new Intent(act, UserInfoActivity.class);
        intent.putExtra("KEY", fragmentId);
        intent.putExtras(bundle);
        act.startActivityForResult(intent, CODE_REQUEST);
        UIUtils.start2LeftActivityAnimation(act);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injected before super.onCreate so the library's inflater hook is in place before any
        // view is inflated.
        BackgroundLibrary.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment loadFragment(short fragmentId) {
        AbsFragment fragment = null;
        // The requested id is stored even when no case matches and null is returned.
        gfragmentId = fragmentId;
        switch (fragmentId) {
            case FM_ID_USER_INFO:
                fragment = new UserInfoFragment();
                break;
            case FM_ID_MODIFY_USERNAME:
                fragment = new ModifyUserNickNameFragment();
                break;
            case FM_ID_MODIFY_USER_SIGNATURE:
                fragment = new ModifyUserSignatureFragment();
                break;
        }
        if (fragment != null) {
            // Each fragment receives all of the intent extras, the KEY id among them.
            fragment.setArguments(getIntent().getExtras());
        }
        return fragment;
    }

    @Override
    public void finish() {
        super.finish();
        UIUtils.back2RightActivityAnimation(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 100 is handled. A granted first permission restarts location setup and
        // clears forbid. Anything else sets forbid and openPerssion and shows the prompt to turn
        // location on.
        if (requestCode == 100) {
            if ((grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                // Permission granted.
                if (modifyUserAddressFragment != null) {
                    modifyUserAddressFragment.initLocationOption();
                    modifyUserAddressFragment.forbid = false;
                }
            } else {
                // No permission
                LogUtils.e("onRequestPermissionsResult", "126");
                if (modifyUserAddressFragment != null) {
                    modifyUserAddressFragment.forbid = true;
                    modifyUserAddressFragment.openPerssion = true;
                    modifyUserAddressFragment.showOpenLocation();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        LogUtils.e("onActivityResult22","requestCode:"+requestCode);
        LogUtils.e("onActivityResult22","resultCode:"+resultCode);
        if (data==null){
            LogUtils.e("onActivityResult22","data:is null");
        }else {
            LogUtils.e("onActivityResult22","data:"+data.toString());
        }
        // Request code 1315 calls locationTotalBack and 321 reruns initLocationOption. resultCode
        // and data are not checked, and super still runs for every code.
        if (modifyUserAddressFragment != null && requestCode == 1315) {
            modifyUserAddressFragment.locationTotalBack();
        } else if (modifyUserAddressFragment!=null  && requestCode == 321) {
            modifyUserAddressFragment.initLocationOption();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
