/*
 * Starts an APK download through the system DownloadManager as soon as it is constructed, then
 * waits for the completion broadcast and opens the package installer on success. The constructor
 * enqueues the request and registers mReceiver on the application context. The receiver accepts
 * only this download's id and hands off to checkStatus, which reads the row's status and
 * unregisters on success, on failure, or when the row is gone. installApk resolves the finished
 * file's content URI and starts an ACTION_VIEW activity for it.
 */
package com.jalnonex.utils.downmanager;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.jalnonex.utils.UIUtils;

/**
 * Downloads the update package with the system DownloadManager, which shows the progress in a
 * notification, and opens the installer when the download is complete.
 */
public class DownloadUtils {

    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    private final Context mContext;
    private final DownloadManager mDownloadManager;
    /**
     * Stays -1 when enqueueing fails; in that case the receiver is never registered.
     */
    private long mDownloadId = -1;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // DOWNLOAD_COMPLETE is broadcast for every download, so ids other than ours are
            // ignored.
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == mDownloadId) {
                checkStatus();
            }
        }
    };

    public DownloadUtils(Context context, String url, String title) {
        // Both the receiver and the installer launch use the application context, so they do not
        // depend on the calling screen.
        mContext = context.getApplicationContext();
        mDownloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setTitle(title);
            request.setMimeType(APK_MIME_TYPE);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // The timestamp in the name keeps repeated downloads from overwriting each other in
            // the app's external Downloads folder.
            request.setDestinationInExternalFilesDir(mContext, Environment.DIRECTORY_DOWNLOADS,
                    "update_" + System.currentTimeMillis() + ".apk");
            // Errors such as a URL that is not http or https, which Request rejects, land in the
            // catch and show a failure toast.
            mDownloadId = mDownloadManager.enqueue(request);
            IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            // The broadcast comes from the downloads provider, another app.
            if (Build.VERSION.SDK_INT >= 33) {
                mContext.registerReceiver(mReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                mContext.registerReceiver(mReceiver, filter);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            UIUtils.showToast("下载失败");
        }
    }

    private void checkStatus() {
        // -1 stands for no matching row; pending, running or paused statuses keep the receiver
        // registered.
        int status = -1;
        Cursor cursor = mDownloadManager.query(new DownloadManager.Query().setFilterById(mDownloadId));
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
            cursor.close();
        }
        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            unregister();
            installApk();
        } else if (status == DownloadManager.STATUS_FAILED) {
            unregister();
            UIUtils.showToast("下载失败");
        } else if (status == -1) {
            // The download no longer exists, e.g. it was cancelled from the notification.
            unregister();
        }
    }

    private void installApk() {
        Uri uri = mDownloadManager.getUriForDownloadedFile(mDownloadId);
        if (uri == null) {
            UIUtils.showToast("下载失败");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, APK_MIME_TYPE);
        // NEW_TASK is needed because the start comes from a non-activity context, and the read
        // grant lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void unregister() {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is ignored so repeated calls do no harm.
            mContext.unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException ignored) {
        }
    }
}
