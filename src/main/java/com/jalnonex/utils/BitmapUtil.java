/*
 * Bitmap helpers: turning a Drawable into a Bitmap, reading an image file's dimensions, and saving
 * a bitmap as a size-limited JPEG file.
 */
package com.jalnonex.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size (e.g. a ColorDrawable gives -1) are drawn at 1x1, since
        // createBitmap rejects sizes of zero or less.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Width and height of the image file, read without decoding it; {0, 0} when it cannot be read.
     */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (path != null) {
            BitmapFactory.decodeFile(path, options);
        }
        // outWidth and outHeight are -1 when decoding fails and stay 0 when path is null; max
        // turns both into 0.
        return new int[]{Math.max(0, options.outWidth), Math.max(0, options.outHeight)};
    }

    /**
     * Writes the bitmap as a JPEG to path, lowering the quality until it fits in maxSizeKb (down
     * to quality 10). Returns the file, or null when writing fails.
     */
    public static File saveImage(String path, Bitmap bitmap, boolean recycle, long maxSizeKb) {
        if (path == null || bitmap == null) {
            return null;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        // Quality steps 100, 90, down to 10; a maxSizeKb of 0 or less means no limit, and at
        // quality 10 the output may still be over the limit.
        while (maxSizeKb > 0 && bos.size() > maxSizeKb * 1024 && quality > 10) {
            quality -= 10;
            bos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        }
        File file = new File(path);
        FileOutputStream fos = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                // The mkdirs result is not checked; if it fails, the FileOutputStream throws and
                // the method returns null.
                parent.mkdirs();
            }
            fos = new FileOutputStream(file);
            bos.writeTo(fos);
            fos.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on both success and failure, so the stream is closed and, when asked, the
            // bitmap is recycled either way; callers must not use the bitmap after that.
            IOUtil.close(fos);
            if (recycle && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
