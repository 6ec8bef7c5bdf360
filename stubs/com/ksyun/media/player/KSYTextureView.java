// Stand-in for the KSY player SDK's KSYTextureView: keeps a player's state and clock; no decoder or renderer is rebuilt.
package com.ksyun.media.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.TextureView;

import java.io.File;
import java.io.IOException;

/**
 * Simulates playback with a main-thread Handler and the uptime clock. prepareAsync posts its
 * result, and start and seekTo schedule completion at the end of the clip. The position is the
 * last saved one plus the uptime elapsed since play resumed.
 */
public class KSYTextureView extends TextureView implements IMediaPlayer {
    // Every source plays as a clip of this length; mCurrentState uses the app's PlayerState numbers.
    public static final long DEFAULT_DURATION_MS = 15000;

    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_STOPPED = 7;
    private static final int STATE_COMPLETED = 8;

    public int mCurrentState = STATE_IDLE;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnErrorListener mOnErrorListener;
    private String mDataSource;
    private boolean mAutoPlay = true;
    private boolean mLooping;
    private long mPosition;
    private long mStartedAt;

    private final Runnable mCompletion = new Runnable() {
        @Override
        public void run() {
            mPosition = DEFAULT_DURATION_MS;
            mCurrentState = STATE_COMPLETED;
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(KSYTextureView.this);
            }
        }
    };

    public KSYTextureView(Context context) {
        super(context);
    }

    public KSYTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void shouldAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    /**
     * Buffer size, timeouts and scaling mode are ignored in this stub, unlike the KSY player,
     * which applies them.
     */
    public void setBufferTimeMax(float seconds) {
    }

    public void setTimeout(int prepareTimeout, int readTimeout) {
    }

    public void setVideoScalingMode(int mode) {
    }

    public void setLooping(boolean looping) {
        mPosition = getCurrentPosition();
        mStartedAt = SystemClock.uptimeMillis();
        mLooping = looping;
        scheduleCompletion();
    }

    public void setDataSource(String path) throws IOException {
        mDataSource = path;
    }

    public void prepareAsync() {
        mCurrentState = STATE_PREPARING;
        mPosition = 0;
        // Only an empty source or a path beginning with "/" that is not a file fails, reported as
        // onError(1, 0); other sources, such as URLs, are never read.
        final boolean playable = !TextUtils.isEmpty(mDataSource)
                && (!mDataSource.startsWith("/") || new File(mDataSource).isFile());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCurrentState != STATE_PREPARING) {
                    return;
                }
                if (!playable) {
                    mCurrentState = STATE_ERROR;
                    if (mOnErrorListener != null) {
                        mOnErrorListener.onError(KSYTextureView.this, 1, 0);
                    }
                    return;
                }
                mCurrentState = STATE_PREPARED;
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(KSYTextureView.this);
                }
                if (mAutoPlay && mCurrentState == STATE_PREPARED) {
                    start();
                }
            }
        });
    }

    public void start() {
        if (mCurrentState < STATE_PREPARED || mCurrentState == STATE_STOPPED || mCurrentState == STATE_PLAYING) {
            return;
        }
        if (mCurrentState == STATE_COMPLETED) {
            mPosition = 0;
        }
        mStartedAt = SystemClock.uptimeMillis();
        mCurrentState = STATE_PLAYING;
        scheduleCompletion();
    }

    public void pause() {
        if (mCurrentState != STATE_PLAYING) {
            return;
        }
        mPosition = getCurrentPosition();
        mCurrentState = STATE_PAUSED;
        mHandler.removeCallbacks(mCompletion);
    }

    public void seekTo(long position, boolean accurate) {
        mPosition = Math.max(0, Math.min(position, DEFAULT_DURATION_MS));
        mStartedAt = SystemClock.uptimeMillis();
        if (mCurrentState == STATE_COMPLETED) {
            mCurrentState = STATE_PAUSED;
        }
        scheduleCompletion();
    }

    public void stop() {
        mHandler.removeCallbacksAndMessages(null);
        mPosition = 0;
        mCurrentState = STATE_STOPPED;
    }

    public void release() {
        mHandler.removeCallbacksAndMessages(null);
        mOnPreparedListener = null;
        mOnCompletionListener = null;
        mOnErrorListener = null;
        mCurrentState = STATE_IDLE;
    }

    @Override
    public long getDuration() {
        return mCurrentState >= STATE_PREPARED ? DEFAULT_DURATION_MS : 0;
    }

    @Override
    public long getCurrentPosition() {
        if (mCurrentState != STATE_PLAYING) {
            return mPosition;
        }
        long position = mPosition + SystemClock.uptimeMillis() - mStartedAt;
        // When looping, the position wraps: 16000 ms of play reads as 1000.
        return mLooping ? position % DEFAULT_DURATION_MS : Math.min(position, DEFAULT_DURATION_MS);
    }

    private void scheduleCompletion() {
        mHandler.removeCallbacks(mCompletion);
        if (mCurrentState == STATE_PLAYING && !mLooping) {
            mHandler.postDelayed(mCompletion, DEFAULT_DURATION_MS - getCurrentPosition());
        }
    }
}
