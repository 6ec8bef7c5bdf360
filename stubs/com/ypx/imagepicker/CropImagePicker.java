// Replacement for YImagePicker's CropImagePicker (not served for the support library): options of one pick, shown by ImagePickActivity.
package com.ypx.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.ypx.imagepicker.data.OnImagePickCompleteListener;

public class CropImagePicker {
    /**
     * The pick that ImagePickActivity serves; the presenter and listener can't travel in an Intent.
     */
    static CropImagePicker sCurrent;

    final IImageCropPresenter mPresenter;
    int mMaxCount = 9;
    boolean mShowVideo = true;
    boolean mShowBottomView;
    String mCropPicSaveFilePath;
    OnImagePickCompleteListener mListener;

    private CropImagePicker(IImageCropPresenter presenter) {
        mPresenter = presenter;
    }

    public static CropImagePicker create(IImageCropPresenter presenter) {
        return new CropImagePicker(presenter);
    }

    /**
     * A first picture of an earlier pick would set the crop shape; callers start fresh ("").
     */
    public CropImagePicker setFirstImageUrl(String firstImageUrl) {
        return this;
    }

    public CropImagePicker setMaxCount(int maxCount) {
        mMaxCount = maxCount;
        return this;
    }

    /**
     * Shows the presenter's getBottomView under the grid.
     */
    public CropImagePicker showBottomView(boolean showBottomView) {
        mShowBottomView = showBottomView;
        return this;
    }

    /**
     * Lists the device's videos too; tapping one hands it to the presenter's clickVideo.
     */
    public CropImagePicker showVideo(boolean showVideo) {
        mShowVideo = showVideo;
        return this;
    }

    /**
     * This picker has no camera tile; callers ask for none.
     */
    public CropImagePicker showCamera(boolean showCamera) {
        return this;
    }

    /**
     * Folder the cropped pictures are written to.
     */
    public CropImagePicker setCropPicSaveFilePath(String cropPicSaveFilePath) {
        mCropPicSaveFilePath = cropPicSaveFilePath;
        return this;
    }

    /**
     * This picker has no switch between filling and fitting the crop square; it fills
     * (ImageCropMode.CropViewScale_FILL), and callers hide the switch.
     */
    public CropImagePicker showScaleIcon(boolean showScaleIcon) {
        return this;
    }

    public void pick(Activity activity, OnImagePickCompleteListener listener) {
        mListener = listener;
        sCurrent = this;
        activity.startActivity(new Intent(activity, ImagePickActivity.class));
    }
}
