/*
 * Runs an IMediaPlayer through a small status machine, so each call reaches the player only from
 * the statuses where it applies and is otherwise ignored. init creates a fresh AndroidMediaPlayer
 * in the idle status. openRemoteFile and then prepare start asynchronous preparation, and
 * onPrepared starts playback by itself before it notifies the optional listener. onPause and
 * onResume pause and resume only playback that was running, and onDestroy stops and releases the
 * player.
 */
package com.braravia.utils;

import android.util.Log;

import java.io.IOException;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * An ijkplayer IMediaPlayer with its status: it starts playing once prepared.
 */
public class MediaPlayerWrapper implements IMediaPlayer.OnPreparedListener {

    /**
     * getDuration and getCurrentPosition compare against STATUS_PREPARED numerically, so the order
     * of these values matters.
     */
    static final int STATUS_IDLE = 0;
    static final int STATUS_PREPARING = 1;
    static final int STATUS_PREPARED = 2;
    public static final int STATUS_STARTED = 3;
    public static final int STATUS_PAUSED = 4;
    static final int STATUS_STOPPED = 5;

    IMediaPlayer mPlayer;
    IMediaPlayer.OnPreparedListener mPreparedListener;
    int mStatus = STATUS_IDLE;
    boolean mPausedByLifecycle;

    public void init() {
        mStatus = STATUS_IDLE;
        mPlayer = new AndroidMediaPlayer();
        mPlayer.setOnPreparedListener(this);
    }

    /**
     * Call this after init. A setDataSource error is only logged, and the status stays unchanged.
     */
    public void openRemoteFile(String url) {
        try {
            mPlayer.setDataSource(url);
        } catch (IOException e) {
            Log.e("MediaPlayerWrapper", "setDataSource " + url, e);
        }
    }

    public void prepare() {
        // A second prepare while preparing, started or paused is a no-op.
        if (mStatus == STATUS_IDLE || mStatus == STATUS_STOPPED) {
            mPlayer.prepareAsync();
            mStatus = STATUS_PREPARING;
        }
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // The status must become PREPARED before start(), because start only acts from PREPARED or
        // PAUSED. The listener therefore sees a player that is already started.
        mStatus = STATUS_PREPARED;
        start();
        if (mPreparedListener != null) {
            mPreparedListener.onPrepared(mp);
        }
    }

    public void setPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        mPreparedListener = listener;
    }

    public void setOnCompletedListener(IMediaPlayer.OnCompletionListener listener) {
        mPlayer.setOnCompletionListener(listener);
    }

    public IMediaPlayer getPlayer() {
        return mPlayer;
    }

    public int getStatus() {
        return mStatus;
    }

    public long getDuration() {
        return mStatus >= STATUS_PREPARED ? mPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return mStatus >= STATUS_PREPARED && mStatus != STATUS_STOPPED ? mPlayer.getCurrentPosition() : 0;
    }

    public void setVideoTo(long position) {
        if (mStatus == STATUS_STARTED || mStatus == STATUS_PAUSED) {
            mPlayer.seekTo(position);
        }
    }

    public void start() {
        if (mStatus == STATUS_PREPARED || mStatus == STATUS_PAUSED) {
            mPlayer.start();
            mStatus = STATUS_STARTED;
        }
    }

    public void pause() {
        if (mStatus == STATUS_STARTED) {
            mPlayer.pause();
            mStatus = STATUS_PAUSED;
        }
    }

    public void stop() {
        if (mStatus == STATUS_STARTED || mStatus == STATUS_PAUSED) {
            mPlayer.stop();
            mStatus = STATUS_STOPPED;
        }
    }

    /** Pauses while the screen is away; a video the user paused stays paused on resume. */
    public void onPause() {
        // The flag is set only when this call paused a running video, so onResume restarts nothing
        // the user paused.
        if (mStatus == STATUS_STARTED) {
            pause();
            mPausedByLifecycle = true;
        }
    }

    public void onResume() {
        if (mPausedByLifecycle) {
            mPausedByLifecycle = false;
            start();
        }
    }

    public void onDestroy() {
        stop();
        // Thanks to the null check, a second onDestroy, or one before init, only resets the
        // status.
        if (mPlayer != null) {
            mPlayer.setSurface(null);
            mPlayer.release();
            mPlayer = null;
        }
        mStatus = STATUS_IDLE;
    }
}
