/*
 * Declares caller-supplied hooks for loading images into views, reacting to video taps, supplying
 * a bottom view and showing a draft dialog; implementations must be Serializable.
 */
package com.ypx.imagepicker;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ypx.imagepicker.bean.ImageItem;

import java.io.Serializable;

public interface IImageCropPresenter extends Serializable {

  void displayListImage(ImageView imageView, String absPath);

  void displayCropImage(ImageView imageView, String absPath);

  void preload(ImageView imageView, String absPath);

  void clickVideo(Context mContext, ImageItem videoItem);

  View getBottomView(Context mContext);

  void showDraftDialog(Context mContext);
}
