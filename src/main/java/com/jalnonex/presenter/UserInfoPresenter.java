/*
 * Loads and edits the user's profile and uploads a new avatar. The avatar runs as a chain:
 * getUploadHeadInfo asks the server for upload details, uploadPicture compresses the cropped
 * image, doSingleUpload puts the file into KS3 storage, and reportUploadHeadStatus tells the
 * server whether it worked. The KS3 client is kept in a field so stopUploadPicture can cancel the
 * running upload. Every server call shows the loading dialog first and dismisses it on success or
 * on either error.
 */
package com.jalnonex.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.jalnonex.contract.BaseContract;
import com.jalnonex.contract.UserInfoContract;
import com.jalnonex.data.FullUserInfoBean;
import com.jalnonex.data.UploadPictureInfoBean;
import com.jalnonex.rx.FilterObserver;
import com.jalnonex.rx.RetrofitManager;
import com.jalnonex.utils.FileUtil;
import com.jalnonex.utils.LogUtils;
import com.ksyun.ks3.exception.Ks3Error;
import com.ksyun.ks3.model.acl.CannedAccessControlList;
import com.ksyun.ks3.services.Ks3Client;
import com.ksyun.ks3.services.Ks3ClientConfiguration;
import com.ksyun.ks3.services.handler.PutObjectResponseHandler;
import com.ksyun.ks3.services.request.PutObjectRequest;
import com.ypx.imagepicker.bean.ImageItem;

import java.io.File;

import org.apache.http.Header;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class UserInfoPresenter extends BasePresenterImp<UserInfoContract.View> implements UserInfoContract.Presenter {
    /**
     * Set by each doSingleUpload and replaced by the next one. It is null until the first upload
     * starts, which is why stopUploadPicture checks it.
     */
    private Ks3Client client;
    public UserInfoPresenter(BaseContract.View view) {
        super(view);
    }

    @Override
    public void getUserInfo(String userId) {
        // The dialog is dismissed in every handler below, so success and both error paths each
        // close it.
        getView().showLoadingDialog();
        wrap(RetrofitManager.getmApiService().getUserInfo(userId))
          .subscribe(new FilterObserver<FullUserInfoBean>(getView()) {
              @Override
              public void onSafeNext(FullUserInfoBean userLoginData) {
                  getView().dismissLoadingDialog();
                  getView().onUserInfoSuccess(userLoginData);
              }
              @Override
              public void onSafeException(Throwable throwable) {
                  super.onSafeException(throwable);
                  getView().dismissLoadingDialog();
                  // Errors are shown as a toast with the exception message, after the base handler
                  // has run.
                  getView().showToast(throwable.getMessage());
              }

              @Override
              public void onSafeApiException(ApiException apiException) {
                  super.onSafeApiException(apiException);
                  getView().dismissLoadingDialog();
                  getView().showToast(apiException.getMessage());
              }
          });
    }

    @Override
    public void modifyUserInfo(final int type,final String content) {
        getView().showLoadingDialog();
        wrap(RetrofitManager.getmApiService().modifyUserInfo(type,content))
          .subscribe(new FilterObserver<Object>(getView()) {
              @Override
              public void onSafeNext(Object objectAbsBean) {
                  getView().dismissLoadingDialog();
                  // The view receives the same type and content that were sent, not data taken
                  // from the response.
                  getView().onUserInfoModifySuccess(type,content);
              }
              @Override
              public void onSafeException(Throwable throwable) {
                  super.onSafeException(throwable);
                  getView().dismissLoadingDialog();
                  getView().showToast(throwable.getMessage());
              }

              @Override
              public void onSafeApiException(ApiException apiException) {
                  super.onSafeApiException(apiException);
                  getView().dismissLoadingDialog();
                  getView().showToast(apiException.getMessage());
              }
          });
    }


    @Override
    public void getUploadHeadInfo(Context mContext,ImageItem imageItem,int width, int height) {
        // Starts the avatar chain. Width and height go to the server, whose response carries the
        // storage keys, region, bucket and object name used later.
        getView().showLoadingDialog();
        wrap(RetrofitManager.getmApiService().getUploadHeadInfo(width,height))
          .subscribe(new FilterObserver<UploadPictureInfoBean>(getView()) {
              @Override
              public void onSafeNext(UploadPictureInfoBean uploadPictureInfo) {
                  // The dialog closes here even though work continues: compression and upload run
                  // next, and only reportUploadHeadStatus shows it again.
                  getView().dismissLoadingDialog();
                  // The cropped image path, not the original, is what gets compressed and
                  // uploaded.
                  uploadPicture(mContext,imageItem.getCropUrl(),uploadPictureInfo);
              }
              @Override
              public void onSafeException(Throwable throwable) {
                  super.onSafeException(throwable);
                  getView().dismissLoadingDialog();
                  getView().showToast(throwable.getMessage());
              }

              @Override
              public void onSafeApiException(ApiException apiException) {
                  super.onSafeApiException(apiException);
                  getView().dismissLoadingDialog();
                  getView().showToast(apiException.getMessage());
              }
          });
    }

    /**
     * 上传图片
     */
    @Override
    public void uploadPicture(Context context,String path,UploadPictureInfoBean uploadPictureInfo) {
        // Compression writes into a picture cache directory, and the file handed to onSuccess, not
        // the input path, is what gets uploaded.
        Luban.with(context)
                .load(path)
                .ignoreBy(8192)
                .setTargetDir(FileUtil.getCacheDir(context, "picture").getAbsolutePath())
                .filter(path1 -> !TextUtils.isEmpty(path1) && (path1.toLowerCase().endsWith(".jpeg") || path1.toLowerCase().endsWith(".jpg") || path1.toLowerCase().endsWith(".png")))//只压缩jpeg、jpg、png图片
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        doSingleUpload(context,file.getAbsolutePath(),uploadPictureInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e.getMessage());
                        // A compression error skips the upload entirely and reports status 2 for
                        // the object name the server assigned.
                        reportUploadHeadStatus(uploadPictureInfo.getBd().getKscUrlPix(),uploadPictureInfo.getBd().getUrl(),2);
                    }
                })
                .launch();
    }

    public void doSingleUpload(Context context,String filePath, UploadPictureInfoBean uploadPictureInfo) {
        Ks3ClientConfiguration configuration = Ks3ClientConfiguration.getDefaultConfiguration();
        // Credentials and region come from the server's response for this upload. A new client is
        // built each time and stored so it can be cancelled.
        client = new Ks3Client(uploadPictureInfo.getKs3().getAk(),
                uploadPictureInfo.getKs3().getSk(), context);
        client.setEndpoint(uploadPictureInfo.getKs3().getRegion());
        client.setConfiguration(configuration);
        // The object is written to the server-given bucket under bd.url, the same name later
        // passed to reportUploadHeadStatus as fileName.
        PutObjectRequest putObjectRequest = new PutObjectRequest(uploadPictureInfo.getBd().getBucket(),
                uploadPictureInfo.getBd().getUrl(), new File(filePath));
        // The public-read ACL lets the avatar be fetched through kscUrlPix plus the object name,
        // which is the URL the success report builds.
        putObjectRequest.setCannedAcl(CannedAccessControlList.PublicRead);
        client.putObject(putObjectRequest, new PutObjectResponseHandler() {
            @Override
            public void onTaskStart() {

            }

            @Override
            public void onTaskProgress(double progress) {

            }
            /**
             * 上传成功，进行上报
             */
            @Override
            public void onTaskSuccess(int statusCode, Header[] headers) {

                reportUploadHeadStatus(uploadPictureInfo.getBd().getKscUrlPix(),uploadPictureInfo.getBd().getUrl(),1);
            }
            /**
             * 上传失败，上报失败状态（status：1对应上传成功，2对应上传失败）
             */
            @Override
            public void onTaskFailure(int statusCode, Ks3Error error, Header[] headers, String string, Throwable throwable) {

                reportUploadHeadStatus(uploadPictureInfo.getBd().getKscUrlPix(),uploadPictureInfo.getBd().getUrl(),2);
            }

            @Override
            public void onTaskFinish() {
            }

            @Override
            public void onTaskCancel() {
                // A cancelled task is reported as status 2, the same as a failure.
                reportUploadHeadStatus(uploadPictureInfo.getBd().getKscUrlPix(),uploadPictureInfo.getBd().getUrl(),2);
            }
        });
    }

    /**
     * 停止上传
     */
    @Override
    public void stopUploadPicture(Context context) {
        if (client != null) {
            client.cancel(context);
        }
    }
    /**
     * 上传头像上报状态
     */
    @Override
    public void reportUploadHeadStatus(final String kscUrlPix,final String fileName ,final int status) {
        // Status 1 means uploaded and 2 means failed. The server is told either way, and only
        // status 1 gives the view a URL.
        getView().showLoadingDialog();
        wrap(RetrofitManager.getmApiService().reportUploadHeadStatus(fileName,status))
          .subscribe(new FilterObserver<Object>(getView()) {
              @Override
              public void onSafeNext(Object object) {
                  getView().dismissLoadingDialog();
                  if(status==1){
                      // The URL is a plain concatenation: prefix "p/" and name "a.jpg" give
                      // "p/a.jpg".
                      getView().onReportUploadHeadStatusSuccess(kscUrlPix+fileName);
                  }else {
                      // A successful report of a failed upload still ends in a failure toast.
                      getView().showToast("上传失败");
                  }
              }
              @Override
              public void onSafeException(Throwable throwable) {
                  super.onSafeException(throwable);
                  getView().dismissLoadingDialog();
                  getView().showToast(throwable.getMessage());
              }

              @Override
              public void onSafeApiException(ApiException apiException) {
                  super.onSafeApiException(apiException);
                  getView().dismissLoadingDialog();
                  getView().showToast(apiException.getMessage());
              }
          });
    }

}
