/*
 * Declares profile loading and editing, plus head-picture calls: upload info for an ImageItem with
 * a requested width and height, picture upload, upload status reporting, and stopping the upload.
 * The upload calls take an Android Context, and the View exposes hooks to show and dismiss a
 * loading dialog.
 */
package com.jalnonex.contract;

import android.content.Context;

import com.jalnonex.data.FullUserInfoBean;
import com.jalnonex.data.UploadPictureInfoBean;
import com.ypx.imagepicker.bean.ImageItem;

public interface UserInfoContract {
    interface View extends BaseContract.View {
        void onUserInfoSuccess(FullUserInfoBean info);

        /**
         * Shares the int k parameter with modifyUserInfo.
         */
        void onUserInfoModifySuccess(int k, String result);

        void onReportUploadHeadStatusSuccess(String result);
        
        void showLoadingDialog();

        void dismissLoadingDialog();
    }

    interface Presenter extends BaseContract.Presenter {
        void getUserInfo(String userId);

        void modifyUserInfo(int k, String v);

        void getUploadHeadInfo(Context context, ImageItem head, int reqWidth, int reqHeight);

        void reportUploadHeadStatus(String headId, String accessToken, int status);

        /**
         * 上传图片
         *
         * @param context
         * @param cover
         * @param uploadInfo
         */
        void uploadPicture(Context context, String cover, UploadPictureInfoBean uploadInfo);

        /**
         * 停止上传图片
         *
         * @param context
         */
        void stopUploadPicture(Context context);
    }
}
