// Stand-in for libVLC's MediaPlayer (served, but its player is native code for Android devices
// only): plays through android.media.MediaPlayer, keeping time, length and play state.
package org.videolan.libvlc;

import android.view.Surface;
import android.view.SurfaceHolder;

public class MediaPlayer {

    private final android.media.MediaPlayer mPlayer = new android.media.MediaPlayer();
    private boolean mPrepared, mPreparing, mPlaying;

    public MediaPlayer(LibVLC libVLC) {
        mPlayer.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                mPreparing = false;
                mPrepared = true;
                if (mPlaying) {
                    mPlayer.start();
                }
            }
        });
        mPlayer.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer mp) {
                mPlaying = false;
            }
        });
    }

    public IVLCVout getVLCVout() {
        return new IVLCVout() {
            @Override
            public void setVideoSurface(Surface surface, SurfaceHolder surfaceHolder) {
                mPlayer.setSurface(surface);
            }

            // Does nothing here, because setVideoSurface already hands the surface to the Android
            // player; in libVLC a surface set on IVLCVout is only used once attachViews is called.
            @Override
            public void attachViews() {
            }

            @Override
            public void detachViews() {
                mPlayer.setSurface(null);
            }
        };
    }

    public void setMedia(Media media) {
        mPlayer.reset();
        mPrepared = mPreparing = mPlaying = false;
        try {
            mPlayer.setDataSource(media.uri.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void play() {
        mPlaying = true;
        if (mPrepared) {
            mPlayer.start();
        } else if (!mPreparing) {
            mPreparing = true;
            mPlayer.prepareAsync();
        }
    }

    public void pause() {
        if (mPrepared && mPlaying) {
            mPlayer.pause();
        }
        mPlaying = false;
    }

    public void stop() {
        if (mPrepared) {
            mPlayer.stop();
        }
        mPrepared = mPlaying = false;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public long getTime() {
        return mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    public long getLength() {
        return mPrepared ? mPlayer.getDuration() : 0;
    }

    public void setTime(long time) {
        if (mPrepared) {
            mPlayer.seekTo((int) Math.max(0, Math.min(time, getLength())));
        }
    }

    public void release() {
        mPlayer.release();
    }
}
