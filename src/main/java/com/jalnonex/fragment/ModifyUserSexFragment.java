/*
 * Popup that lets the user choose one of three sex options and reports the chosen code through
 * mListener.update. The starting code comes from the "UserSex" argument: 0 preselects "not show",
 * 1 male and 2 female. The three option views act as a radio group because each click sets the
 * selected state on all three by hand. Confirm reads whichever view is selected, and both cancel
 * and confirm close through viewHideAnim. The listeners wired in onActivityCreated depend on the
 * views bound in setPopupBoxView.
 */
package com.jalnonex.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalnonex.R;
import com.jalnonex.base.AbsPopupWindowFragment;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

public class ModifyUserSexFragment extends AbsPopupWindowFragment {
    @BindView(R.id.tv_male)
    TextView tvMale;
    @BindView(R.id.tv_female)
    TextView tvFemale;
    @BindView(R.id.tv_not_show)
    TextView tvNotShow;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_define)
    TextView tvDefine;
    private Unbinder unbinder;
    /**
     * Starting code from the arguments, 0 when the key is absent; only used to preselect an
     * option.
     */
    private int sex;

    @Override
    public void setArguments(@Nullable Bundle savedInstanceState) {
        super.setArguments(savedInstanceState);
        sex = savedInstanceState.getInt("UserSex", 0);
    }

    @Override
    protected View setPopupBoxView() {
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.fragment_modify_user_sex, null);
        // The unbinder is kept so onDestroy can release these bindings.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected int setBackgroundViewColor() {
        return R.color.color_popup_background;
    }

    @Override
    protected boolean isUseButterKnife() {
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onListener();
    }

    private void onListener() {
        RxView.clicks(tvCancel)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> viewHideAnim());

        RxView.clicks(tvDefine)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> {
                    // This local variable shadows the field, so the field keeps the starting
                    // value. With no option selected it stays 0. For example, when female is
                    // selected this sends update(1, 2).
                    int sex = 0;
                    if (tvMale.isSelected()) {
                        sex = 1;
                    } else if (tvFemale.isSelected()) {
                        sex = 2;
                    } else if (tvNotShow.isSelected()) {
                        sex = 0;
                    }
                    if (mListener != null) {
                        mListener.update((short) 1, sex);
                    }
                    viewHideAnim();
                });

        // Each option click selects that option and deselects the other two, so at most one option
        // is selected at a time.
        RxView.clicks(tvMale)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> {
                    tvMale.setSelected(true);
                    tvFemale.setSelected(false);
                    tvNotShow.setSelected(false);
                });

        RxView.clicks(tvFemale)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> {
                    tvMale.setSelected(false);
                    tvFemale.setSelected(true);
                    tvNotShow.setSelected(false);
                });

        RxView.clicks(tvNotShow)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> {
                    tvMale.setSelected(false);
                    tvFemale.setSelected(false);
                    tvNotShow.setSelected(true);
                });

        // Codes other than 0, 1 and 2 preselect nothing. Confirming in that state sends 0.
        switch (sex) {
            case 0:
                tvNotShow.setSelected(true);
                break;
            case 1:
                tvMale.setSelected(true);
                break;
            case 2:
                tvFemale.setSelected(true);
                break;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards against destruction before setPopupBoxView ever ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onClose() {

    }
}
