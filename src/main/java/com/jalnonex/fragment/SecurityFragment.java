/*
 * Privacy settings screen with a blacklist entry and a switch for receiving private messages. The
 * switch reflects a PushsetResult cached in Hawk under PUSHSETRESULT_KEY: onInit reads it and sets
 * the switch, each click flips receive_message locally and sends the new value through
 * PushSetPresenter, and onStop writes the current object back to the cache. Closing by the back
 * icon or by swipe pops the back stack and finishes the host activity.
 */
package com.jalnonex.fragment;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jalnonex.R;
import com.jalnonex.activity.SecurityActivity;
import com.jalnonex.base.AbsFragment;
import com.jalnonex.contract.GetPushSetResultContract;
import com.jalnonex.contract.PushSetContract;
import com.jalnonex.data.PushsetResult;
import com.jalnonex.presenter.GetPushetPresenter;
import com.jalnonex.presenter.PushSetPresenter;
import com.jalnonex.rx.FilterObserver;
import com.jalnonex.view.HeadView;
import com.hyphenate.easeui.widget.EaseSwitchButton;
import com.jakewharton.rxbinding2.view.RxView;
import com.orhanobut.hawk.Hawk;

import java.util.concurrent.TimeUnit;

/**
 * 隐私设置
 */

public class SecurityFragment extends AbsFragment implements PushSetContract.View,GetPushSetResultContract.View{

    @BindView(R.id.rlBlackListItem)
    RelativeLayout rlBlackListItem;
    @BindView(R.id.hvHeadView)
    HeadView headView;
    @BindView(R.id.llytReceiveSet)
    RelativeLayout llytReceiveSet;

    /**
     * Not bound by Butter Knife; onInit looks it up inside llytReceiveSet, so it is null before
     * onInit runs.
     */
    EaseSwitchButton    pushSwitch;

    /**
     * Holds the cached setting; while it or its push_set is null, switch clicks change nothing.
     */
    PushsetResult pushsetResult;

    PushSetPresenter pushSetPresenter;

    GetPushetPresenter getPushetPresenter;

    /**
     * Presenters are created with the fragment, before any view exists, and report back through
     * the empty callbacks below.
     */
    public SecurityFragment(){
        pushSetPresenter = new PushSetPresenter(this);
        getPushetPresenter = new GetPushetPresenter(this);
    }


    public void close(){
        getActivity().getSupportFragmentManager().popBackStack();
        getActivity().finish();
    }

    @Override
    public void swipeFinish() {
        super.swipeFinish();
        close();
    }

    @Override
    protected boolean getSwipeEnable() {
        return true;
    }

    @Override
    protected void onInit() {
        headView.setCenterTitle("隐私设置");
        headView.setLeftIcon(R.mipmap.back_arror);
        headView.setLeftConsumer(o ->close());

        setItemViewData(rlBlackListItem,"黑名单","");
        setItemViewData1(llytReceiveSet,"接收私信");
        // throttleFirst drops further taps within one second, and the cast requires the host
        // activity to be a SecurityActivity.
        RxView.clicks(rlBlackListItem).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> ((SecurityActivity)getActivity()).enterBlackList());

        llytReceiveSet.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.white));
        pushSwitch = (EaseSwitchButton) llytReceiveSet.findViewById(R.id.switchPush);
        pushSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(pushsetResult != null && pushsetResult.push_set != null) {
                    // receive_message 0 is shown as an open switch, so a click on 0 stores 1,
                    // closes the switch and sends 1; a click on 1 does the reverse. The local
                    // value changes before the request, whatever its outcome.
                    if (pushsetResult.push_set.receive_message == 0) {
                        pushsetResult.push_set.receive_message = 1;
                        pushSwitch.closeSwitch();
                        pushSetPresenter.setPush(5,1);
                    } else {
                        pushsetResult.push_set.receive_message = 0;
                        pushSwitch.openSwitch();
                        pushSetPresenter.setPush(5,0);
                    }
                }
            }
        });

        // If nothing is cached this is null and setSwitchStatu returns early, leaving the switch
        // in its layout state.
        pushsetResult = (PushsetResult) Hawk.get("PUSHSETRESULT_KEY");
        setSwitchStatu(pushsetResult);
    }

    private void setItemViewData(RelativeLayout itemView,String key,String value){
        TextView tvKey = (TextView) itemView.findViewById(R.id.tv_key);
        tvKey.setText(key);
        TextView tvValue  = (TextView) itemView.findViewById(R.id.tv_value);
        tvValue.setText(value);
    }

    private void setItemViewData1(RelativeLayout itemView,String title){
        TextView tvSwitchItem = (TextView) itemView.findViewById(R.id.tvSwitchItem);
        tvSwitchItem.setText(title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_security;
    }


    @Override
    public void getPushSetInfoSuccess(PushsetResult pushsetResult) {

    }

    @Override
    public void getPushSetInfoSafeApiException(FilterObserver.ApiException apiException) {

    }

    @Override
    public void getPushSetInfoInfoSafeFail(Throwable exception) {

    }



    @Override
    public void setSuccess() {

    }

    @Override
    public void setSafeException(FilterObserver.ApiException e) {

    }

    @Override
    public void setFail() {

    }

    private void setSwitchStatu(PushsetResult pushsetResult){
        if(pushsetResult == null || pushsetResult.push_set == null)
            return;

        this.pushsetResult = pushsetResult;
        if (pushsetResult.push_set.receive_message == 0) {
            pushSwitch.openSwitch();
        } else {
            pushSwitch.closeSwitch();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saving the locally toggled value lets the next onInit restore the switch, since no
        // server reply updates it here.
        Hawk.put("PUSHSETRESULT_KEY",pushsetResult);
    }
}
