/*
 * Callback interface for upload progress: set the progress, add to it, and report whether the
 * upload finished, each able to throw RemoteException.
 */
package com.jalnonex.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface IUploadFileListener extends IInterface {
    void updateUploadProgress(int progress) throws RemoteException;

    void addUploadProgress(int addProgress) throws RemoteException;

    void updateUploadFileStatus(boolean finish) throws RemoteException;
}
