/*
 * Edits a personal signature and returns it to the hosting activity as the "content" extra with
 * result code 3333. Unlike the nickname screen, the old value is placed into the field with the
 * caret at its end. The save title is enabled from the start, and the text is returned untrimmed
 * and without any character check, so an empty signature can be saved. Text changes drive the
 * clear icon and the counter, and the MaxLengthEditText callback reports when the limit is hit.
 */
package com.jalnonex.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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

public class ModifyUserSignatureFragment extends AbsFragment {
    @BindView(R.id.hvHeadView)
    HeadView hvHeadView;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.et_signature)
    MaxLengthEditText etSignature;
    @BindView(R.id.tv_text_number)
    TextView tvTextNumber;
    /**
     * Never null after setArguments, because getString returns the "" default for a missing key or
     * a null value.
     */
    private String signature;
    @Override
    public void setArguments(@Nullable Bundle savedInstanceState) {
        super.setArguments(savedInstanceState);
        signature = savedInstanceState.getString("UserSignature","");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fm_modify_user_signature;
    }

    @Override
    protected boolean getSwipeEnable() {
        return true;
    }

    @Override
    protected void onInit() {
        hvHeadView.setCenterTitle(UIUtils.getString(R.string.title_modify_user_signature))
                .setLeftIcon(R.mipmap.back_arror)
                .setRightTitle(UIUtils.getString(R.string.common_save))
                .setLeftConsumer(v -> getActivity().finish())
                .setRightConsumer(v -> {
                    UIUtils.hideInputKeybord(etSignature);
                    // Not trimmed or validated; leading and trailing spaces and empty text are
                    // returned as they are.
                    String content = etSignature.getText().toString();
                    Intent intent = new Intent();
                    intent.putExtra("content", content);
                    getActivity().setResult(3333, intent);
                    getActivity().finish();
                });

        ColorStateList colorStateList = getResources().getColorStateList(R.color.select_publish_goods_color);
        tvRight.setTextColor(colorStateList);
        // Stays enabled with no text watcher toggling it, since any content, including none, is
        // accepted.
        tvRight.setEnabled(true);

        etSignature.setText(signature);
        // Moves the caret past the old signature so typing appends. For example, "hello" puts the
        // caret at 5.
        etSignature.setSelection(signature.length());
        onListener();
    }

    private void onListener() {
        RxView.clicks(ivClear).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                etSignature.setText("");
            }
        });

        etSignature.setOnMaxLengthListener(maxLength ->
                ToastUtils.showMessage(getActivity(), String.format("签名至多%s字", maxLength)));

        RxTextView.textChanges(etSignature).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) throws Exception {
                if (TextUtils.isEmpty(charSequence)) {
                    tvTextNumber.setText("");
                    ivClear.setVisibility(View.GONE);
                } else {
                    // The "40" appears only in this text. For example, 12 characters show "12/40";
                    // the actual limit comes from the MaxLengthEditText callback above.
                    tvTextNumber.setText(String.format("%d/40", charSequence.length()));
                    ivClear.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    @Override
    public void swipeFinish() {
        super.swipeFinish();
        if(getActivity()!=null) {
            getActivity().finish();
        }
    }
}
