/*
 * Shows the settings screen. Each row gets a label from a string array and an optional value, and
 * tapping a row opens another screen, clears cached images, checks for an update or logs out.
 * Every tap stream accepts at most one tap per second. The cache row shows the combined size of
 * two cache folders, clearing them runs off the main thread, and the row is refreshed afterwards.
 * The update check goes through a presenter that reports back through onSuccess and the two
 * failure callbacks.
 */
package com.jalnonex.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jalnonex.POEventBus;
import com.jalnonex.R;
import com.jalnonex.base.AbsFragment;
import com.jalnonex.base.EventConstant;
import com.jalnonex.contract.PublicDataContractSet;
import com.jalnonex.data.PublicDataSet;
import com.jalnonex.dialog.CheckUpdateDialog;
import com.jalnonex.presenter.CheckUpdatePresentSet;
import com.jalnonex.rx.FilterObserver;
import com.jalnonex.utils.FileUtil;
import com.jalnonex.utils.GlideUtils;
import com.jalnonex.utils.Router;
import com.jalnonex.utils.ToastUtils;
import com.jalnonex.utils.UIUtils;
import com.jalnonex.view.HeadView;
import com.hx.DemoHelper;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class SettingFragment extends AbsFragment implements PublicDataContractSet.View {


    @BindView(R.id.hvHeadView)
    HeadView hvHeadView;
    @BindView(R.id.item_account)
    RelativeLayout itemAccount;
    @BindView(R.id.item_security)
    RelativeLayout itemSecurity;
    @BindView(R.id.item_notification)
    RelativeLayout itemNotification;
    @BindView(R.id.item_clear_cache)
    RelativeLayout itemClearCache;
    @BindView(R.id.item_check_version)
    RelativeLayout itemCheckVersion;
    @BindView(R.id.item_about)
    RelativeLayout itemAbout;
    @BindView(R.id.tv_exit)
    TextView tvExit;

    String[] itemKeys;
    /**
     * Built with this fragment as its view, so its results come back to onSuccess, onSafeFail or
     * onSafeApiException.
     */
    CheckUpdatePresentSet checkUpdatePresent = new CheckUpdatePresentSet(this);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void onInit() {
        // The array needs at least six entries because the rows read indexes 0 to 5. A shorter
        // array throws when the rows are filled.
        itemKeys = getResources().getStringArray(R.array.setting_key);
        hvHeadView.setCenterTitle(UIUtils.getString(R.string.title_setting))
                .setLeftIcon(R.mipmap.back_arror)
                .setLeftConsumer(o -> getActivity().finish());

        setItemViewData(itemAccount, itemKeys[0], "");
        setItemViewData(itemSecurity, itemKeys[1], "");
        setItemViewData(itemNotification, itemKeys[2], "");
        setItemViewData(itemClearCache, itemKeys[3], getCache());
        setItemViewData(itemCheckVersion, itemKeys[4], "V " + UIUtils.getVersionName());
        setItemViewData(itemAbout, itemKeys[5], "");

        onListener();
    }

    /**
     * Adds the sizes of the image_manager_disk_cache folder under the app cache directory and the
     * "picture" cache folder, then formats the byte count. Any exception while measuring leaves
     * the sum at 0. A sum of 0 returns an empty string, which setItemViewData shows as the clear
     * icon instead of a size.
     */
    final String getCache() {
        long sum = 0;
        try {
            sum = GlideUtils.getFolderSize(new File(getContext().getCacheDir(), "image_manager_disk_cache")) + GlideUtils.getFolderSize(FileUtil.getCacheDir(getContext(), "picture"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sum != 0 ? GlideUtils.getFormatSize(sum) : "";
    }

    @SuppressLint("CheckResult")
    private void onListener() {

        // throttleFirst passes the first tap and drops any further taps within one second of it,
        // so a double tap opens the screen once.
        RxView.clicks(itemAccount)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    Router.enterSett((Activity) getContext(), (short) -3);
                });

        RxView.clicks(itemSecurity)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    Router.enterSecurityAct(getActivity());
                });

        RxView.clicks(itemNotification)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    Router.enterNotifySett(getActivity());
                });
        RxView.clicks(itemClearCache)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Deletes the image disk cache, the contents of the "picture" folder and the
                    // remaining image caches. It then completes without emitting any item, so only
                    // onError and onComplete do any work.
                    Observable.create((ObservableEmitter<String> emitter) -> {
                        GlideUtils.clearImageDiskCache(getContext());
                        GlideUtils.deleteFolderFile(FileUtil.getCacheDir(getContext(), "picture").getAbsolutePath(), false);
                        GlideUtils.clearImageAllCache(getContext());
                        emitter.onComplete();
                    })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(new Observer<String>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    ToastUtils.showToast(getContext(), "清除缓存失败");
                                }

                                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                                @Override
                                public void onComplete() {
                                    UIUtils.showToast( "清除缓存成功");
                                    // Measures the cache again after clearing. If both folders are
                                    // now empty, the row shows the clear icon again.
                                    setItemViewData(itemClearCache, itemKeys[3], getCache());
                                }

                                @Override
                                public void onNext(String s) {
                                }
                            });
                });
        RxView.clicks(itemCheckVersion)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    GlideUtils.clearImageDiskCache(getContext());
                });
        RxView.clicks(itemAbout)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    Router.enterSett((Activity) getContext(), (short) -2);
                });
        RxView.clicks(tvExit)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // The LOGOUT event is posted first, then DemoHelper's logout runs, and only
                    // then does the host activity close.
                    EventBus.getDefault().post(new POEventBus(EventConstant.LOGOUT, "", ""));
                    DemoHelper.getInstance().logout(true, null);
                    getActivity().finish();
                });

        RxView.clicks(itemCheckVersion)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Asks the presenter for the published version data; the answer arrives in
                    // onSuccess.
                    checkUpdatePresent.getPublicData();
                });
    }


    @Override
    protected boolean getSwipeEnable() {
        return true;
    }

    @Override
    public void swipeFinish() {
        super.swipeFinish();
        // Checked because the fragment may already be detached when the swipe finishes, which
        // leaves getActivity null.
        if (getActivity() != null)
            getActivity().finish();
    }

    /**
     * Looks up the tv_key and tv_value children inside the given row, so every row layout must
     * contain both ids. Only the clear-cache row changes its look. An empty value puts
     * icon_clear_cache at the right end of the value text, and a non-empty value sets the
     * background resource to 0.
     */
    final void setItemViewData(RelativeLayout relativeLayout, String key, String value) {
        TextView tvKey = relativeLayout.findViewById(R.id.tv_key);
        tvKey.setText(key);
        TextView tvValue = relativeLayout.findViewById(R.id.tv_value);
        tvValue.setText(value);
        if (relativeLayout.getId() == R.id.item_clear_cache) {
            if (TextUtils.isEmpty(value))
                tvValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_clear_cache, 0);
            else
                tvValue.setBackgroundResource(0);
        }
    }

    @Override
    public void onSuccess(PublicDataSet data) {
        if (data != null) {
            try {
                // Compares the server's version code, parsed as an integer, with the installed
                // one. For example, a server code of "12" against an installed 11 shows the
                // dialog, while an equal or lower code shows the up-to-date toast. A non-numeric
                // code throws NumberFormatException, which is caught and only printed, so the user
                // sees nothing.
                if (Integer.parseInt(data.ver_code) > UIUtils.getVersionCode()) {
                    // Only a force_flag of exactly "1" marks the update as forced.
                    boolean force = "1".equals(data.force_flag) ? true : false;
                    new CheckUpdateDialog(getActivity()).builder().setCancelable(false)
                            .show(force, data.ver_name, data.url, data.info, () -> {
                                Log.d("confirmClick", "confirmClick");
                            });
                } else {
                    UIUtils.showToast("当前版本已是最新版本");
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Network failures and API errors from the update check show nothing to the user.
     */
    @Override
    public void onSafeFail(Throwable t) {

    }

    @Override
    public void onSafeApiException(FilterObserver.ApiException e) {

    }
}
