/*
 * Bound Android service that uploads a post's files to KS3 object storage and reports each file's
 * outcome to the API server; progress and batch results go back to a remote IUploadFileListener. A
 * client must call initConfig first, since it creates the KS3 client and the disposable set, and
 * uploadFile does nothing until then. Each file without a successful report is compressed if it is
 * an image, then uploaded, and its success or failure is reported through RetrofitManager. Upload
 * callbacks and compression failures pass through singleUploadResponseHandler, and the report
 * callback decides when the whole batch has ended. reuploadFile reruns the last accepted batch,
 * and cancle stops both uploads and pending reports.
 */
package com.jalnonex.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.jalnonex.aidl.IUploadFileListener;
import com.jalnonex.aidl.IUploadPostBinder;
import com.jalnonex.aidl.UploadFile;
import com.jalnonex.rx.FilterObserver;
import com.jalnonex.rx.RetrofitManager;
import com.jalnonex.utils.EmptyUtil;
import com.jalnonex.utils.FileUtil;
import com.jalnonex.utils.LogUtils;
import com.ksyun.ks3.exception.Ks3Error;
import com.ksyun.ks3.model.acl.CannedAccessControlList;
import com.ksyun.ks3.services.Ks3Client;
import com.ksyun.ks3.services.Ks3ClientConfiguration;
import com.ksyun.ks3.services.handler.PutObjectResponseHandler;
import com.ksyun.ks3.services.request.PutObjectRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import org.apache.http.Header;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class UploadPostService extends Service {

    /**
     * Created in initConfig; doSingleUpload and cancel use it.
     */
    private Ks3Client client;
    private Ks3ClientConfiguration configuration;
    private CompositeDisposable compositeDisposable;
    /**
     * Kept by uploadFileList so that reuploadFile can resend the batch and report can name the
     * post.
     */
    private String postId;
    /**
     * The list last accepted for upload; progress and report callbacks look items up in it by
     * order.
     */
    private List<UploadFile> uploadFileList;
    /**
     * Remote listener; it may be null, and every call to it checks for that.
     */
    private IUploadFileListener mListener;
    private Binder mBinder = new IUploadPostBinder.Stub() {

        UploadPostService getService() {
            return UploadPostService.this;
        }

        @Override
        public void initConfig(String s, String s1, String endpoint) throws RemoteException {
            // Running initConfig again replaces the client and starts a new, empty disposable set.
            configuration = Ks3ClientConfiguration.getDefaultConfiguration();
            client = new Ks3Client(s/* s-Access*/, s1/*s-Secret*/, getApplicationContext());
            client.setEndpoint(endpoint);
            client.setConfiguration(configuration);
            compositeDisposable = new CompositeDisposable();
        }

        @Override
        public void uploadFile(String s, List<UploadFile> uploadFile) throws RemoteException {
            uploadFileList(s, uploadFile);
        }


        @Override
        public void setOnUploadFileListener(IUploadFileListener listtener) throws RemoteException {
            setOnUploadListener(listtener);
        }

        @Override
        public void reuploadFile() throws RemoteException {
            // A failed file whose failure the server was told of is sent again too.
            for (UploadFile item : uploadFileList) {
                if (item.getUpdateStatus() == UploadFile.UploadStatus.STATUS_FAIL) {
                    item.setReportStatus(UploadFile.ReportStatus.STATUS_NOT_REPORT);
                }
            }
            // Reuses the stored post id and list, so it depends on an earlier accepted uploadFile
            // call.
            uploadFileList(postId, uploadFileList);
        }

        @Override
        public void cancle() {
            cancel();
        }
    };

    private void uploadFileList(String s, List<UploadFile> uploadFile) {
        // Nothing happens for an empty list or before initConfig has run.
        if (EmptyUtil.isListEmpty(uploadFile) || configuration == null) return;
        // Returns early when every file already has a successful report, for example on a reupload
        // after everything succeeded; in that case the listener is told false, not true.
        boolean isAllEnd = true;
        if (!EmptyUtil.isListEmpty(uploadFile)) {
            for (UploadFile item : uploadFile) {
                if (item.getReportStatus().ordinal() != UploadFile.ReportStatus.STATUS_SEND_SUCCESS.ordinal()) {
                    isAllEnd = false;
                    break;
                }
            }
        }
        if (isAllEnd) {
            if (mListener != null) try {
                mListener.updateUploadFileStatus(false);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return;
        }

        // Stored only after the early exits, so a rejected call leaves the previous batch in place
        // for reuploadFile.
        this.uploadFileList = uploadFile;
        this.postId = s;
        for (UploadFile item : uploadFile
                ) {
            Log.e("==========", "=========" + item.getUpdateStatus().ordinal());
            // Files already reported successfully are skipped, so reuploading a partly finished
            // batch resends only the rest.
            if (item.getReportStatus().ordinal() != UploadFile.ReportStatus.STATUS_SEND_SUCCESS.ordinal())
                compressFile(item);
        }
    }

    private void setOnUploadListener(IUploadFileListener listtener) {
        this.mListener = listtener;
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return this.mBinder;
    }

    private void compressFile(UploadFile item) {
        // Videos go straight to upload, and images are compressed first.
        if (item.isVideo()) {
            doSingleUpload(item);
        } else {
            // Images at or below 8*1024 KB are not compressed, and only paths ending in .jpeg,
            // .jpg or .png pass the filter; output goes to the cache picture directory from
            // getPath.
            Luban.with(this)
                    .load(item.getLocalPath())
                    .ignoreBy(8*1024) //不压缩的阈值，单位为K
                    .setTargetDir(getPath())
                    .filter(path -> !TextUtils.isEmpty(path) && (path.toLowerCase().endsWith(".jpeg") ||
                            path.toLowerCase().endsWith(".jpg") || path.toLowerCase().endsWith(".png")))
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            // The compressed copy replaces the local path, so a later reupload
                            // starts from the compressed file rather than the original.
                            item.setLocalPath(file.getAbsolutePath());
                            doSingleUpload(item);
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.e(e.getMessage());
                            // A compression failure is handled like an upload failure and reported
                            // to the server with status 2.
                            item.setUpdateStatus(UploadFile.UploadStatus.STATUS_FAIL);
                            item.setProgress(0);
                            singleUploadResponseHandler(item);
                        }
                    }).launch();
        }
    }

    private String getPath() {
        return FileUtil.getCacheDir(getApplicationContext(), "picture").getAbsolutePath();
    }


    public void doSingleUpload(UploadFile item) {
        // The file name serves as the object key inside the item's bucket.
        PutObjectRequest putObjectRequest = new PutObjectRequest(item.getBucketName() /* s-BucketName*/,
                item.getFileName()/*s-Objectkey*/, new File(item.getLocalPath()));
        putObjectRequest.setCannedAcl(CannedAccessControlList.PublicRead); //set permission as public read
        client.putObject(putObjectRequest, new PutObjectResponseHandler() {

            @Override
            public void onTaskFinish() {

            }

            @Override
            public void onTaskProgress(double d) {
                // Progress arrives as a double and is truncated, so 42.9 becomes 42.
                item.setUpdateStatus(UploadFile.UploadStatus.STATUS_UPLOADING);
                item.setProgress((int) d);
                singleUploadResponseHandler(item);
            }

            @Override
            public void onTaskFailure(int i, Ks3Error ks3Error, Header[] headers, String s, Throwable throwable) {
                item.setUpdateStatus(UploadFile.UploadStatus.STATUS_FAIL);
                item.setProgress(0);
                singleUploadResponseHandler(item);
            }

            @Override
            public void onTaskSuccess(int i, Header[] headers) {
                item.setUpdateStatus(UploadFile.UploadStatus.STATUS_FINISH);
                item.setProgress(100);
                singleUploadResponseHandler(item);
            }

            // STARTED, like CANCEL below, is recorded on the item, but singleUploadResponseHandler
            // does nothing with it, because it acts only on FAIL, FINISH and UPLOADING.
            @Override
            public void onTaskStart() {
                item.setUpdateStatus(UploadFile.UploadStatus.STATUS_STARTED);
                item.setProgress(0);
                singleUploadResponseHandler(item);
            }


            @Override
            public void onTaskCancel() {
                item.setUpdateStatus(UploadFile.UploadStatus.STATUS_CANCEL);
                item.setProgress(0);
                singleUploadResponseHandler(item);
            }
        });
    }

    /**
     * Failures and finishes mark the item as being reported and send status 2 or 1 to the server,
     * while uploading updates send summed progress to the listener.
     */
    private void singleUploadResponseHandler(UploadFile item) {
        if (item.getUpdateStatus().equals(UploadFile.UploadStatus.STATUS_FAIL)) {
            item.setReportStatus(UploadFile.ReportStatus.STATUS_SEND_DURING);
            report(item, 2);
        } else if (item.getUpdateStatus() == UploadFile.UploadStatus.STATUS_FINISH) {
            item.setReportStatus(UploadFile.ReportStatus.STATUS_SEND_DURING);
            report(item, 1);
        } else if (item.getUpdateStatus() == UploadFile.UploadStatus.STATUS_UPLOADING) {
            // p is the sum, not the average, of per-file progress: with three files at 100, 40 and
            // 0 the listener gets 140, so the top value is 100 times the file count.
            int p = 0;
            for (UploadFile item1 : uploadFileList
                    ) {
                // Items are matched by order, not by identity, so order values need to be unique
                // within the list.
                if (item1.getOrder() == item.getOrder()) {
                    item1.setUpdateStatus(item.getUpdateStatus());
                    item1.setProgress(item.getProgress());
                }
                p = p + item1.getProgress();
            }
            if (mListener != null) try {
                mListener.updateUploadProgress(p);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    private void report(UploadFile item, int status) {
        Log.d("reportreport", "report234");
        // Status 1 means uploaded and 2 means failed; a response whose ret is not 1 becomes an
        // ApiException, so it reaches the error handler below.
        Disposable disposable = RetrofitManager.getmApiService().uploadReport(postId, item.getFileName(), status).map(data -> {
            if (data.ret != 1) {
                throw new FilterObserver.ApiException(data.code, data.msg);
            }
            return data.data;
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(data -> {
                    // isEnd counts the other files that are still unreported or have a report in
                    // flight. The reported file itself is marked SEND_SUCCESS whether its upload
                    // succeeded or failed, and the listener gets addUploadProgress(1) for it.
                    int isEnd = 0;
                    for (UploadFile item1 : uploadFileList
                            ) {
                        if (item1.getOrder() == item.getOrder()) {
                            item1.setReportStatus(UploadFile.ReportStatus.STATUS_SEND_SUCCESS);
                            if (mListener != null) try {
                                mListener.addUploadProgress(1);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (item1.getReportStatus().equals(UploadFile.ReportStatus.STATUS_NOT_REPORT) ||
                                    item1.getReportStatus().equals(UploadFile.ReportStatus.STATUS_SEND_DURING))
                                isEnd++;
                        }

                    }
                    // Once no report is pending, the batch succeeds only if every file both
                    // finished uploading and was reported. A failed file reported with status 2 is
                    // SEND_SUCCESS but FAIL, so the listener gets false, and reuploadFile can then
                    // retry it.
                    if (isEnd == 0) {
                        for (UploadFile item1 : uploadFileList
                                ) {
                            if (item1.getUpdateStatus().equals(UploadFile.UploadStatus.STATUS_FINISH) &&
                                    item1.getReportStatus().equals(UploadFile.ReportStatus.STATUS_SEND_SUCCESS)) {
                                continue;
                            } else {
                                if (mListener != null) mListener.updateUploadFileStatus(false);
                                return;
                            }

                        }
                        if (mListener != null) mListener.updateUploadFileStatus(true);


                    }
                }, throwable -> {
                    // A failed report call stops all uploads and pending reports and tells the
                    // listener that the batch failed.
                    cancel();
                    if (mListener != null) mListener.updateUploadFileStatus(false);
                });
        // Tracked so that cancel can dispose pending report calls.
        compositeDisposable.add(disposable);
    }


    /**
     * clear disposes the held report calls but leaves the set usable, so a later reupload can add
     * new ones.
     */
    public void cancel() {
        if (client != null) {
            client.cancel(getApplicationContext());
        }
        if (compositeDisposable != null) compositeDisposable.clear();
    }
}
