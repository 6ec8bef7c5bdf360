/*
 * Supplies the image picker's loading and interaction hooks: Glide loads local files by path into
 * the list and crop-area ImageViews and can warm its cache ahead of display. Video taps do nothing
 * and no bottom view is supplied. The discard dialog finishes the host screen only on
 * confirmation.
 */
package com.zyql.jalnonex.bdimagepick.style;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalnonex.R;
import com.ypx.imagepicker.IImageCropPresenter;
import com.ypx.imagepicker.bean.ImageItem;

/**
 * 选图页的图片加载和交互：列表和裁剪区用 Glide 加载本地图片
 */
public class RedBookDataBindProvider implements IImageCropPresenter {

    @Override
    public void displayListImage(ImageView imageView, String absPath) {
        Glide.with(imageView.getContext()).load(absPath).into(imageView);
    }

    @Override
    public void displayCropImage(ImageView imageView, String absPath) {
        Glide.with(imageView.getContext()).load(absPath).into(imageView);
    }

    @Override
    public void preload(ImageView imageView, String absPath) {
        // Loads with no target, so later displays of the same path can be served from Glide's
        // cache.
        Glide.with(imageView.getContext()).load(absPath).preload();
    }

    @Override
    public void clickVideo(Context mContext, ImageItem videoItem) {
    }

    @Override
    public View getBottomView(Context mContext) {
        return null;
    }

    @Override
    public void showDraftDialog(Context mContext) {
        new AlertDialog.Builder(mContext, R.style.AlertDialogExt)
                .setMessage("确定放弃本次选择吗?")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    // Only an Activity can be finished here; for any other context the confirm
                    // button just closes the dialog.
                    if (mContext instanceof Activity) {
                        ((Activity) mContext).finish();
                    }
                }).show();
    }
}
