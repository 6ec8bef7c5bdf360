/*
 * Edits the title of a goods passed in under "goods". The field starts with the current title,
 * confirm checks the trimmed text and writes it into that same goods object, and the goods is
 * returned to the calling activity with result code 2222. The back arrow closes without a result.
 * A text watcher keeps the confirm button, the character counter and the clear icon in step with
 * whether the field is empty.
 */
package com.jalnonex.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalnonex.R;
import com.jalnonex.base.AbsFragment;
import com.jalnonex.base.IFrameworkCallback;
import com.jalnonex.base.IUIEventListener;
import com.jalnonex.data.GoodsInfoBean;
import com.jalnonex.utils.EmptyUtil;
import com.jalnonex.utils.ToastUtils;
import com.jalnonex.utils.UIUtils;
import com.jalnonex.view.HeadView;
import com.jalnonex.view.MaxLengthEditText;

/**
 * 修改商品名称
 */

public class AlertGoodsNameFragment extends AbsFragment implements IFrameworkCallback {
  @BindView(R.id.hvHeadView)
  HeadView hvHeadView;
  @BindView(R.id.tvRight)
  TextView tvRight;
  @BindView(R.id.tv_text_number)
  TextView tvTextNumber;
  @BindView(R.id.et_good_name)
  MaxLengthEditText etGoodName;
  @BindView(R.id.iv_clear)
  ImageView ivClear;

  private IUIEventListener eventListener;
  /**
   * The goods being edited; onInit reads its title and confirm changes it in place before
   * returning it.
   */
  private GoodsInfoBean.Goods goods;

  @Override
  public void setArguments(@Nullable Bundle args) {
    super.setArguments(args);
    goods = args.getParcelable("goods");
  }


  @Override
  protected int getLayoutId() {
    return R.layout.fragment_alert_good_name;
  }


  @Override
  protected boolean getSwipeEnable() {
    return true;
  }

  @Override
  protected void onInit() {

    hvHeadView.setCenterTitle(UIUtils.getString(R.string.title_alert_goods_name))
            .setLeftIcon(R.mipmap.back_arror)
            .setRightTitle(UIUtils.getString(R.string.common_define))
            .setLeftConsumer(o -> getActivity().finish())
            .setRightConsumer(o -> {
              // Trimmed before checking, so "   " counts as empty, and the 100-character limit
              // applies to the trimmed text, e.g. 101 characters are refused.
              String name = etGoodName.getText().toString().trim();
              if (TextUtils.isEmpty(name)) {
                ToastUtils.showToast(UIUtils.getContext(), "标题不能为空");
                return;
              }
              if (name.length() > 100) {
                ToastUtils.showToast(UIUtils.getContext(), "商品标题至多100字");
                return;
              }
              // Writes into the object read from the arguments, which is the object placed in the
              // result.
              goods.setGoods_title(name);

              Intent intent = new Intent();
              Bundle bundle = new Bundle();
              bundle.putParcelable("goods", goods);
              intent.putExtras(bundle);
              getActivity().setResult(2222, intent);
              getActivity().finish();
            });

    ColorStateList csl = getResources().getColorStateList(R.color.select_publish_goods_color);
    tvRight.setTextColor(csl);
    // Starts disabled; the setText of the existing title below fires the watcher and enables it
    // when the title is not empty.
    tvRight.setEnabled(false);

    etGoodName.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s)) {
          tvRight.setEnabled(false);
          tvTextNumber.setText("");
          ivClear.setVisibility(View.GONE);
        } else {
          tvRight.setEnabled(true);
          // Counts the untrimmed length, e.g. "ab " shows "3 , ".
          tvTextNumber.setText(String.format("%d , ", s.length()));
          ivClear.setVisibility(View.VISIBLE);
        }


      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
    // MaxLengthEditText passes its limit as i, and that number appears in the message.
    etGoodName.setOnMaxLengthListener(i -> ToastUtils.showMessage(getActivity(), String.format("商品标题至多%s字", i)));

    // 初始化标题
    String name = goods.getGoods_title();
    // The watcher is added before this setText, so the button, counter and clear icon match the
    // initial title.
    if (!EmptyUtil.isStringEmpty(name)) {
      etGoodName.setText(name);
      etGoodName.setSelection(name.length());
    }
  }

  @Override
  public void setUIListener(IUIEventListener eventListener) {
    this.eventListener = eventListener;
  }

  @Override
  public void onClose() {

  }

  @OnClick(R.id.iv_clear)
  public void onViewClicked() {
    // Clearing fires the watcher, which disables confirm, empties the counter and hides this icon.
    etGoodName.setText("");
  }

  @Override
  public void swipeFinish() {
    super.swipeFinish();
    if( getActivity()!=null ) {
      getActivity().finish();
    }
  }

  @Override
  public boolean canBack(){
    return true;
  }
}
