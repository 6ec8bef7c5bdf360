// Stand-in for the KSY player SDK's IMediaPlayer: the player the listeners are told about, and the listeners.
package com.ksyun.media.player;

public interface IMediaPlayer {

    long getDuration();

    long getCurrentPosition();

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }
}
