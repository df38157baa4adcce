/*
 * onCreate builds the LibVLC instance and its player. Playback starts only when vlcSetSurface is
 * called with a surface, and onDestroy stops the player and then frees the player and LibVLC in
 * reverse order of creation.
 */
package com.braravia.add360;

import android.os.Bundle;
import android.view.Surface;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

import java.util.ArrayList;

/**
 * Plays the intent's data URI through libVLC once the library gives its surface.
 */
public abstract class VLCVideoActivity extends Common360Activity {

    protected LibVLC mLibVLC;

    public MediaPlayer mMediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLibVLC = new LibVLC(this, new ArrayList<String>());
        mMediaPlayer = new MediaPlayer(mLibVLC);
    }

    public void vlcSetSurface(Surface surface) {
        IVLCVout vout = mMediaPlayer.getVLCVout();
        vout.setVideoSurface(surface, null);
        vout.attachViews();

        Media media = new Media(mLibVLC, getIntent().getData());
        mMediaPlayer.setMedia(media);
        // The player keeps its own reference to the media, so the local reference is released
        // right after setMedia.
        media.release();
        mMediaPlayer.play();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMediaPlayer.stop();
        mMediaPlayer.getVLCVout().detachViews();
        mMediaPlayer.release();
        mLibVLC.release();
    }
}
