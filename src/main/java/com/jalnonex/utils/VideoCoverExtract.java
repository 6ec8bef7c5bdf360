/*
 * Extracts a fixed number of cover-picker frames from a video on the calling thread and reports
 * the outcome through a CoverExtraBusiness callback. extractCover checks the path first. If the
 * same path was extracted before, it returns the cached list. Otherwise it calls extractFrames
 * and, on success, stores the list together with its path in mFrames and mFramesPath. Callbacks
 * come in a set order: either onFileNoExist, or onExtracting followed by onExtractError or
 * onExtractSuccess; a cache hit skips onExtracting.
 */
package com.jalnonex.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.jalnonex.view.CoverPickLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Takes the frames the cover picker shows from a video, evenly spread over its length, with
 * MediaMetadataRetriever on the calling thread. The frames are kept, so a later call gets them at
 * once.
 */
public class VideoCoverExtract {

    /**
     * The last successful frame list, paired with mFramesPath; it is replaced only on success, so
     * a failed extraction keeps the earlier cache.
     */
    private List<Bitmap> mFrames;
    private String mFramesPath;

    public void extractCover(CoverExtraBusiness business) {
        if (business == null) {
            return;
        }
        String path = business.getVideoPath();
        // The file check runs before the cache check, so a cached path whose file has since been
        // deleted gets onFileNoExist.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            business.onFileNoExist();
            return;
        }
        // The cache is matched by path equality alone; a different duration from the callback does
        // not force a new extraction.
        if (mFrames != null && path.equals(mFramesPath)) {
            business.onExtractSuccess(mFrames);
            return;
        }
        business.onExtracting();
        List<Bitmap> frames = extractFrames(path, business.getVideoDuration());
        if (frames == null) {
            business.onExtractError();
            return;
        }
        mFrames = frames;
        mFramesPath = path;
        business.onExtractSuccess(frames);
    }

    /**
     * COVER_EXTRACT_MAX frames at i / COVER_EXTRACT_MAX of the duration (ms); a time with no frame
     * repeats its neighbour. Null when the video gives no frame at all.
     */
    private List<Bitmap> extractFrames(String path, long durationMs) {
        int count = CoverPickLayout.COVER_EXTRACT_MAX;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // A non-positive duration falls back to the file's duration metadata; if that is
            // absent, durationMs stays 0 and every sample is taken at time 0, while non-numeric
            // metadata throws and ends in the catch below.
            if (durationMs <= 0) {
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                durationMs = TextUtils.isEmpty(duration) ? 0 : Long.parseLong(duration);
            }
            Bitmap[] frames = new Bitmap[count];
            Bitmap last = null;
            for (int i = 0; i < count; i++) {
                // Microseconds for sample i; for example, with a 10000 ms video and a count of 10,
                // sample 3 is 10000*1000*3/10 = 3,000,000 µs, and the last sample lands one step
                // before the end.
                long timeUs = durationMs * 1000L * i / count;
                frames[i] = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frames[i] != null) {
                    last = frames[i];
                }
            }
            // No sample decoded at all, which extractCover reports as onExtractError.
            if (last == null) {
                return null;
            }
            List<Bitmap> list = new ArrayList<>(count);
            Bitmap previous = null;
            // Forward fill: an empty slot repeats the nearest earlier decoded frame.
            for (Bitmap frame : frames) {
                if (frame != null) {
                    previous = frame;
                }
                list.add(previous);
            }
            // Leading empty slots have no earlier frame, so they take the first decoded one; for
            // example [null, null, A, null, B] becomes [null, null, A, A, B] and then [A, A, A, A,
            // B].
            for (int i = 0; i < count && list.get(i) == null; i++) {
                list.set(i, firstFrame(frames));
            }
            return list;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Release runs on every exit, including the null returns, and any exception it throws
            // is swallowed.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Returns the first decoded frame; it is null only when every slot is null, a case
     * extractFrames rules out before it calls this.
     */
    private static Bitmap firstFrame(Bitmap[] frames) {
        for (Bitmap frame : frames) {
            if (frame != null) {
                return frame;
            }
        }
        return null;
    }

    /**
     * getVideoDuration is in milliseconds, and a value of zero or less means the duration is read
     * from the file itself.
     */
    public interface CoverExtraBusiness {
        void onExtracting();

        void onExtractSuccess(List<Bitmap> bitmapList);

        void onExtractError();

        void onFileNoExist();

        long getVideoDuration();

        String getVideoPath();
    }

    /**
     * Only the video's path and duration; the results are not wanted.
     */
    public abstract static class SimpleCoverExtraBusiness implements CoverExtraBusiness {
        @Override
        public void onExtracting() {
        }

        @Override
        public void onExtractSuccess(List<Bitmap> bitmapList) {
        }

        @Override
        public void onExtractError() {
        }

        @Override
        public void onFileNoExist() {
        }
    }
}
