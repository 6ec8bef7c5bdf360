/*
 * Parcelable record of one file to upload: local path, target name and bucket, video flag, order,
 * progress and two status enums. The parcel constructor reads fields back in exactly the order
 * writeToParcel writes them, with enums sent as ordinals.
 */
package com.jalnonex.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadFile implements Parcelable {

    /**
     * Upload lifecycle; a new file starts as STATUS_NOT_START.
     */
    public enum UploadStatus {
        STATUS_NOT_START, STATUS_STARTED, STATUS_UPLOADING, STATUS_FINISH, STATUS_FAIL, STATUS_CANCEL
    }

    /**
     * A separate reporting state, kept apart from the upload state; it starts at
     * STATUS_NOT_REPORT.
     */
    public enum ReportStatus {
        STATUS_NOT_REPORT, STATUS_SEND_DURING, STATUS_SEND_SUCCESS
    }

    private String localPath;
    private String fileName;
    private String bucketName;
    private boolean video;
    private int order;
    private int progress;
    private UploadStatus updateStatus = UploadStatus.STATUS_NOT_START;
    private ReportStatus reportStatus = ReportStatus.STATUS_NOT_REPORT;

    public UploadFile() {
    }

    /**
     * The read order must match writeToParcel exactly, or every later field reads the wrong value.
     */
    protected UploadFile(Parcel in) {
        localPath = in.readString();
        fileName = in.readString();
        bucketName = in.readString();
        // The boolean travels as a byte: 1 for true, 0 for false, and any nonzero byte reads back
        // as true.
        video = in.readByte() != 0;
        order = in.readInt();
        progress = in.readInt();
        // Ordinals index into values(), so reordering enum constants changes what parcelled
        // numbers mean, and an out-of-range number throws ArrayIndexOutOfBoundsException.
        updateStatus = UploadStatus.values()[in.readInt()];
        reportStatus = ReportStatus.values()[in.readInt()];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(localPath);
        dest.writeString(fileName);
        dest.writeString(bucketName);
        dest.writeByte((byte) (video ? 1 : 0));
        dest.writeInt(order);
        dest.writeInt(progress);
        // The default is non-null, but if a setter stores null, ordinal() throws here.
        dest.writeInt(updateStatus.ordinal());
        dest.writeInt(reportStatus.ordinal());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public static final Creator<UploadFile> CREATOR = new Creator<UploadFile>() {
        @Override
        public UploadFile createFromParcel(Parcel in) {
            return new UploadFile(in);
        }

        @Override
        public UploadFile[] newArray(int size) {
            return new UploadFile[size];
        }
    };

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public UploadStatus getUpdateStatus() {
        return updateStatus;
    }

    public void setUpdateStatus(UploadStatus updateStatus) {
        this.updateStatus = updateStatus;
    }

    public ReportStatus getReportStatus() {
        return reportStatus;
    }

    public void setReportStatus(ReportStatus reportStatus) {
        this.reportStatus = reportStatus;
    }
}
