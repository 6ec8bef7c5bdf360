package com.jalnonex.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Plain-Java stand-in for the AIDL interface of UploadPostService: the service and its clients run
 * in one process, so the Stub is the binder that onBind returns and the clients cast it back.
 */
public interface IUploadPostBinder extends IInterface {
    void initConfig(String accessKey, String secretKey, String endpoint) throws RemoteException;

    void uploadFile(String postId, List<UploadFile> uploadFiles) throws RemoteException;

    void setOnUploadFileListener(IUploadFileListener listener) throws RemoteException;

    void reuploadFile() throws RemoteException;

    void cancle() throws RemoteException;

    abstract class Stub extends Binder implements IUploadPostBinder {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
