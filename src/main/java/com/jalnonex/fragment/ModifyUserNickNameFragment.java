/*
 * Edits a nickname in a swipe-dismissable screen and hands the result back to the hosting activity
 * as the "content" extra with result code 2222. The previous nickname arrives through setArguments
 * under "UserName". It is shown only as the hint, so the field starts empty. Input is checked in
 * three layers. An InputFilter drops any insertion that holds a character other than a letter,
 * digit or underscore. A TextWatcher cuts the text back to 20 characters. The save handler rejects
 * unchanged, blank or pattern-failing text before finishing the activity. onInit wires every
 * listener, so it relies on the bound view fields.
 */
package com.jalnonex.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jalnonex.R;
import com.jalnonex.base.AbsFragment;
import com.jalnonex.utils.ToastUtils;
import com.jalnonex.utils.UIUtils;
import com.jalnonex.view.HeadView;
import com.jalnonex.view.MaxLengthEditText;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class ModifyUserNickNameFragment extends AbsFragment {
    @BindView(R.id.hvHeadView)
    HeadView hvHeadView;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.et_nick_name)
    MaxLengthEditText etNickName;
    @BindView(R.id.tv_text_number)
    TextView tvTextNumber;
    /**
     * Previous nickname, empty string when the key is absent; it serves both as the hint and as
     * the value that counts as "unchanged".
     */
    private String fromnickName;
    @Override
    public void setArguments(@Nullable Bundle savedInstanceState) {
        super.setArguments(savedInstanceState);
        // The bundle itself must be non-null; the default value only covers a missing key.
        fromnickName = savedInstanceState.getString("UserName","");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fm_modify_user_name;
    }

    @Override
    protected boolean getSwipeEnable() {
        return true;
    }

    @Override
    protected void onInit() {
        // The save checks run in a fixed order: unchanged, then blank, then character set. Each
        // failure shows a toast and returns without finishing.
        hvHeadView.setCenterTitle(UIUtils.getString(R.string.title_modify_username))
                .setLeftIcon(R.mipmap.back_arror)
                .setRightTitle(UIUtils.getString(R.string.common_save))
                .setLeftConsumer(v -> getActivity().finish())
                .setRightConsumer(v -> {
                    UIUtils.hideInputKeybord(etNickName);
                    String content = etNickName.getText().toString().trim();
                    // The comparison uses trimmed text. For example, with a previous nickname
                    // "abc", the input " abc " trims to "abc" and is reported as unchanged.
                    if (content.equals(fromnickName)) {
                        UIUtils.showToast("昵称未修改");
                        return;
                    }
                    if (UIUtils.isBlank(content)) {
                        // Clearing whitespace-only input fires the text-change observer, which
                        // disables the save title and hides the counter.
                        etNickName.setText("");
                        ToastUtils.showToast(getContext(), "昵称不能为空");
                        return;
                    }
                    // This check is stricter than the input filter. The filter passes any Unicode
                    // letter, while the pattern accepts only ASCII letters, digits, underscore and
                    // the range U+4E00 to U+9FA5.
                    boolean b = checkSignature(content);
                    if (!b) {
                        ToastUtils.showToast(getContext(), "昵称包含其他符号，请修改后重试");
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("content", content);
                    getActivity().setResult(2222, intent);
                    getActivity().finish();
                });

        ColorStateList colorStateList = getResources().getColorStateList(R.color.select_publish_goods_color);
        tvRight.setTextColor(colorStateList);
        // Starts disabled because the field starts empty; the text-change observer enables it once
        // any text exists.
        tvRight.setEnabled(false);

        etNickName.setHint(fromnickName);
        // If any character in source[start, end) fails the test, the filter returns "" and the
        // whole insertion is dropped. For example, pasting "ab-c" inserts nothing. Returning null
        // keeps the input unchanged.
        etNickName.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (!Character.isLetterOrDigit(source.charAt(i)) &&
                            !Character.toString(source.charAt(i)).equals("_")) {
                        ToastUtils.showToast(getContext(), "昵称包含其他符号，请修改后重试");
                        return "";
                    }
                }
                return null;
            }
        }
        });
        onListener();
    }

    private void onListener() {
        // throttleFirst ignores repeat taps that arrive within one second of the first.
        RxView.clicks(ivClear).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                etNickName.setText("");
            }
        });

        etNickName.setOnMaxLengthListener(maxLength ->
                ToastUtils.showMessage(getActivity(), String.format("用户昵称最多%s字", maxLength)));

        // RxTextView.textChanges also emits the current text on subscription, so the save state,
        // counter and clear icon are set right away. For example, five characters show "5/20 , ".
        RxTextView.textChanges(etNickName).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) throws Exception {
                if (TextUtils.isEmpty(charSequence)) {
                    tvRight.setEnabled(false);
                    tvTextNumber.setText("");
                    ivClear.setVisibility(View.GONE);
                } else {
                    tvRight.setEnabled(true);
                    tvTextNumber.setText(String.format("%d/20", charSequence.length()) + " , ");
                    ivClear.setVisibility(View.VISIBLE);
                }
            }
        });

        etNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The length test uses trimmed text, but the cut uses the raw text. Typing a
                // 22-character nickname keeps its first 20 characters and moves the caret to the
                // end. The setText call re-enters this method, but the text is then no longer over
                // 20 characters, so the toast does not repeat.
                String content = s.toString().trim();
                // 截取字符串20个字
                int len = 20;
                if (content.length() > len) {
                    etNickName.setText(s.toString().substring(0, len));
                    etNickName.setSelection(len);
                    UIUtils.showToast("昵称至多" + len + "个字");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Pattern.matches needs the whole string to match and at least one character, so an empty
     * value fails.
     */
    private boolean checkSignature(String value){
        String regex = "^[a-zA-Z0-9_\\u4e00-\\u9fa5]+$";
        return Pattern.matches(regex, value);
    }

    @Override
    public void swipeFinish() {
        super.swipeFinish();
        // The activity can already be gone once the fragment has detached, hence the null check.
        if(getActivity()!=null) {
            getActivity().finish();
        }
    }
}
