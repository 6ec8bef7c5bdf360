// Stand-in for the Weibo SDK's BaseMediaObject: what the media of a WeiboMultiMessage have in common.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;

/**
 * checkArgs here only requires a non-empty identify and actionUrl; setThumbImage keeps JPEG bytes
 * at quality 85, and null clears them.
 */
public abstract class BaseMediaObject {
    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public byte[] thumbData;

    public final void setThumbImage(Bitmap bitmap) {
        if (bitmap == null) {
            thumbData = null;
            return;
        }
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, os);
        thumbData = os.toByteArray();
    }

    public boolean checkArgs() {
        return !TextUtils.isEmpty(identify) && !TextUtils.isEmpty(actionUrl);
    }
}
