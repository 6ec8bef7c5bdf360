/*
 * Lets the user type or paste a goods link, asks GoodsInfoPresenter for the goods behind it, then
 * downloads the cover, saves it to a cache file and returns the filled goods to the calling
 * activity with result code 2222. Pasted text is converted from full-width to half-width and has
 * some brackets replaced or removed before it stays in the field. The confirm button is disabled
 * while a request runs, and onFail or the cover download's outcome enables it again. The position
 * of the goods passed in through setArguments is copied onto the goods that is returned.
 */
package com.jalnonex.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.jalnonex.contract.GoodsInfoContract;
import com.jalnonex.data.GoodsInfoBean;
import com.jalnonex.presenter.GoodsInfoPresenter;
import com.jalnonex.utils.BitmapUtil;
import com.jalnonex.utils.EmptyUtil;
import com.jalnonex.utils.FileUtil;
import com.jalnonex.utils.Router;
import com.jalnonex.utils.ToastUtils;
import com.jalnonex.utils.UIUtils;
import com.jalnonex.utils.constant.ConstApp;
import com.jalnonex.view.HeadView;
import com.jalnonex.view.PasteEditText;
import com.jalnonex.view.PasterPop;
import com.jalnonex.view.Tips;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 添加商品链接
 */

public class AddGoodsLinkFragment extends AbsFragment implements IFrameworkCallback, GoodsInfoContract.View {
  @BindView(R.id.hvHeadView)
  HeadView hvHeadView;
  @BindView(R.id.tvRight)
  TextView tvRight;
  @BindView(R.id.et_good_link)
  PasteEditText etGoodLink;
  @BindView(R.id.iv_clear)
  ImageView ivClear;
  @BindView(R.id.base_refresh_tips)
  Tips base_refresh_tips;

  private IUIEventListener eventListener;
  private GoodsInfoContract.Presenter mPresenter;

  /**
   * Set by the paste callback and cleared by the next afterTextChanged, so only pasted text is
   * filtered and typed text is left as is.
   */
  private boolean isPasteContent;

  /**
   * Goods received under the "goods" argument; onSuccess reads only its position.
   */
  private GoodsInfoBean.Goods goods;

  @Override
  public void setArguments(@Nullable Bundle args) {
    super.setArguments(args);
    // Expects a Parcelable under "goods"; onSuccess later reads its position.
    goods = args.getParcelable("goods");
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_add_good_link;
  }


  @Override
  protected boolean getSwipeEnable() {
    return true;
  }

  @Override
  protected void onInit() {
    base_refresh_tips.setTheme(0);
    hvHeadView.setCenterTitle(UIUtils.getString(R.string.title_get_goods_name))
            .setLeftIcon(R.mipmap.back_arror)
            .setRightTitle(UIUtils.getString(R.string.common_define))
            .setLeftConsumer(o -> showAlertDialog())
            .setRightConsumer(o -> {
              String url = etGoodLink.getText().toString().trim();
              // Rejects empty input and anything of five characters or fewer, e.g. "abc12" is
              // refused while "abc123" goes on to the presenter.
              if (EmptyUtil.isStringEmpty(url) || url.length() <= 5) {
                ToastUtils.showToast(UIUtils.getContext(), R.string.error_goods_link_format);
                return;
              }
              // Stays disabled until onFail or the cover download enables it again, so repeated
              // taps cannot start overlapping requests.
              tvRight.setEnabled(false);
              UIUtils.showToast(R.string.get_good_info_tips);
              base_refresh_tips.showTips(15, 4, null);
              mPresenter.getGoodsInfo(url);
            });

    ColorStateList csl = getResources().getColorStateList(R.color.select_publish_goods_color);
    tvRight.setTextColor(csl);
    // Starts disabled; the text watcher enables it once the field holds any text.
    tvRight.setEnabled(false);

    etGoodLink.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Button state and clear icon follow whether the field is empty, also after setText from
        // the clear icon or the paste popup.
        if (TextUtils.isEmpty(s.toString())) {
          tvRight.setEnabled(false);
          ivClear.setVisibility(View.GONE);
        } else {
          tvRight.setEnabled(true);
          ivClear.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
        if (isPasteContent) {
          // The flag is cleared before setText because setText fires this watcher again; without
          // the reset the filtered text would be filtered and set over and over.
          isPasteContent = false;
          etGoodLink.setText(stringFilter(toDBC(s.toString())));
        }
      }
    });
    // PasteEditText calls this on a paste, which marks the following text change for filtering.
    etGoodLink.setOnPasteCallback(() -> isPasteContent = true);

    mPresenter = new GoodsInfoPresenter(this);

    // Posted so the clipboard popup is shown only after the field is attached and can act as its
    // anchor; tapping the popup fills the field and puts the cursor at the end.
    etGoodLink.post(() -> {
      String content = UIUtils.getPasterText();
      if (!TextUtils.isEmpty(content)) {
        new PasterPop(getActivity(), v -> {
          etGoodLink.setText(content);
          etGoodLink.setSelection(content.length());
        }).showPopupWindow(etGoodLink);
      }
    });
  }

  @Override
  public void setUIListener(IUIEventListener eventListener) {
    this.eventListener = eventListener;
  }

  @Override
  public void onClose() {

  }

  @OnClick({R.id.iv_clear, R.id.tv_how_get_link})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.iv_clear:
        etGoodLink.setText("");
        break;
      case R.id.tv_how_get_link:
        // Opens a help page under the app's base API url in a web view.
        Router.enterWebView(getActivity(), ConstApp.AppBaseUrl.BASE_API_URL + "app/how_find_goods_url.html");
        break;
    }
  }

  @Override
  public void onSuccess(GoodsInfoBean goodsInfoBean) {
    // The goods is returned only once its cover has loaded; the load is tied to etGoodLink's
    // lifecycle.
    Glide.with(etGoodLink).load(goodsInfoBean.getGoods().getGoods_cover()).into(new SimpleTarget<Drawable>() {
      @Override
      public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        tvRight.setEnabled(true);
        GoodsInfoBean.Goods good = goodsInfoBean.getGoods();
        Bitmap bitmap = BitmapUtil.drawableToBitmap(resource);
        try {
          // The name is built from the current time in milliseconds, so each save gets a new file
          // in the "picture" cache folder.
          String coverLocalPath = System.currentTimeMillis() + ".jpeg";
          File file = FileUtil.createCacheFile(getContext(), "picture", coverLocalPath);
          good.setCoverLocalPath(BitmapUtil.saveImage(file.getAbsolutePath(), bitmap, false, 8 * 1024L).getAbsolutePath());
        } catch (Throwable e) {
          // Any failure while creating or writing the cover file takes the same path as a failed
          // download, and no goods is returned.
          onLoadFailed(null);
          return;
        } finally {
          // The finally block runs on both paths, so the tips view is switched whether or not the
          // save worked.
          base_refresh_tips.showTips(15, 3, null);
        }
        // Takes the position from the goods passed in; the returned goods also gets its goods url
        // as source url and the cover's intrinsic pixel size.
        good.setPosition(goods.getPosition());
        good.setSourceUrl(good.getGoods_url());
        good.setCoverWidth(resource.getIntrinsicWidth());
        good.setCoverHeight(resource.getIntrinsicHeight());

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("goods", good);
        intent.putExtras(bundle);
        // Same result code and "goods" key as AlertGoodsNameFragment uses for its result.
        getActivity().setResult(2222, intent);
        getActivity().finish();
      }

      @Override
      public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        base_refresh_tips.showTips(15, 3, null);
        tvRight.setEnabled(true);
        UIUtils.showToast(R.string.load_fail);
      }
    });
  }

  /**
   * On a presenter failure only the tips view and the button are restored; no toast is shown here.
   */
  @Override
  public void onFail() {
    base_refresh_tips.showTips(15, 3, null);
    tvRight.setEnabled(true);
  }

  /**
   * Confirmation for the back arrow: only the positive button closes the activity, and cancelling
   * keeps the typed link.
   */
  private void showAlertDialog() {
      new AlertDialog.Builder(getContext(), R.style.AlertDialogExt)
              .setMessage("确定放弃本次编辑的内容吗?")
              .setNegativeButton("取消", null)
              .setPositiveButton("确定", (dialog, which) -> {
                getActivity().finish();
              })
              .show();
  }

  //全角转半角
  private String toDBC(String input) {
    // U+3000 becomes an ASCII space, and U+FF01..U+FF5E are shifted down by 65248 to
    // U+0021..U+007E, e.g. '！' is 65281 - 65248 = 33, which is '!', and 'Ａ' (65313) becomes 'A'
    // (65); all other characters stay the same.
    char c[] = input.toCharArray();
    for (int i = 0; i < c.length; i++) {
      if (c[i] == '\u3000') {
        c[i] = ' ';
      } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
        c[i] = (char) (c[i] - 65248);

      }
    }
    String returnString = new String(c);
    return returnString;
  }

  /**
   * 替换全角括号和感叹号，去除『』并去掉首尾空格
   */
  private String stringFilter(String str) throws PatternSyntaxException {

    // Runs after toDBC: 【】 become [], ！ becomes !, then 『 and 』 are removed and the result is
    // trimmed, e.g. "【ab】『c』 " becomes "[ab]c".
    String fiterStr = str.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!");
    Pattern p = Pattern.compile("[『』]");
    Matcher urlMatcher = p.matcher(fiterStr);
    return urlMatcher.replaceAll("").trim();
  }

  @Override
  public void swipeFinish() {
    super.swipeFinish();
    // getActivity returns null once the fragment is detached, so the swipe finish is guarded.
    if( getActivity()!=null ) {
      getActivity().finish();
    }
  }

  @Override
  public boolean canBack(){
    // Back is always allowed here, with no confirmation dialog.
    return true;
  }
}
