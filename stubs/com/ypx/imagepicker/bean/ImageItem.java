// Replacement for YImagePicker's ImageItem (not served for the support library): one picture or video of the device.
package com.ypx.imagepicker.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageItem implements Parcelable {
    /**
     * Absolute path of the file.
     */
    public String path;
    /**
     * Length of a video in milliseconds; 0 for a picture.
     */
    public long duration;
    /**
     * Path of a picture of the video's first frame (its cover); null for a picture.
     */
    public String videoImageUri;
    /**
     * When the file was added, in milliseconds.
     */
    public long time;
    private boolean video;
    private String cropUrl;

    public ImageItem(String path, boolean video, long duration, long time) {
        this.path = path;
        this.video = video;
        this.duration = duration;
        this.time = time;
    }

    protected ImageItem(Parcel in) {
        path = in.readString();
        duration = in.readLong();
        videoImageUri = in.readString();
        time = in.readLong();
        video = in.readByte() != 0;
        cropUrl = in.readString();
    }

    public boolean isVideo() {
        return video;
    }

    /**
     * Path of the cropped picture, or of the picture itself when it was not cropped.
     */
    public String getCropUrl() {
        return cropUrl != null ? cropUrl : path;
    }

    public void setVideoImageUri(String videoImageUri) {
        this.videoImageUri = videoImageUri;
    }

    public void setCropUrl(String cropUrl) {
        this.cropUrl = cropUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeLong(duration);
        dest.writeString(videoImageUri);
        dest.writeLong(time);
        dest.writeByte((byte) (video ? 1 : 0));
        dest.writeString(cropUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel in) {
            return new ImageItem(in);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };
}
