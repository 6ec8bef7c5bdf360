/*
 * Shows and edits the logged-in user's profile. onInit asks UserInfoPresenter for the full
 * profile, using the user id stored in PreferenceUtils. onUserInfoSuccess caches the result in
 * fullUserInfoBean and fills five rows plus the round avatar. Row clicks open editors: a photo
 * picker, nickname and signature screens, a sex popup, an address screen and a date picker. Their
 * results reach the presenter as modifyUserInfo(code, value), with codes 1 nickname, 2 signature,
 * 3 sex, 4 birthday and 5 city. Each success callback updates the cached bean and its row, writes
 * the bean back through PreferenceUtils and posts a PERSON_INFO_UPDATE event.
 */
package com.jalnonex.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalnonex.POEventBus;
import com.jalnonex.R;
import com.jalnonex.activity.SetAddressActivity;
import com.jalnonex.activity.UserInfoActivity;
import com.jalnonex.base.AbsFragment;
import com.jalnonex.base.AbsPopupWindowFragment;
import com.jalnonex.base.EventConstant;
import com.jalnonex.contract.UserInfoContract;
import com.jalnonex.data.FullUserInfoBean;
import com.jalnonex.data.UserInfoBean;
import com.jalnonex.presenter.UserInfoPresenter;
import com.jalnonex.utils.BdStringUtils;
import com.jalnonex.utils.BitmapUtil;
import com.jalnonex.utils.DateUtils;
import com.jalnonex.utils.EmptyUtil;
import com.jalnonex.utils.GlideUtils;
import com.jalnonex.utils.PreferenceUtils;
import com.jalnonex.utils.Router;
import com.jalnonex.utils.UIUtils;
import com.jalnonex.view.HeadView;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.ypx.imagepicker.bean.ImageItem;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>用户信息fragment</p>
 */

public class UserInfoFragment extends AbsFragment implements UserInfoContract.View {
    /**
     * Equals the nickname code 1 that onUserInfoModifySuccess handles.
     */
    public static final short WHICH_MODIFY_NICK_NAME = 1;
    @BindView(R.id.hvHeadView)
    HeadView hvHeadView;
    @BindView(R.id.riv_head)
    ImageView rivHead;
    @BindView(R.id.fm_head)
    FrameLayout fmHead;
    @BindView(R.id.tv_head_alert)
    TextView tvHeadAlert;
    @BindView(R.id.item_username)
    RelativeLayout itemUsername;
    @BindView(R.id.item_sex)
    RelativeLayout itemSex;
    @BindView(R.id.item_address)
    RelativeLayout itemAddress;
    @BindView(R.id.item_birthday)
    RelativeLayout itemBirthday;
    @BindView(R.id.item_signature)
    RelativeLayout itemSign;
    /**
     * Hosts both the sex popup fragment and the birthday picker, which is attached here through
     * setDecorView.
     */
    @BindView(R.id.ll_dialog_container)
    LinearLayout llDialogContainer;
    private UserInfoContract.Presenter userInfoPresenter;
    private String[] itemKeys;
    private String[] itemHints;
    /**
     * Last loaded profile, null until onUserInfoSuccess runs. Every editor reads its current value
     * from user_info, and every success callback updates user_info in place.
     */
    private FullUserInfoBean fullUserInfoBean;
    /**
     * The most recently opened sex popup; each sex-row click replaces it.
     */
    private AbsPopupWindowFragment popupWindow;
    /**
     * Kept as a field because the custom layout's confirm and cancel buttons call returnData and
     * dismiss on it after build has assigned it.
     */
    private TimePickerView pvTime;

    @Override
    protected void onInit() {
        // Both arrays are read before the profile request because onUserInfoSuccess indexes them 0
        // to 4, so each needs at least five entries.
        itemKeys = getResources().getStringArray(R.array.user_info_key);
        itemHints = getResources().getStringArray(R.array.user_info_hint);
        /* 设置标题 */
        hvHeadView.setCenterTitle(UIUtils.getString(R.string.title_user_info))
                .setLeftIcon(R.mipmap.back_arror)
                .setLeftConsumer(o -> {
                    getActivity().finish();
                });
        userInfoPresenter = new UserInfoPresenter(this);
        // The result arrives in onUserInfoSuccess.
        userInfoPresenter.getUserInfo(PreferenceUtils.getUserInfoBean().getLogin_info().getUser().getUser_id());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_info;
    }

    @Override
    protected boolean isEventBus() {
        return true;
    }

    @OnClick({R.id.fm_head, R.id.tv_head_alert, R.id.item_username, R.id.item_sex, R.id.item_address, R.id.item_birthday, R.id.item_signature})
    public void onClick(View view) {
        // Every editor reads the current value from the cached profile, so clicks that come before
        // the profile has loaded are dropped.
        if (fullUserInfoBean == null || fullUserInfoBean.getUser_info() == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_head_alert:
            case R.id.fm_head:
                Log.d("tv_head_alert","tv_head_alert");
               // Only the first picked image is used. The width and height of its cropped file go
               // with it to the upload, and a successful upload lands in
               // onReportUploadHeadStatusSuccess.
               Router.enterPhotoPickerHeadPortrait(getActivity(), list -> {
                   Log.d("tv_head_alert","tv_head_alert2");
                   if (list != null && list.size() > 0) {
                       ImageItem pickerItem = list.get(0);
                       /* 设置头像 */
                       int[] imageWidth = BitmapUtil.getImageSize(pickerItem.getCropUrl());
                       Log.d("tv_head_alert","tv_head_alert3");
                       userInfoPresenter.getUploadHeadInfo(getContext(), pickerItem, imageWidth[0], imageWidth[1]);
                   }
               });
                break;
            /* 昵称 */
            case R.id.item_username:
                Bundle bundleName = new Bundle();
                /* 江湖名字 */
                bundleName.putString("UserName", fullUserInfoBean.getUser_info().getNickname());
                // The current nickname is passed so the editor can show it; the edited text comes
                // back through onActivityResult with result 2222.
                UserInfoActivity.startMe(getActivity(), (short) -2, bundleName);
                break;
            /* 性别 */
            case R.id.item_sex:
                // The popup is a child fragment swapped into llDialogContainer.
                // commitAllowingStateLoss lets the commit go ahead even after the fragment's state
                // has been saved.
                FragmentManager fragmentManager = getChildFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                popupWindow = new ModifyUserSexFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("UserSex", fullUserInfoBean.getUser_info().getSex());
                popupWindow.setArguments(bundle);
                /* 回调过来避免重复设置统一处理 */
                popupWindow.setUIListener((whichData, value) -> {
                    // Only sex changes (whichData 1) that differ from the cached value are sent.
                    // For example, cached 1 and picked 2 sends modifyUserInfo(3, "2"), while
                    // picking 1 again sends nothing.
                    if (whichData == 1) {
                        if (fullUserInfoBean.getUser_info().getSex() != (int) value) {
                            userInfoPresenter.modifyUserInfo(3, String.valueOf(value));
                        }
                    }
                });
                transaction.replace(R.id.ll_dialog_container, popupWindow);
                transaction.commitAllowingStateLoss();
                break;
            /* 地区 */
            case R.id.item_address:
                    Bundle bundle2=new Bundle();
                    bundle2.putString("UserAddress",fullUserInfoBean.getUser_info().getCity());
                    // The chosen province and city come back through onActivityResult with result
                    // 4444.
                    SetAddressActivity.startMe(getActivity(), (short) -4,bundle2);
                  break;
            /* 生日 */
            case R.id.item_birthday:
                Calendar calendar;
                // An empty birthday opens the picker at today. Otherwise the stored "yyyy-MM-dd"
                // string, for example "1990-05-03", is parsed to preset the wheels.
                if (EmptyUtil.isStringEmpty(fullUserInfoBean.getUser_info().getBirthday())) {
                    /* 获取当前时间 */
                    calendar = Calendar.getInstance();
                } else {
                    calendar = Calendar.getInstance();
                    calendar.setTime(DateUtils.formatDate(fullUserInfoBean.getUser_info().getBirthday(), "yyyy-MM-dd"));
                }
                initTimePicker(calendar);
                break;
            /* 签名 */
            case R.id.item_signature:
                Bundle bundleSign = new Bundle();
                bundleSign.putString("UserSignature", fullUserInfoBean.getUser_info().getUser_desc());
                UserInfoActivity.startMe(getActivity(), (short) -3, bundleSign);
                break;
            default:
                break;
        }

    }

    /**
     * Caches the bean even when it is null, which keeps row clicks ignored. It then fills the
     * rows, loads the avatar and syncs the stored city.
     */
    @Override
    public void onUserInfoSuccess(FullUserInfoBean fullUserInfoBean) {
        this.fullUserInfoBean = fullUserInfoBean;
        if (fullUserInfoBean == null || fullUserInfoBean.getUser_info() == null) {
            return;
        }
        UserInfoBean.LoginInfoBean.UserBean userBean = fullUserInfoBean.getUser_info();
        // Row order matches the array indexes: 0 nickname, 1 signature, 2 sex, 3 birthday, 4 city.
        setItemViewData(itemUsername, itemKeys[0], itemHints[0], userBean.getNickname());
        setItemViewData(itemSign, itemKeys[1], itemHints[1], userBean.getUser_desc());
        setItemViewData(itemSex, itemKeys[2], itemHints[2], userBean.getSexStr());
        setItemViewData(itemBirthday, itemKeys[3], itemHints[3], userBean.getBirthday());
        setItemViewData(itemAddress,itemKeys[4], itemHints[4],userBean.getCity());
        /* head */
        GlideUtils.applyRound(userBean.getHeadurl(), 75, R.mipmap.ic_small_default_header, rivHead);
        // Only the city is copied into the stored login user here. Other subscribers are then told
        // through a PERSON_INFO_UPDATE event tagged USERINFOADDRESS.
        UserInfoBean.LoginInfoBean.UserBean defaultUserBean = PreferenceUtils.getUserInfoBean().getLogin_info().getUser();
        defaultUserBean.setCity(fullUserInfoBean.getUser_info().getCity());
        PreferenceUtils.updateUserInfoBean(defaultUserBean);
        POEventBus buy=POEventBus.create(EventConstant.PERSON_INFO_UPDATE,"","USERINFOADDRESS");
        EventBus.getDefault().post(buy);
    }

    /**
     * Called after a modifyUserInfo request succeeds. whichModify is the code that was sent and
     * result is the new value, which goes into the cached bean and into the matching row.
     */
    @Override
    public void onUserInfoModifySuccess(int whichModify, String result) {
        switch (whichModify) {
            case 1:
                fullUserInfoBean.getUser_info().setNickname(result);
                setItemViewData(itemUsername, itemKeys[0], itemHints[0], result);
                UIUtils.showToast("修改成功");
                break;
            case 2:
                fullUserInfoBean.getUser_info().setUser_desc(result);
                setItemViewData(itemSign, itemKeys[1], itemHints[1], result);
                break;
            case 3:
                // Sex travels as a string and is parsed back, so "2" becomes 2. The row then shows
                // getSexStr rather than the raw number.
                fullUserInfoBean.getUser_info().setSex(Integer.parseInt(result));
                setItemViewData(itemSex, itemKeys[2], itemHints[2], fullUserInfoBean.getUser_info().getSexStr());
                break;
            case 4:
                fullUserInfoBean.getUser_info().setBirthday(result);
                setItemViewData(itemBirthday, itemKeys[3], itemHints[3], result);
                break;
            case 5:
                if(fullUserInfoBean!=null&&fullUserInfoBean.getUser_info()!=null)
                fullUserInfoBean.getUser_info().setCity(result);
                setItemViewData(itemAddress,itemKeys[4], itemHints[4],result);
                UIUtils.showToast("设置地区成功");
                break;
            default:
                break;
        }
        // After every code, including unknown ones, the whole cached user is persisted and an
        // update event is posted.
        PreferenceUtils.updateUserInfoBean(fullUserInfoBean.getUser_info());
        POEventBus buy=new POEventBus(EventConstant.PERSON_INFO_UPDATE,"","onUserInfoModifySuccess");
        EventBus.getDefault().post(buy);
    }

    /**
     * The headKey returned by the upload becomes the cached headurl. It is loaded straight into
     * the avatar with the same rounding and placeholder as the first load, then persisted and
     * announced.
     */
    @Override
    public void onReportUploadHeadStatusSuccess(String headKey) {
        fullUserInfoBean.getUser_info().setHeadurl(headKey);
        GlideUtils.applyRound(headKey, 75, R.mipmap.ic_small_default_header, rivHead);
        PreferenceUtils.updateUserInfoBean(fullUserInfoBean.getUser_info());
        POEventBus buy=new POEventBus(EventConstant.PERSON_INFO_UPDATE,"","onReportUploadHeadStatusSuccess");
        EventBus.getDefault().post(buy);
    }

    /**
     * Fills one profile row with its key label, its value, and a hint shown while the value is
     * empty. The signature row gets a 10-character length filter, which TextView also applies in
     * setText, so a 15-character signature shows only its first 10. Each call replaces the filter
     * array rather than adding to it.
     */
    private void setItemViewData(RelativeLayout itemView, String key, String hint, String value) {
        TextView tvKey = itemView.findViewById(R.id.tv_key);
        tvKey.setText(key);
        TextView tvValue = itemView.findViewById(R.id.tv_value);
        if(itemView.getId()==R.id.item_signature)
            tvValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        tvValue.setText(value);
        tvValue.setHint(hint);
    }

    private void initTimePicker(Calendar calendar) {
        // Clears whatever views the container holds, such as an earlier picker, before the new
        // picker attaches to it.
        llDialogContainer.removeAllViews();
        /* 开始时间 */
        Calendar startDate = Calendar.getInstance();
        // Months are zero-based, so this is 1 January 1900. endDate stays at now, so future dates
        // cannot be picked.
        startDate.set(1900, 0, 1);
        /* 结束时间 */
        Calendar endDate = Calendar.getInstance();

        // Only the year, month and day wheels are enabled. The listener runs when returnData is
        // called; it formats the date and sends it as code 4 only if it differs from the stored
        // string. For example, picking 1990-05-03 when that is already stored sends nothing.
        pvTime = new TimePickerBuilder(getActivity(), (date, v) -> {
            String change = DateUtils.formatDate(date, "yyyy-MM-dd");
            if (!change.equals(fullUserInfoBean.getUser_info().getBirthday())) {
                userInfoPresenter.modifyUserInfo(4, change);
            }
        }).setLayoutRes(R.layout.fragment_modify_birthday, v -> {
            // The confirm button calls returnData, which fires the listener above, and then
            // dismisses the picker; cancel only dismisses it.
            final TextView tvSubmit = v.findViewById(R.id.tv_define);
            TextView ivCancel = v.findViewById(R.id.tv_cancel);

            tvSubmit.setOnClickListener(v1 -> {
                pvTime.returnData();
                pvTime.dismiss();
            });

            ivCancel.setOnClickListener(v12 -> pvTime.dismiss());
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .setDividerColor(Color.DKGRAY)
                .setContentTextSize(20)
                .setDate(calendar)
                .setRangDate(startDate, endDate)
                .setDecorView(llDialogContainer)
                .setOutSideColor(UIUtils.getColor(R.color.color_popup_background))
                .setOutSideCancelable(true)
                .isDialog(false)
                .build();
        // The back key and a tap outside both close the picker without sending anything.
        pvTime.setKeyBackCancelable(true);
        pvTime.show();
    }

    /**
     * Loading indicators are no-ops on this screen.
     */
    @Override
    public void showLoadingDialog() {

    }

    @Override
    public void dismissLoadingDialog() {

    }

    /**
     * Routes results from the editors that onClick starts, all under request code 1111: 2222
     * carries a nickname, 3333 a signature, and 4444 a province and city.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1111) {
            /*修改昵称*/
            if (resultCode == 2222) {
                // An empty nickname is ignored as well as an unchanged one.
                String content = data.getStringExtra("content");
                /* 和上次相同不改 */
                if (!BdStringUtils.isEmpty(content) && !fullUserInfoBean.getUser_info().getNickname().equals(content)) {
                    userInfoPresenter.modifyUserInfo(1, content);
                }
            } else if (resultCode == 3333) {
                String content = data.getStringExtra("content");
                // The signature is sent as code 2 without an empty or unchanged check.
                userInfoPresenter.modifyUserInfo(2, content);

            }else if(resultCode == 4444){
                String provincName=data.getStringExtra("province");
                String cityName=data.getStringExtra("city");
                // The address is not sent from here. It is joined as "province city" and posted as
                // UPDATE_ADDRESS, which onEventMainThread turns into code 5.
                EventBus.getDefault().post(new POEventBus(EventConstant.UPDATE_ADDRESS, String.format("%s %s", provincName, cityName), ""));
            }
        }
    }
    @Override
    protected boolean getSwipeEnable() {
        return true;
    }

    /**
     * Lets the base class handle the swipe, then closes the host activity if the fragment is still
     * attached.
     */
    @Override
    public void swipeFinish() {
        super.swipeFinish();
        if (getActivity() != null)
            getActivity().finish();
    }
    /**
     * The request code and the two storage permissions used by requestAPPPermissoins and checked
     * in onRequestPermissionsResult.
     */
    private final int PERMISSION_REQUEST_CODE = 1;
    String[] permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Asks for both storage permissions only on API levels above 23, and only when either one is
     * not yet granted. The answer arrives in onRequestPermissionsResult.
     */
    private void requestAPPPermissoins() {
        if (Build.VERSION.SDK_INT > 23) {
            int accessPermission1 = ActivityCompat.checkSelfPermission(this.getActivity(), permissions[0]);
            int accessPermission2 = ActivityCompat.checkSelfPermission(this.getActivity(), permissions[1]);
            if (accessPermission1 != PackageManager.PERMISSION_GRANTED || accessPermission2 != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, PERMISSION_REQUEST_CODE);
            }
        }
    }

    /**
     * 动态授权回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are left alone.
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return;
        }
        // Any denied entry closes the screen after a toast. An empty results array counts as all
        // granted.
        boolean allGranted = true;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
            }
        }
        if (!allGranted) {
            Toast.makeText(getActivity(), "申请权限失败", Toast.LENGTH_SHORT).show();
            getActivity().finish();
        }
    }
    /**
     * Acts only on UPDATE_ADDRESS events. Their data is the "province city" text built in
     * onActivityResult, which is sent as code 5 after a 100 ms delay through UIUtils.postDelayed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(POEventBus bean) {
        if (bean.getId() == EventConstant.UPDATE_ADDRESS) {
            UIUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    userInfoPresenter.modifyUserInfo(5, bean.getData());
                }
            },100);
        }

    }
}
