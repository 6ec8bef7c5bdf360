/*
 * Host activity whose only content is a transparent full-screen FrameLayout holding one fragment,
 * chosen by a short id from the launching Intent. The subclass maps the id to a fragment in
 * loadFragment, and a null result finishes the activity. When the fragment implements
 * IFrameworkCallback, the activity keeps it as fmCallback. If the activity implements
 * IUIEventListener, it passes itself to that fragment as the UI listener. It asks the fragment in
 * canBack whether back may proceed and calls its onClose in onDestroy before dropping the link.
 * The activity also registers with ExitUtils on create, removes itself on destroy, and forwards
 * activity results to every attached fragment.
 */
package com.jalnonex.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.jalnonex.utils.ExitUtils;
import com.jalnonex.utils.StatusBarUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * description: 封装 FragmentActivity
 */

public abstract class AbsFragmentActivity extends AppCompatActivity {

    public static final String FRAGMENT_KEY = "KEY";
    static final short FRAGMENT_ID_DEFAULT = 0;


    protected boolean isReCreate = false;
    protected short fragmentID;
    protected IFrameworkCallback fmCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Only on API 26 (O), and only for translucent or floating window themes, the requested
        // screen orientation is cleared before super.onCreate runs.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating())
            fixOrientation();

        // A non-null saved state means the system is recreating this activity; subclasses can read
        // this through isReCreate.
        if (savedInstanceState != null) {//从外部重启
            isReCreate = true;
        }
        super.onCreate(savedInstanceState);
        beforeSetContentView();

        FrameLayout contentView = new FrameLayout(this);
        contentView.setBackgroundColor(Color.TRANSPARENT);
        // A generated id gives the container an id that the fragment transaction below can target.
        contentView.setId(ViewCompat.generateViewId());
        setContentView(contentView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // A missing extra yields FRAGMENT_ID_DEFAULT, 0; for example, an extra of 3 loads fragment
        // 3, which is added under the tag "3".
        fragmentID = getIntent().getShortExtra(FRAGMENT_KEY, FRAGMENT_ID_DEFAULT);
        Fragment fm = loadFragment(fragmentID);
        // On recreation, a fragment restored under the same tag is removed so that only the newly
        // loaded instance is shown.
        Fragment fmOld = getSupportFragmentManager().findFragmentByTag(String.valueOf(fragmentID));
        if (null != fmOld)
            getSupportFragmentManager().beginTransaction().remove(fmOld).commitAllowingStateLoss();
        if (null != fm) {
            // commitAllowingStateLoss lets the commit proceed even if the activity state has
            // already been saved.
            getSupportFragmentManager().beginTransaction().add(contentView.getId(), fm, String.valueOf(fragmentID)).commitAllowingStateLoss();
            if (fm instanceof IFrameworkCallback) {
                fmCallback = (IFrameworkCallback) fm;
                if (this instanceof IUIEventListener) {
                    fmCallback.setUIListener((IUIEventListener) this);
                }
            }
        } else {
            finish();
        }
    }


    /**
     * Runs after super.onCreate and before the content view is set. An override that skips super
     * also skips ExitUtils registration and the status bar setup.
     */
    protected void beforeSetContentView() {
        ExitUtils.getInstance().addActivity(this);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        StatusBarUtil.setStatusBarColor(this, 0X00ffffff);//修改颜色为透明
    }

    protected abstract Fragment loadFragment(short fragmentId);

    protected boolean isTranslucentStyle() {
        return true;
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        if (null != fmCallback) {
            fmCallback.onClose();
            fmCallback.setUIListener(null);
            fmCallback = null;
        }

        ExitUtils.getInstance().removeActivity(this);
        onClose();
    }


    protected void onClose() {
    }

    /**
     * 是否允许返回，有 Fragment 回调时由其决定
     */
    protected boolean canBack() {
        if (null != fmCallback) {
            return fmCallback.canBack();
        }
        return true;
    }


    @Override
    public final void onBackPressed() {
        // A false result means the fragment consumed the press, as AbsPopupWindowFragment does to
        // run its closing animation, and nothing else happens.
        boolean handled = canBack();

        if (handled) {
            // Pops the fragment back stack first; only when there is nothing to pop does back
            // finish the activity.
            if (!getSupportFragmentManager().popBackStackImmediate()) {
                finish();
            }
        }

    }

    /**
     * 将结果分发给所有 Fragment
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> list = getSupportFragmentManager().getFragments();
        if (list == null)
            return;
        // Every fragment in the manager receives the result, including fragments that did not
        // start the request.
        for (Fragment f : list) {
            f.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Reads the internal Window styleable array by reflection, obtains those attributes from the
     * current theme, and asks the hidden static ActivityInfo.isTranslucentOrFloating. Any
     * reflective failure is printed and yields false.
     */
    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable")
                    .getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            try {
                Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating",
                        TypedArray.class);
                m.setAccessible(true);
                isTranslucentOrFloating = (boolean) m.invoke(null, ta);
                m.setAccessible(false);
            } finally {
                ta.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    /**
     * Sets the private mActivityInfo.screenOrientation to -1, SCREEN_ORIENTATION_UNSPECIFIED;
     * returns false if the field cannot be reached.
     */
    private boolean fixOrientation() {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = -1;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isReCreate() {
        return isReCreate;
    }
}
