/*
 * Plays one video, taken from the launching Intent's data URI, in MDVRLibrary's normal (non-split)
 * display, drawing onto a surface that the library hands to the shared static MediaPlayerWrapper.
 * onCreate shows a busy indicator, builds the VR library, then initialises, opens and prepares the
 * player; the prepared listener clears the indicator. A tap on the GL view reveals the seek panel
 * and play button and registers their listeners. A runnable that re-posts itself every second
 * keeps the seek bar at the playback position until completion or back press stops the player,
 * removes that runnable and finishes. Pause, resume and destroy are forwarded to the wrapper.
 */
package com.braravia;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.asha.vrlib.MDVRLibrary;
import com.braravia.add360.Common360Activity;
import com.braravia.utils.MediaPlayerWrapper;
import com.braravia.utils.TimeUtils;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoPlayerNormalActivity extends Common360Activity {

    private static String TAG = VideoPlayerNormalActivity.class.getSimpleName();

    /**
     * Static, so every instance of this activity shares one player; the lifecycle callbacks below
     * are its only release and resume points.
     */
    public static MediaPlayerWrapper mMediaPlayerWrapper = new MediaPlayerWrapper();

    public LinearLayout linearSeek;

    public SeekBar seekBarVideo;

    public TextView text_progress;

    public TextView text_duration;

    public ImageView btn_play,btn_typemove;

    /**
     * Last progress value reported by the seek bar; onStopTrackingTouch seeks to it. It is reset
     * to 0 on every tap.
     */
    int seekBarProgressPending;

    /**
     * Posts the one-second refresh loop; removeCallbacks(run) on this handler is the only way that
     * loop ends.
     */
    Handler seekHandler = new Handler();

    /**
     * True while the interactive mode is motion-with-touch, false while it is touch only; each
     * button press flips it together with the mode.
     */
    public static boolean btn_typemove_auto;


    /**
     * Launches the activity with the given URI as Intent data, which getUri reads back.
     */
    public static void start(Context context, Uri uri) {
        final Intent intent = new Intent(context, VideoPlayerNormalActivity.class);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * Returns the Intent's data URI, or null when there is no Intent or no data; onCreate then
     * skips opening the player.
     */
    protected Uri getUri() {
        Intent intent = getIntent();
        if (intent != null && intent.getData() != null) {
            return intent.getData();
        }
        else {
            return null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must contain every view looked up below plus gl_view, which createVRLibrary
        // builds into.
        setContentView(R.layout.activity_video_player_normal);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        linearSeek = findViewById(R.id.linearSeek);
        seekBarVideo = findViewById(R.id.seekBarVideo);
        text_progress = findViewById(R.id.text_progress);
        text_duration = findViewById(R.id.text_duration);
        btn_play = findViewById(R.id.btn_play);
        btn_typemove = findViewById(R.id.btn_typemove);
        // Reset on each creation because the static flag would otherwise keep the previous
        // instance's value while the library starts in motion-with-touch mode.
        btn_typemove_auto = true;

        text_progress.setText("0:00");

        // Stays busy until onPrepared; if no URI is present nothing is prepared, so the indicator
        // is never cleared.
        busy();

        // Stored in the inherited mVRLibrary field, which the mode-toggle button uses later.
        mVRLibrary = createVRLibrary();

        mMediaPlayerWrapper.init();
        mMediaPlayerWrapper.setPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                cancelBusy();
            }
        });

        Uri uri = getUri();
        if (uri != null) {
            mMediaPlayerWrapper.openRemoteFile(uri.toString());

            mMediaPlayerWrapper.prepare();

            Log.v(TAG, "URL: " + uri.toString());
        }

        // Completion must also remove the refresh runnable, since seekUpdation re-posts itself and
        // would keep running after finish.
        mMediaPlayerWrapper.setOnCompletedListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                mMediaPlayerWrapper.stop();
                seekHandler.removeCallbacks(run);
                finish();
            }
        });

        setColorSeekbar();
        // Starts the refresh loop right away, before any tap has set the seek bar's maximum.
        seekUpdation();
    }

    /**
     * Each run calls seekUpdation, which posts this same runnable again, forming a one-second
     * loop.
     */
    Runnable run = new Runnable() {
        @Override
        public void run() {
            seekUpdation();
        }
    };

    @Override
    protected MDVRLibrary createVRLibrary() {

        return MDVRLibrary.with(this)
                .displayMode(MDVRLibrary.DISPLAY_MODE_NORMAL)
                .interactiveMode(MDVRLibrary.INTERACTIVE_MODE_MOTION_WITH_TOUCH)
                .asVideo(new MDVRLibrary.IOnSurfaceReadyCallback() {
                    @Override
                    public void onSurfaceReady(Surface surface) {
                        // The library supplies the rendering surface; it is handed to the
                        // wrapper's underlying player so video frames reach the GL view.
                        mMediaPlayerWrapper.getPlayer().setSurface(surface);
                    }
                })
                .listenGesture(new MDVRLibrary.IGestureListener() {
                    @Override
                    public void onClick(MotionEvent e) {
                        // Every tap shows the panel, re-reads the duration and re-registers all
                        // listeners; the panel is hidden only 5 seconds after a drag ends.
                        linearSeek.setVisibility(View.VISIBLE);
                        btn_play.setVisibility(View.VISIBLE);
                        // The seek bar works in milliseconds, so a 90-second video gives a maximum
                        // of 90000.
                        seekBarVideo.setMax((int) mMediaPlayerWrapper.getDuration());
                        seekBarProgressPending = 0;

                        String duration = TimeUtils.convertMilliseconds(mMediaPlayerWrapper.getDuration());
                        text_duration.setText(duration);

                        String progress = TimeUtils.convertMilliseconds(mMediaPlayerWrapper.getCurrentPosition());
                        text_progress.setText(progress);

                        seekBarVideo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // Also called when seekUpdation sets progress programmatically, so
                                // the progress label follows playback once this listener exists.
                                seekBarProgressPending = progress;

                                String progressView = TimeUtils.convertMilliseconds(progress);
                                text_progress.setText(progressView);
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {

                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                                mMediaPlayerWrapper.setVideoTo(seekBarProgressPending);

                                // A new Handler per drag, so several drags in a row schedule
                                // several hides, each 5 seconds after its own drag.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        linearSeek.setVisibility(View.GONE);
                                    }
                                }, 5 * 1000); //SEGUNDOS * 1000
                            }
                        });

                        btn_play.setOnClickListener(new View.OnClickListener() {
                            // Toggles on the wrapper's status codes; any other status leaves
                            // playback and the icon unchanged.
                            @Override
                            public void onClick(View v) {
                                if (mMediaPlayerWrapper.getStatus() == MediaPlayerWrapper.STATUS_STARTED) {
                                    mMediaPlayerWrapper.pause();
                                    btn_play.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
                                }
                                else if (mMediaPlayerWrapper.getStatus() == MediaPlayerWrapper.STATUS_PAUSED) {
                                    mMediaPlayerWrapper.start();
                                    btn_play.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause));
                                }
                            }
                        });

                        btn_typemove.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The flag and the library's interactive mode are switched
                                // together, so the flag always mirrors the active mode.
                                if (btn_typemove_auto) {
                                    btn_typemove_auto = false;
                                    mVRLibrary.switchInteractiveMode(VideoPlayerNormalActivity.this, MDVRLibrary.INTERACTIVE_MODE_TOUCH);
                                    btn_typemove.setImageDrawable(getResources().getDrawable(R.drawable.ic_video360));
                                }
                                else {
                                    btn_typemove_auto = true;
                                    mVRLibrary.switchInteractiveMode(VideoPlayerNormalActivity.this, MDVRLibrary.INTERACTIVE_MODE_MOTION_WITH_TOUCH);
                                    btn_typemove.setImageDrawable(getResources().getDrawable(R.drawable.ic_touch_screen));
                                }
                            }
                        });

                    }
                })
                .build(R.id.gl_view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared static player and ends the refresh loop along with the activity.
        mMediaPlayerWrapper.onDestroy();
        seekHandler.removeCallbacks(run);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMediaPlayerWrapper.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMediaPlayerWrapper.onResume();
    }

    /**
     * Builds a 50×50 oval thumb and tints the progress layer with SRC_IN. It requires the seek
     * bar's progress drawable to be a LayerDrawable whose progressSeekBar layer is a ClipDrawable,
     * otherwise the casts throw.
     */
    public void setColorSeekbar() {
        ShapeDrawable thumb = new ShapeDrawable(new OvalShape());

        thumb.setIntrinsicHeight(50);
        thumb.setIntrinsicWidth(50);

        ShapeDrawable fill = new ShapeDrawable(new OvalShape());

        fill.setIntrinsicHeight(50);
        fill.setIntrinsicWidth(50);

        LayerDrawable layerDrawable = (LayerDrawable) seekBarVideo.getProgressDrawable();

        ClipDrawable progressDrawable = (ClipDrawable) layerDrawable.findDrawableByLayerId(R.id.progressSeekBar);

        // Uses the colour from the inherited appSaved when one is set, and falls back to
        // colorAccent otherwise.
        if (appSaved != null && !appSaved.getColor().getValue().equals("")) {
            thumb.getPaint().setColor(Color.parseColor(appSaved.getColor().getValue()));
            fill.getPaint().setColor(Color.parseColor(appSaved.getColor().getValue()));
            progressDrawable.setColorFilter(Color.parseColor(appSaved.getColor().getValue()), PorterDuff.Mode.SRC_IN);
        }
        else {
            thumb.getPaint().setColor(getResources().getColor(R.color.colorAccent));
            fill.getPaint().setColor(getResources().getColor(R.color.colorAccent));
            progressDrawable.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        }

        seekBarVideo.setThumb(thumb);
    }

    /**
     * Copies the current position (ms) into the seek bar and schedules itself again in 1000 ms;
     * the loop runs until goBack, completion or onDestroy removes the runnable.
     */
    public void seekUpdation() {
        if (mMediaPlayerWrapper != null) {
            int currentPosition = (int) mMediaPlayerWrapper
                    .getCurrentPosition();

            seekBarVideo.setProgress(currentPosition);

            seekHandler.postDelayed(run, 1000);
        }
    }

    /**
     * Stops playback and the refresh loop before finishing, so neither outlives the activity.
     */
    private void goBack() {
        mMediaPlayerWrapper.stop();
        seekHandler.removeCallbacks(run);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Replaces default back handling so that playback always stops through goBack.
        goBack();
    }
}
