/*
 * Static helpers around Glide. The apply methods build RequestOptions, where the placeholder also
 * serves as the error image, add a transform, and hand off to load. load skips views whose
 * Activity is finishing or destroyed. The other helpers preload into the disk cache, build
 * resource and file addresses, clear Glide's caches on the threads Glide requires, and walk
 * folders to delete them or to sum and format their size.
 */
package com.jalnonex.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.jalnonex.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.math.BigDecimal;

/**
 * Image loading through Glide, which keeps every load in its memory and disk caches. Radii are
 * in dp.
 */
public class GlideUtils {

    /**
     * The default placeholder is a ColorDrawable of c_f5, shown while loading and on error.
     */
    public static void apply(String url, ImageView imageView) {
        load(url, imageView, options(defaultHolder()).transform(new CenterCrop()));
    }

    public static void applyCenterInside(String url, ImageView imageView) {
        load(url, imageView, options(defaultHolder()).transform(new CenterInside()));
    }

    public static void applyCenterInsideNoPlageholder(String url, ImageView imageView) {
        // options(null) resolves to the Drawable overload, which gives no placeholder or error
        // image.
        load(url, imageView, options(null).transform(new CenterInside()));
    }

    public static void applyFitCenter(String url, int placeholder, ImageView imageView) {
        load(url, imageView, options(placeholder).transform(new FitCenter()));
    }

    public static void applyRound(String url, int radius, ImageView imageView) {
        // transforms applies CenterCrop before the rounding, so the corners are cut on the cropped
        // image.
        load(url, imageView, options(defaultHolder()).transforms(new CenterCrop(), corners(radius)));
    }

    public static void applyRound(String url, int radius, int placeholder, ImageView imageView) {
        load(url, imageView, options(placeholder).transforms(new CenterCrop(), corners(radius)));
    }

    public static void applyRoundNoPlaceHolder(String url, int radius, ImageView imageView) {
        load(url, imageView, options(null).transforms(new CenterCrop(), corners(radius)));
    }

    public static void applyRoundCenterInside(String url, int radius, int placeholder, ImageView imageView) {
        load(url, imageView, options(placeholder).transforms(new CenterInside(), corners(radius)));
    }

    /**
     * Fetches the image into the disk cache ahead of its first display.
     */
    public static void preload(String url) {
        Context context = UIUtils.getContext();
        if (context == null || url == null || url.isEmpty()) {
            return;
        }
        // preload runs the load with no target; because of ALL, it stores both the source data and
        // the resized data.
        Glide.with(context).load(url).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).preload();
    }

    public static String adapterDrawablePath(Context context, int resId) {
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + resId;
    }

    public static String adapterMipmapPath(Context context, int resId) {
        return adapterDrawablePath(context, resId);
    }

    /**
     * A local path as a file:// address; an address that already has a scheme stays as it is.
     */
    public static String adapterFilePath(String path) {
        if (path == null || path.isEmpty()) {
            return "";
        }
        if (path.contains("://")) {
            return path;
        }
        return Uri.fromFile(new File(path)).toString();
    }

    /**
     * Glide clears its disk cache only off the main thread, so from the main thread this starts
     * a thread for it.
     */
    public static void clearImageDiskCache(Context context) {
        Context appContext = context.getApplicationContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // The new thread holds only the application context, not the caller's context.
            new Thread(() -> Glide.get(appContext).clearDiskCache()).start();
        } else {
            Glide.get(appContext).clearDiskCache();
        }
    }

    /**
     * Disk cache and memory cache (the memory one on the main thread).
     */
    public static void clearImageAllCache(Context context) {
        Context appContext = context.getApplicationContext();
        // Disk clearing may run on its own thread, so it may still be in progress when this method
        // returns.
        clearImageDiskCache(appContext);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(appContext).clearMemory();
        } else {
            // Glide's clearMemory must run on the main thread, so off the main thread the call is
            // posted to UIUtils.getHandler().
            UIUtils.getHandler().post(() -> Glide.get(appContext).clearMemory());
        }
    }

    /**
     * Deletes everything under the path, and the path itself when deleteThisPath is set.
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        if (filePath == null || filePath.isEmpty()) {
            return;
        }
        File file = new File(filePath);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    // Children are always deleted with deleteThisPath set, so whole subtrees are
                    // removed; only the top path follows the flag.
                    deleteFolderFile(child.getAbsolutePath(), true);
                }
            }
        }
        // A plain file is always deleted; a directory is deleted only when deleteThisPath is set,
        // and File.delete succeeds only once the directory is empty.
        if (deleteThisPath || !file.isDirectory()) {
            file.delete();
        }
    }

    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            // The recursion sums file lengths; directories themselves add 0.
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Bytes as B, KB, MB or GB with two decimals, e.g. 1536 gives "1.50KB".
     */
    public static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int unit = 0;
        // e.g. 1536 becomes 1.5 after one division, with unit KB; the loop stops at TB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // new BigDecimal(double) keeps the exact binary value, which scale 2 with HALF_UP then
        // rounds.
        return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }

    private static void load(String url, ImageView imageView, RequestOptions options) {
        if (imageView == null) {
            return;
        }
        Context context = imageView.getContext();
        Activity activity = findActivity(context);
        // Glide throws when a load starts for a destroyed Activity, so such loads are dropped.
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            return;
        }
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    private static Activity findActivity(Context context) {
        // Unwraps ContextWrapper layers, such as a ContextThemeWrapper around an Activity, to find
        // the Activity; the application context gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Both overloads cache with ALL and also use the placeholder as the error image.
     */
    private static RequestOptions options(Drawable placeholder) {
        return new RequestOptions()
                .placeholder(placeholder)
                .error(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    private static RequestOptions options(int placeholder) {
        return new RequestOptions()
                .placeholder(placeholder)
                .error(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    private static Drawable defaultHolder() {
        return new ColorDrawable(UIUtils.getColor(R.color.c_f5));
    }

    private static Transformation<Bitmap> corners(int radiusDp) {
        // The dp radius is converted to pixels and held at 1 or more, since RoundedCorners
        // requires a positive radius.
        return new RoundedCorners(Math.max(1, UIUtils.dip2px(radiusDp)));
    }
}
