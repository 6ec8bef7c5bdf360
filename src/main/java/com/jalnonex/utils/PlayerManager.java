package com.jalnonex.utils;

import com.jalnonex.view.BasePlayer;

/**
 * Keeps the one player that plays on a screen: a player that starts releases the one before it.
 */
public class PlayerManager {

    private BasePlayer mBasePlayer;

    public void register(BasePlayer basePlayer) {
        if (mBasePlayer != null && mBasePlayer != basePlayer) {
            mBasePlayer.release();
        }
        mBasePlayer = basePlayer;
    }

    /**
     * Releases the player when it is the registered one.
     */
    public void unRegister(BasePlayer basePlayer) {
        if (basePlayer != null && mBasePlayer == basePlayer) {
            mBasePlayer = null;
            basePlayer.release();
        }
    }

    public BasePlayer getBasePlayer() {
        return mBasePlayer;
    }

    public void onResme() {
        if (mBasePlayer != null) {
            mBasePlayer.onResume();
        }
    }

    public void onPause() {
        if (mBasePlayer != null) {
            mBasePlayer.onPause();
        }
    }

    public void release() {
        if (mBasePlayer != null) {
            BasePlayer basePlayer = mBasePlayer;
            mBasePlayer = null;
            basePlayer.release();
        }
    }
}
