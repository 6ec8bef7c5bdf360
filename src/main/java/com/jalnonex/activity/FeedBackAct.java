/*
 * A feedback screen where the user types feedback text, can add contact details under one of three
 * channels picked in a radio group, and submits from the header's right button. onInitView builds
 * the header and the submit handler, and onInitListener wires the character counter, channel
 * switching and cursor handling. All three channels share one contact box: contactType decides
 * which of contactWayQq, contactWayWx and contactWayPhone gets its text, and switching channel
 * reloads the box from the stored value. On submit, the trimmed content and the joined contact
 * string go to UserFeedBackPresenter, which answers through the View callbacks; on success the
 * screen shows a toast and closes.
 */
package com.jalnonex.activity;

import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalnonex.R;
import com.jalnonex.base.BaseAct;
import com.jalnonex.contract.UserFeedBackContract;
import com.jalnonex.data.phonelogin.FeedBackBody;
import com.jalnonex.presenter.UserFeedBackPresenter;
import com.jalnonex.rx.FilterObserver;
import com.jalnonex.swip.SwipeHelper;
import com.jalnonex.utils.SoftUtils;
import com.jalnonex.utils.UIUtils;
import com.jalnonex.view.HeadView;
import com.jalnonex.view.MaxLengthEditText;
import com.jakewharton.rxbinding2.widget.RxTextView;

/**
 * 反馈页面
 */

public class FeedBackAct extends BaseAct implements UserFeedBackContract.View {

    @BindView(R.id.hvHeadView)
    HeadView hvHeadView;
    @BindView(R.id.etFeedBack)
    MaxLengthEditText etFeedBackContent;
    @BindView(R.id.tvFeedBackNum)
    TextView tvFeedBackNum;
    @BindView(R.id.rgbChooseConact)
    RadioGroup rgbChooseConact;
    @BindView(R.id.tvContactWay)
    TextView tvContactWay;
    @BindView(R.id.etFBContactWay)
    MaxLengthEditText etFBContactWay;
    @BindView(R.id.tvPleaseChooseWay)
    TextView tvPleaseChooseWay;

    String inputContent;
    /**
     * Latest text typed for each channel; each stays null until text is typed while that channel
     * is selected.
     */
    String contactWayQq;
    String contactWayWx;
    String contactWayPhone;

    /**
     * Labels of the form "<channel name>:" built in onInitView from string resources; they are
     * shown beside the contact box and used as prefixes in getContactContent.
     */
    String contactWayQqTitle;
    String contactWayWxTitle;
    String contactWayPhoneTitle;
    /**
     * Channel codes compared against contactType; contactType 0 means no channel is chosen yet, so
     * afterTextChanged stores nothing.
     */
    int typeQq = 1;
    int typeWx = 2;
    int typePhone = 3;
    int contactType = 0;

    //防手抖
    private boolean isClick = false;

    /**
     * Created with this view, so results come back through onFeedBackSucess and the other
     * callbacks.
     */
    UserFeedBackPresenter userFeedBackPresenter = new UserFeedBackPresenter(this);

    @Override
    protected int getContentViewId() {
        return R.layout.fm_feed_back;
    }

    @Override
    protected void onInitView() {
        hvHeadView.setCenterTitle(UIUtils.getString(R.string.feed_back_title))
                .setLeftIcon(R.mipmap.back_arror)
                .setRightTitle(UIUtils.getString(R.string.feed_back_commit))
                .setLeftConsumer(t -> finish())//单击关闭
                .setRightConsumer(t -> {
                    // The minimum is checked on trimmed text, but the counter and button enabling
                    // use raw length; e.g. "   hello   " enables the button (length 11) yet trims
                    // to 5, so only the toast appears.
                    inputContent = etFeedBackContent.getText().toString().trim();
                    if (inputContent.length() < 10) {
                        UIUtils.showToast("反馈内容至少10个字，感谢理解");
                        return;
                    }
                    FeedBackBody feedBackBody = new FeedBackBody();
                    feedBackBody.content = inputContent;
                    // Contact info is optional; an empty string is sent when no channel has text.
                    feedBackBody.contact_info = getContactContent();
                    userFeedBackPresenter.feedBack(feedBackBody);
                });
        hvHeadView.setLeftPadding(UIUtils.dip2px(21), 0, 0, 0);
        hvHeadView.setRightPadding(0, 0, UIUtils.dip2px(15), 0);
        contactWayQqTitle = getString(R.string.contact_qq) + ":";
        contactWayWxTitle = getString(R.string.contact_wx) + ":";
        contactWayPhoneTitle = getString(R.string.contact_phone_num) + ":";
        hvHeadView.getRightView().setTextColor(ContextCompat.getColor(hvHeadView.getContext(), R.color.commit_text_color));
        // Commit starts disabled until the text-change subscription sees non-empty content.
        hvHeadView.getRightView().setEnabled(false);
        hvHeadView.getRightView().setTextColor(ContextCompat.getColor(hvHeadView.getContext(), R.color.commit_text_color_disable));
        //默认选第一个(qq)
        tvContactWay.setText(contactWayQqTitle);
        //监听用户输入的反馈内容字数 >= 300 字提示，反馈字数显示字数/300上限提示
        etFeedBackContent.setOnMaxLengthListener(new MaxLengthEditText.OnMaxLengthListener() {
            // Called through MaxLengthEditText's max-length callback; the 300 in this toast and in
            // the counter is written out by hand, so a new limit must be changed in both places.
            @Override
            public void onMaxLength(int maxLength) {
                UIUtils.showToast("意见反馈字数上限为300字");
            }
        });
    }

    /**
     * Joins every non-empty channel as title plus value, in the fixed order QQ, Wx, phone; e.g. QQ
     * "123" and Wx "abc" give "<qq title>123,<wx title>abc,", because each title already ends in
     * ":".
     */
    private String getContactContent() {
        String contactContent = "";
        if (!TextUtils.isEmpty(contactWayQq)) {
            contactContent += contactWayQqTitle + contactWayQq + ",";
        }
        if (!TextUtils.isEmpty(contactWayWx)) {
            contactContent += contactWayWxTitle + contactWayWx + ",";
        }
        if (!TextUtils.isEmpty(contactWayPhone)) {
            contactContent += contactWayPhoneTitle + contactWayPhone;
        }
        return contactContent;
    }


    @Override
    protected void onInitListener() {
        //监听输入的字数
        RxTextView.textChanges(etFeedBackContent)
                .subscribe(inputContentLen -> {
                    // The counter shows raw length over 300, e.g. "12/300"; the same emission
                    // enables or disables the commit button and sets its colour, so the two always
                    // agree.
                    tvFeedBackNum.setText(String.format("%d/300", inputContentLen.length()));
                    if (inputContentLen.length() > 0) {
                        hvHeadView.getRightView().setEnabled(true);
                        hvHeadView.getRightView().setTextColor(ContextCompat.getColor(hvHeadView.getContext(), R.color.commit_text_color));
                    } else {
                        hvHeadView.getRightView().setEnabled(false);
                        hvHeadView.getRightView().setTextColor(ContextCompat.getColor(hvHeadView.getContext(), R.color.commit_text_color_disable));
                    }
                });
        //监听联系方式选择
        rgbChooseConact.setOnCheckedChangeListener((group, checkedId) -> {
            // contactType must be set before setText: setText fires afterTextChanged, which then
            // writes the loaded value back into the new channel, not the old one. The previous
            // channel's text was already saved as it was typed, and setSelection puts the cursor
            // at the end.
            switch (checkedId) {
                case R.id.rbFeedontactQQ:
                    contactType = typeQq;
                    tvContactWay.setText(contactWayQqTitle);
                    etFBContactWay.setText(contactWayQq);
                    etFBContactWay.setSelection(contactWayQq.length());
                    showContact();
                    break;
                case R.id.rbFeedContactWx:
                    contactType = typeWx;
                    tvContactWay.setText(contactWayWxTitle);
                    etFBContactWay.setText(contactWayWx);
                    etFBContactWay.setSelection(contactWayWx.length());
                    showContact();
                    break;
                case R.id.rbFeedCotactPhone:
                    contactType = typePhone;
                    etFBContactWay.setText(contactWayPhone);
                    tvContactWay.setText(contactWayPhoneTitle);
                    etFBContactWay.setSelection(contactWayPhone.length());
                    showContact();
                    break;
            }
        });
        // A click moves the cursor to the end, but only once until isClick is reset.
        etFeedBackContent.setOnClickListener(v -> {
            setCursorTail();
        });

        etFBContactWay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Routes the shared box's text into the field of the channel selected at that
                // moment.
                if (contactType == typeQq) {
                    contactWayQq = s.toString();
                } else if (contactType == typeWx) {
                    contactWayWx = s.toString();
                } else if (contactType == typePhone) {
                    contactWayPhone = s.toString();
                }

            }
        });
        // The focus listener is attached only after this request, so the initial focus does not
        // run setCursorTail.
        etFeedBackContent.requestFocus();
        etFeedBackContent.findFocus();
        etFeedBackContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    inputFeedBackCursor(true);
                    setCursorTail();
                } else {
                    inputFeedBackCursor(false);
                }
            }
        });
        // The cursor starts hidden even though the box has focus; it appears on the first click or
        // the next gain of focus.
        inputFeedBackCursor(false);

        // Clearing the flag here lets the next tap back in the feedback box move its cursor to the
        // end again.
        etFBContactWay.setOnClickListener(v -> {
            isClick = false;
        });

        etFBContactWay.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    isClick = false;
                }
            }
        });
    }

    /**
     * Runs at most once until isClick is cleared by closeSoft, a click on the contact box, or the
     * contact box losing focus. It shows the cursor and 50 ms later moves the selection to the end
     * of the text as it is at that moment.
     */
    private void setCursorTail() {
        if (isClick) {
            return;
        }
        isClick = true;
        inputFeedBackCursor(true);
        etFeedBackContent.postDelayed(() ->
                        etFeedBackContent.setSelection(etFeedBackContent.getText().toString().length()),
                50);
    }

    @Override
    public void onFeedBackNumFail(Throwable throwable) {

    }


    @Override
    public void onFeedBackSucess(Object o) {
        UIUtils.showToast("提交成功，感谢您的反馈！");
        finish();
    }

    @Override
    public void onFeedBackSafeException(FilterObserver.ApiException exception) {

    }

    /**
     * The back animation runs on every close, both from the header's back icon and after a
     * successful submit.
     */
    @Override
    public void finish() {
        super.finish();
        UIUtils.backLeft2RightActivityAnimation(this);
    }

    /**
     * SwipeHelper sees each touch first; when it returns true the event is consumed and no view
     * receives it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (SwipeHelper.instance().processTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A tap on the background hides the keyboard and cursor; a tap on the prompt text only shows a
     * toast asking the user to pick a channel.
     */
    @OnClick({R.id.rrlytFeedBachBg, R.id.tvPleaseChooseWay})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.rrlytFeedBachBg:
                closeSoft();
                break;
            case R.id.tvPleaseChooseWay:
                UIUtils.showToast("请选择联系方式");
                break;
        }
    }

    /**
     * 关闭键盘
     */
    private void closeSoft() {
        // Reset so the next tap in the feedback box moves its cursor again.
        isClick = false;
        SoftUtils.hideSoft(this, etFeedBackContent);
        inputFeedBackCursor(false);
    }

    /**
     * 显示光标
     */
    private void inputFeedBackCursor(boolean visiable) {
        etFeedBackContent.setCursorVisible(visiable);
    }

    /**
     * Shows the channel label and contact box and hides the "please choose" prompt; each check
     * changes visibility only when needed, so repeated calls do nothing more.
     */
    private void showContact() {
        if (tvContactWay.getVisibility() == View.GONE) {
            tvContactWay.setVisibility(View.VISIBLE);
        }
        if (tvPleaseChooseWay.getVisibility() == View.VISIBLE) {
            tvPleaseChooseWay.setVisibility(View.GONE);
        }
        if (etFBContactWay.getVisibility() == View.GONE) {
            etFBContactWay.setVisibility(View.VISIBLE);
        }
    }
}
