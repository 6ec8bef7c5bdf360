/*
 * Shows a province list for picking an area and also locates the device to offer its province and
 * city as a shortcut. Either choice goes back to the host activity with result code 4444, and then
 * the activity finishes. onInit sets up the list, loads provinces through AreaDbPresenter and,
 * unless the activity was recreated, starts the location path: a service check, a permission
 * check, one network-provider fix, a Geocoder lookup on a worker thread, then an upload of the
 * coordinates. The tap handler, the 30-second timeout and the geocode callback share
 * locationComplete and regetLocation, which decide whether a tap returns the located area, retries
 * or opens settings.
 */
package com.jalnonex.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jalnonex.R;
import com.jalnonex.activity.SetAddressActivity;
import com.jalnonex.adapter.ProvinceAdapter;
import com.jalnonex.base.AbsFragment;
import com.jalnonex.base.AbsFragmentActivity;
import com.jalnonex.base.BaseApplication;
import com.jalnonex.contract.AreaDbContract;
import com.jalnonex.data.CityBean;
import com.jalnonex.data.HttpBean;
import com.jalnonex.data.ProvinceBean;
import com.jalnonex.presenter.AreaDbPresenter;
import com.jalnonex.rx.FilterObserver;
import com.jalnonex.rx.RetrofitManager;
import com.jalnonex.utils.LogUtils;
import com.jalnonex.utils.UIUtils;
import com.jalnonex.view.HeadView;
import com.jalnonex.view.Tips;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Locale;

/**
 * Implements ProvinceAdapter.ProvinceLisentener for row taps and AreaDbContract.View so
 * AreaDbPresenter can deliver province lists back to this screen.
 */
public class ModifyUserAddressFragment extends AbsFragment implements ProvinceAdapter.ProvinceLisentener, AreaDbContract.View {
    /**
     * Both location permissions, passed together when showGPSContacts asks for them.
     */
    static final String[] LOCATIONGPS = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    @BindView(R.id.hvHeadView)
    protected HeadView hvHeadView;
    @BindView(R.id.tv_area_location)
    TextView tv_area_location;
    @BindView(R.id.rv_area)
    RecyclerView rv_area;
    @BindView(R.id.base_refresh_tips)
    Tips tips;
    @BindView(R.id.loginLoading)
    ContentLoadingProgressBar loginLoading;


    @BindView(R.id.choose_area_specific)
    RelativeLayout choose_area_specific;

    RelativeLayout mLocation;
    LocationListener locationListener;
    private ProvinceAdapter adapter;
    /**
     * Created with this fragment as its view, so its province results arrive in the onLoadProvince
     * callbacks below.
     */
    AreaDbPresenter areaDbPresenter = new AreaDbPresenter(this);
    private SetAddressActivity setAddressActivity;

    /**
     * Area picked on the city screen: set in onActivityResult and saved in onSaveInstanceState.
     * selectProvince is also set when a row is tapped.
     */
    String selectProvince;
    String selectCity;

    private LocationManager locationManager;
    /**
     * Toast text shown whenever a geocode fails.
     */
    String location_fail = "获取位置失败，请重试";

    private String TAG = "ModifyUserAddressFragment";
    /**
     * Set by stoploading and cleared again only by a geocode failure.
     */
    private boolean locationComplete = false;
    public boolean openPerssion = false;
    /**
     * Cleared only by a successful geocode.
     */
    private boolean regetLocation = false;
    /**
     * Set when a province row is tapped, so the next onResume clears it and returns early.
     */
    private boolean itemClick = false;
    public boolean forbid = false;

    /**
     * Public flag, set true wherever fine or any location permission is found missing, and set
     * false when locating starts or when the service-off label is shown.
     */
    public boolean Backr321 = false;
    private boolean onResumeDialog = false;
    private boolean onResumePermisssion = false;
    /**
     * Last result of isLocationEnabled, read again before each decision that uses it.
     */
    boolean isLocation = false;
    public static final String allow_access_to_location = "开启定位服务";
    public static final String open_location_permission = "开启位置权限";
    public static final String retrieves_current_location = "重新获取当前位置";
    /**
     * Request code for the runtime permission dialog. The request is made on the activity, so the
     * result goes to the activity's callback, not to this fragment.
     */
    public static final int REQUEST_PER = 100;
    /**
     * Request code used when opening the app details settings page. It is public and not final.
     */
    public static int sett_forresult_2 = 321;
    /**
     * Request code used when opening the system location settings.
     */
    public static final int PRIVATE_CODE = 1315;
    /**
     * Province and city from the last successful geocode, already trimmed. The tap handler returns
     * them once locationComplete is set.
     */
    private String locationProvice;
    private String locationCity;


    @Override
    protected void onInit() {
        loginLoading.getIndeterminateDrawable().setColorFilter(Color.parseColor("#FEDA01"), PorterDuff.Mode.MULTIPLY);
        mLocation = getActivity().findViewById(R.id.choose_area_specific);
        hvHeadView.setCenterTitle(UIUtils.getString(R.string.area_choose));
        hvHeadView.setLeftIcon(R.mipmap.back_arror);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_area.setLayoutManager(manager);
        rv_area.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        // Row taps on the adapter come back to onItemCallBack.
        adapter = new ProvinceAdapter(this::onItemCallBack);
        rv_area.setAdapter(adapter);
        hvHeadView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();

            }
        });

        // The presenter reports back through onLoadProvinceSuccess, which fills the adapter.
        areaDbPresenter.loadAllProvince();
        choose_area_specific.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a failed geocode sets locationComplete back to false. After one successful
                // geocode, every tap returns the located area instead of locating again.
                if (locationComplete) {
                    // Returns the located area with code 4444, the same code onActivityResult uses
                    // for an area picked from the list.
                    Intent intent = new Intent();
                    intent.putExtra("province", locationProvice);
                    intent.putExtra("city", locationCity);
                    getActivity().setResult(4444, intent);
                    getActivity().finish();
                } else {
                    isLocation = isLocationEnabled();
                    if (!isLocation) {//定位服务没有开启的情况下
                        // Sends the user to the system location settings and ends this tap.
                        noLoacationSet();
                        return;
                    }
                    // Only fine-location permission is checked here, while initLocationOption also
                    // accepts coarse permission on its own.
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        showGPSContacts1();

                    } else {
                        // Even with permission granted, forbid sends the tap to the settings
                        // dialog path. A retry only starts when a timeout, a geocode failure or a
                        // recreation has set regetLocation.
                        if (forbid) {
                            showGPSContacts1();
                        } else {
                            if (regetLocation) {//重新获取，位置信息
                                // showGPSContacts asks for permission on API 23+ when it is still
                                // missing, and otherwise starts locating.
                                showGPSContacts();
                            }
                        }
                    }
                }
            }
        });

        // Cached for the checks below. The tap handler reads the setting again on each tap.
        isLocation = isLocationEnabled();

        // After a recreation nothing is located automatically. The next tap with permission
        // granted will locate, because regetLocation is now set.
        if (((AbsFragmentActivity) getActivity()).isReCreate()) {
            regetLocation = true;
            return;
        }
        if (!isLocation) {
            // With the service off, only the label changes, prompting the user to enable location.
            showLocationServerColose();
        } else {
            LogUtils.e(TAG, "isReCreateisReCreate:" + ((AbsFragmentActivity) getActivity()).isReCreate());
            onResumePermisssion = true;
            // Either shows the settings dialog (no fine permission) or starts locating at once.
            showGPSContacts1();
            // On API 23+ without fine permission this sets the same label again. With permission
            // held it does nothing.
            showNoGrant();
        }

    }

    /**
     * 定位服务没有开启
     */
    private void noLoacationSet() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Started on the host activity, so the result for PRIVATE_CODE reaches the activity's
        // onActivityResult.
        setAddressActivity.startActivityForResult(intent, PRIVATE_CODE);
    }


    private void showLocationServerColose() {
        // Reads the service state again, shows the enable-service label and clears Backr321.
        isLocation = isLocationEnabled();
        Backr321 = false;
        tv_area_location.setText(allow_access_to_location);
        tv_area_location.setTextColor(Color.parseColor("#ff576b94"));
    }

    /**
     * 还未弹窗授权
     */
    public void showNoGrant() {
        LogUtils.e(TAG, "showNoGrant");
        // Runtime permissions exist only from API 23, so below that this method changes nothing.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Backr321 = true;
                tv_area_location.setText(open_location_permission);
                tv_area_location.setTextColor(Color.parseColor("#ff576b94"));
            }

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e(TAG, "onResume openPerssion:" + openPerssion);
        LogUtils.e(TAG, "onResume itemClick:" + itemClick);
        // A return from the city screen started by onItemCallBack uses up the flag here. The rest
        // of the method only logs state.
        if (itemClick) {
            itemClick = false;
            return;
        }
        LogUtils.e("onRequestPermissionsResult", "openPerssion:" + openPerssion);
        LogUtils.e("onRequestPermissionsResult", "itemClick:" + itemClick);
        LogUtils.e("onRequestPermissionsResult", "forbid:" + forbid);
    }

    @Override
    public void swipeFinish() {
        super.swipeFinish();
        if (getActivity() != null) {
            getActivity().finish();
        }
        LogUtils.e(TAG, "swipeFinish");
    }

    /**
     * Timeout that showloading posts 30 seconds after locating starts. stoploading and onDestroy
     * remove it. If no geocode has succeeded by then, it stops updates, turns the label into a
     * retry prompt and sets regetLocation.
     */
    Runnable delayRunable = new Runnable() {
        @Override
        public void run() {
            LogUtils.e("delayRunable", "delayRunable");
            if (locationComplete) {
                return;
            }
            stopLocation();
            tv_area_location.setTextColor(Color.parseColor("#ff576b94"));
            tv_area_location.setText("重新获取位置");
            regetLocation = true;
            tv_area_location.setVisibility(View.VISIBLE);
            loginLoading.setVisibility(View.GONE);
        }
    };


    /**
     * Unregisters the listener and drops both references, so the next locate must go through
     * initLocationOption, which fetches the manager and creates a new listener. A second call does
     * nothing.
     */
    private void stopLocation() {
        if (locationManager != null) {
            if (locationListener != null)
                locationManager.removeUpdates(locationListener);
            locationManager = null;
        }
        if (locationListener != null) {
            locationListener = null;
        }
    }


    /**
     * Reverse-geocodes one fix. The blocking Geocoder call runs on a new thread, and its result is
     * posted to the label's thread to update fields and views. A null location does nothing, so
     * the spinner stays until the timeout. A null list, an empty list (get(0) throws and is
     * caught) or any other exception leads to the retry text and a toast.
     */
    private void getAddress(Location location, Context context, TextView view) {
        if (location != null) {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            new Thread(() -> {
                // Stays null if the lookup throws, which the posted block treats as a failure.
                List<Address> found = null;
                try {
                    found = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Effectively final copy so the posted lambda can capture it.
                final List<Address> lookup = found;
                view.post(() -> {
                    List<Address> result = lookup;
                    try {
                        if (result != null && result.get(0) != null) {
                            locationProvice = result.get(0).getAdminArea();
                            view.setTextColor(Color.parseColor("#ff333333"));
                            //删除最后一个字
                            if (!TextUtils.isEmpty(locationProvice)) {
                                // Drops the last character. For example, a 3-character admin area becomes 2
                                // characters.
                                locationProvice = locationProvice.substring(0, locationProvice.length() - 1);//省
                            }
                            locationCity = result.get(0).getLocality();//市
                            // The city loses its last character only when it is longer than 2: 3
                            // characters become 2, while 2 stay 2.
                            if (!TextUtils.isEmpty(locationCity) && locationCity.length() > 2)
                                locationCity = locationCity.substring(0, locationCity.length() - 1);
                            view.setText(locationProvice + " " + locationCity);
                            stoploading();
                            regetLocation = false;
                            // Sent as longitude first, then latitude, matching pushLocationt's
                            // parameter order.
                            pushLocationt(String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()));
                        } else {
                            // stoploading sets locationComplete to true, so it is cleared again
                            // right after.
                            stoploading();
                            regetLocation = true;//获取位置失败需要重新获取；
                            locationComplete = false;
                            UIUtils.showToast(location_fail);
                            view.setText(retrieves_current_location);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        stoploading();
                        regetLocation = true;//获取位置失败需要重新获取；
                        locationComplete = false;
                        UIUtils.showToast(location_fail);
                        view.setText(retrieves_current_location);
                    }
                });
            }).start();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_area;
    }

    @Override
    public void onItemCallBack(int index) {
        // Passes the tapped province's ID and name to a new SetAddressActivity in mode -5.
        // onActivityResult handles result code 5555, which carries the city picked there.
        LogUtils.e(TAG, "onItemCallBack:" + index);
        Bundle bundle = new Bundle();
        bundle.putString("ProvinceID", adapter.getItemByIndex(index).provinceID);
        bundle.putString("ProvinceName", adapter.getItemByIndex(index).provinceName);
        selectProvince = adapter.getItemByIndex(index).provinceName;
        itemClick = true;
        SetAddressActivity.startMe(getActivity(), (short) -5, bundle);
    }

    /**
     * Only loadAllProvince is called here. The empty, fail and city callbacks leave the list as it
     * is.
     */
    @Override
    public void onLoadProvinceEmpty() {
    }

    @Override
    public void onLoadProvinceSuccess(List<ProvinceBean> provinceList) {
        adapter.refresh(provinceList);
    }

    @Override
    public void onLoadProvinceFail() {

    }

    @Override
    public void onLoadCityEmpty() {

    }

    @Override
    public void onLoadCitySuccess(List<CityBean> cityList) {

    }

    @Override
    public void onLoadCityFail() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 5555 is handled. Its province and city are copied into a new result
        // with code 4444, and the screen closes with a fade. data must be non-null for that code.
        if (resultCode == 5555) {
            selectProvince = data.getStringExtra("province");
            selectCity = data.getStringExtra("city");
            Intent intent = new Intent();
            intent.putExtra("province", selectProvince);
            intent.putExtra("city", selectCity);
            getActivity().setResult(4444, intent);
            getActivity().finish();
            UIUtils.startAlphaActivityAnimation(getActivity());
        }
    }


    /**
     * Fetches the location manager. On API 23+ it then either asks for both location permissions
     * or starts locating. Below API 23 it starts locating directly.
     */
    public void showGPSContacts() {
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), LOCATIONGPS, REQUEST_PER);
            } else {
                initLocationOption();
            }
        } else {
            initLocationOption();
        }

    }


    /**
     * Without fine-location permission, shows the permission label and a dialog. Its positive
     * button opens the app's settings page and its negative button only closes it. With permission
     * held, it starts locating.
     */
    private void showGPSContacts1() {
        LogUtils.e("showGPSContacts1", "showGPSContacts1");
        if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Backr321 = true;
            tv_area_location.setText(open_location_permission);
            tv_area_location.setTextColor(Color.parseColor("#ff576b94"));
            alertDialog2 = new AlertDialog.Builder(getContext(), R.style.AlertDialogExt).setMessage("定位权限已关闭,请前往设置页面开启").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            }).setPositiveButton("允许", (dialogInterface, i) -> {
                alertDialog2.dismiss();
                goIntentSetting();
            }).show();
        } else {
            initLocationOption();
        }
    }

    /**
     * alertDialog2 holds the dialog from showGPSContacts1 and is dismissed in onDestroy if it is
     * showing.
     */
    AlertDialog alertDialog2;
    AlertDialog alertDialog;


    /**
     * Starts one network-provider fix. It proceeds if either fine or coarse permission is granted,
     * and with neither it only sets Backr321. It shows the spinner, arms the timeout, then
     * registers a listener stored in locationListener so that stopLocation can remove it.
     */
    public void initLocationOption() {
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Backr321 = true;
            return;

        }
        onResumePermisssion = false;
        Backr321 = false;
        showloading();
        // A minimum time of 10 ms and a minimum distance of 0 ask for updates as soon as possible.
        // The listener ends updates after its first callback.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10, 0, locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(final Location location) {
                LogUtils.e("onLocationChanged", "location:" + location);
                if (location != null) {
                    getAddress(location, BaseApplication.getmContext(), tv_area_location);
                }
                // Runs even for a null location, so updates end after the first callback either
                // way.
                stopLocation();
            }

            @Override
            public void onStatusChanged(String s, int i, Bundle bundle) {
            }

            @Override
            public void onProviderEnabled(String s) {
            }

            @Override
            public void onProviderDisabled(String s) {
            }
        });

    }

    /**
     * Public reset of the label to the permission prompt. It also clears onResumePermisssion.
     */
    public void showOpenLocation() {
        onResumePermisssion = false;
        tv_area_location.setText(open_location_permission);
        tv_area_location.setTextColor(Color.parseColor("#ff576b94"));
    }

    /**
     * The label comes back only through stoploading or delayRunable. 30 * 1000 ms is the 30-second
     * timeout.
     */
    private void showloading() {
        openPerssion = false;
        tv_area_location.setVisibility(View.GONE);
        loginLoading.setVisibility(View.VISIBLE);
        loginLoading.postDelayed(delayRunable, 30 * 1000);
    }

    private void stoploading() {
        // Marks success unless a failure path clears it again. While set, delayRunable returns
        // early and taps return the located area. The pending timeout is removed.
        locationComplete = true;
        loginLoading.removeCallbacks(delayRunable);
        tv_area_location.setVisibility(View.VISIBLE);
        loginLoading.setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        // Stops updates when the screen is hidden. The timeout is not removed here, so if it fires
        // later while locationComplete is false, it still shows the retry prompt.
        super.onStop();
        stopLocation();
        openPerssion = false;
        forbid = false;
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending timeout so it does not run after the fragment is destroyed.
        loginLoading.removeCallbacks(delayRunable);
        if (alertDialog2 != null && alertDialog2.isShowing()) {
            alertDialog2.dismiss();
        }
    }

    //上传经纬度
    @SuppressLint("CheckResult")
    private void pushLocationt(String longitudeCode, String latitudeCode) {

        // Uploads the coordinates on an io thread and observes on the main thread. The response is
        // ignored.
        RetrofitManager.getmApiService()
                .uploadLongitudeAndLatitude(longitudeCode, latitudeCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FilterObserver<HttpBean<Object>>(this) {
                    @Override
                    public void onSafeNext(HttpBean<Object> gson) {

                    }
                });
    }

    /**
     * 判断定位是否开启
     *
     * @return true 表示开启
     */
    public boolean isLocationEnabled() {
        // On API 19+ this reads the single LOCATION_MODE setting: any mode other than OFF counts
        // as enabled, and a missing setting counts as disabled. Older versions treat a non-empty
        // allowed-providers list as enabled.
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                int locationMode = Settings.Secure.getInt(getActivity().getContentResolver(), Settings.Secure.LOCATION_MODE);
                return locationMode != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }

        } else {
            String locationProviders = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }


    }

    /**
     * activity 重建
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putString("selectProvince", selectProvince);
        outState.putString("selectCity", selectCity);
        super.onSaveInstanceState(outState);
    }

    /**
     * 总的定位回来之后判断条件
     */
    public void locationTotalBack() {
        // Public re-check. If the service is now on, it shows the permission label and calls
        // showGPSContacts, which either asks for permission or starts locating. Otherwise it shows
        // the enable-service label.
        LogUtils.e("locationTotalBack", "locationTotalBack");
        isLocation = isLocationEnabled();
        LogUtils.e("isLocation", "isLocation:" + isLocation);
        if (isLocation) {//定位服务开启的情况下
            tv_area_location.setTextColor(Color.parseColor("#ff576b94"));
            tv_area_location.setText(open_location_permission);
            showGPSContacts();
        } else {
            tv_area_location.setTextColor(Color.parseColor("#ff576b94"));
            tv_area_location.setText(allow_access_to_location);
        }
    }

    private void goIntentSetting() {
        LogUtils.e("goIntentSetting", "goIntentSetting");
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Opens the details page of the package named "com.jalnonex". Any failure to start it is only
        // logged.
        Uri uri = Uri.fromParts("package", "com.jalnonex", null);
        intent.setData(uri);
        try {
            // Started on the host activity with code 321 (sett_forresult_2).
            setAddressActivity.startActivityForResult(intent, sett_forresult_2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a SetAddressActivity, or this cast throws ClassCastException. Both
        // settings screens are started through it.
        setAddressActivity = (SetAddressActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        setAddressActivity = null;
    }
}
