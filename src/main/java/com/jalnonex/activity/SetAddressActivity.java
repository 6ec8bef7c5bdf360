/*
 * Fragment container for picking a region. startMe passes a fragment id and extras, and
 * loadFragment maps the id to the address or zone fragment. The activity keeps a reference to the
 * address fragment and routes permission results and returns from settings screens to it.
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
import com.jalnonex.fragment.ZoneFragment;
import com.jalnonex.utils.UIUtils;
import com.noober.background.BackgroundLibrary;

/**
 * 设置地区：省份（含定位）和城市
 */
public class SetAddressActivity extends AbsFragmentActivity {
    /**
     * Negative ids read back from FRAGMENT_KEY by loadFragment.
     */
    public static final short FM_ID_MODIFY_USER_ADDRESS = -4;
    public static final short FM_ID_MODIFY_USER_ZONE = -5;

    public static final int CODE_REQUEST = 1111;

    /**
     * Set only when the address fragment is created and stays null for the zone screen, so each
     * callback below checks it.
     */
    private ModifyUserAddressFragment modifyUserAddressFragment;

    public static void startMe(Activity act, short fragmentId, Bundle bundle) {
        Intent intent = new Intent(act, SetAddressActivity.class);
        intent.putExtra(FRAGMENT_KEY, fragmentId);
        intent.putExtras(bundle);
        act.startActivityForResult(intent, CODE_REQUEST);
        UIUtils.start2LeftActivityAnimation(act);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        BackgroundLibrary.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment loadFragment(short fragmentId) {
        AbsFragment fragment = null;
        switch (fragmentId) {
            case FM_ID_MODIFY_USER_ADDRESS:
                modifyUserAddressFragment = new ModifyUserAddressFragment();
                fragment = modifyUserAddressFragment;
                break;
            case FM_ID_MODIFY_USER_ZONE:
                fragment = new ZoneFragment();
                break;
            default:
                break;
        }
        if (fragment != null) {
            // Both fragments get the full intent extras as arguments.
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
        // Only the address fragment's location request is handled; any other request code stops at
        // super.
        if (requestCode == ModifyUserAddressFragment.REQUEST_PER && modifyUserAddressFragment != null) {
            // An empty result array, as on an interrupted request, counts as a denial.
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // On a grant, location setup starts and the fragment's forbid flag is cleared.
                modifyUserAddressFragment.initLocationOption();
                modifyUserAddressFragment.forbid = false;
            } else {
                // On a denial, both flags are set and the fragment shows its prompt for opening
                // location.
                modifyUserAddressFragment.forbid = true;
                modifyUserAddressFragment.openPerssion = true;
                modifyUserAddressFragment.showOpenLocation();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // 1315：从应用设置页回来（定位权限）；321：从定位服务设置页回来
        if (modifyUserAddressFragment != null && requestCode == ModifyUserAddressFragment.PRIVATE_CODE) {
            modifyUserAddressFragment.locationTotalBack();
        } else if (modifyUserAddressFragment != null && requestCode == ModifyUserAddressFragment.sett_forresult_2) {
            modifyUserAddressFragment.initLocationOption();
        }
        // The fragment callbacks run before super, so the fragment reacts first.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
