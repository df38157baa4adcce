/*
 * Plays video through the VLC player inherited from the parent activity, in MDVRLibrary's glass
 * (split-eye) display with barrel distortion, controlled only by gaze. Controls are hotspot
 * plugins; an eye-pick listener fills two circular progress views, one per eye, while the gaze
 * rests on a button, and after 3 seconds runs the action named by the button's title. The isMenu
 * flag records which plugin set is on screen: hiding the menu removes every plugin and restores
 * the single showMenu button, while showing it pauses playback, removes every plugin and adds the
 * time label and control buttons.
 */
package com.braravia;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.asha.vrlib.MDVRLibrary;
import com.asha.vrlib.model.BarrelDistortionConfig;
import com.asha.vrlib.model.MDHotspotBuilder;
import com.asha.vrlib.model.MDPosition;
import com.asha.vrlib.plugins.IMDHotspot;
import com.asha.vrlib.texture.MD360BitmapTexture;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.braravia.add360.VLCVideoActivity;
import com.braravia.utils.BitmapUtils;
import com.braravia.utils.MDHotspotBasePlugin;
import com.braravia.utils.MDHotspotButtonPlugin;
import com.braravia.utils.TimeUtils;

import java.util.ArrayList;

public class VideoPlayerVRActivity extends VLCVideoActivity {

    /**
     * True only while the full menu plugins are present; the eye-pick listener reads it to
     * auto-hide the menu.
     */
    boolean isMenu = false;

    public static void start(Context context, Uri uri) {

        final Intent intent = new Intent(context, VideoPlayerVRActivity.class);
        // NEW_TASK lets this start from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(uri);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player_vr);

        // Immersive sticky fullscreen hides the status and navigation bars so the split-eye view
        // fills the display.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Must be built before addHotspot and addButtonMenu, which both go through getVRLibrary.
        mVRLibrary = createVRLibrary();

        addHotspot();
        addButtonMenu();
    }

    @Override
    protected MDVRLibrary createVRLibrary() {

        return MDVRLibrary.with(this)
                .displayMode(MDVRLibrary.DISPLAY_MODE_GLASS)
                // 4: cardboard motion
                .interactiveMode(4)
                .asVideo(new MDVRLibrary.IOnSurfaceReadyCallback() {
                    @Override
                    public void onSurfaceReady(Surface surface) {
                        // The library's rendering surface is handed to the parent's VLC player.
                        vlcSetSurface(surface);
                    }
                })
                .ifNotSupport(new MDVRLibrary.INotSupportCallback() {
                    @Override
                    public void onNotSupport(int mode) {
                        // Shows a short toast naming the interactive mode the device cannot
                        // support.
                        String tip = mode == MDVRLibrary.INTERACTIVE_MODE_MOTION
                                ? "onNotSupport:MOTION" : "onNotSupport:" + String.valueOf(mode);
                        Toast.makeText(VideoPlayerVRActivity.this, tip, Toast.LENGTH_SHORT).show();
                    }
                })
                .barrelDistortionConfig(
                        new BarrelDistortionConfig()
                                .setDefaultEnabled(true)
                                .setScale(0.95f))
                .pinchEnabled(true)
                .build(R.id.gl_view);
    }

    /**
     * Registers the gaze listener. addedPlugins collects each distinct button that has been gazed
     * at, so their Z offsets can be undone when the gaze leaves; it is never cleared, so it only
     * ever grows.
     */
    void addHotspot() {
        final ArrayList<IMDHotspot> addedPlugins = new ArrayList<>();
        getVRLibrary().setEyePickChangedListener(new MDVRLibrary.IEyePickListener() {
            @Override
            public void onHotspotHit(IMDHotspot hitHotspot, long timeHit) {

                final CircularProgressView progressCircularLeft = findViewById(R.id.progressBarLeft);
                final CircularProgressView progressCircularRight = findViewById(R.id.progressBarRight);

                // Milliseconds the gaze has rested on the current target, measured as now minus
                // timeHit.
                long delta_time = System.currentTimeMillis() - timeHit;

                float progressValue;

                // The time label is handled like no hit at all, so gazing at it resets the
                // progress views and can trigger the menu auto-hide.
                if (hitHotspot != null && hitHotspot.getTitle().equals("time") == false) {

                    if (hitHotspot instanceof MDHotspotButtonPlugin) {
                        MDHotspotButtonPlugin pickedPlugin = (MDHotspotButtonPlugin) hitHotspot;

                        // For either title the button is pulled nearer via nearZ(0.3f) and
                        // recorded, so resetPositionZ can restore it later.
                        if (pickedPlugin.getTitle().equals("showMenu")) {
                            pickedPlugin.nearZ(0.3f);

                            if (!addedPlugins.contains(hitHotspot))
                                addedPlugins.add(hitHotspot);
                        } else {
                            pickedPlugin.nearZ(0.3f);

                            if (!addedPlugins.contains(hitHotspot))
                                addedPlugins.add(hitHotspot);
                        }

                        // Percent of the 3000 ms dwell: 1500 ms gives 50 after integer division.
                        // Values pass 100 just before the action fires.
                        progressValue = (int) ((delta_time * 100) / 3000);

                        progressCircularLeft.setProgress(progressValue);
                        progressCircularRight.setProgress(progressValue);

                        progressCircularLeft.setVisibility(View.VISIBLE);
                        progressCircularRight.setVisibility(View.VISIBLE);

                        // Once the gaze has lasted more than 3 seconds, eye picking is reset and
                        // the action is chosen by the button's title.
                        if (delta_time > 3000) {
                            getVRLibrary().resetEyePick();

                            if (pickedPlugin.getTitle().equals("showMenu")) {
                                toggleMenu();
                            } else if (pickedPlugin.getTitle().equals("playpause")) {
                                // The menu is only shown while paused, so this resumes playback
                                // and collapses the menu back to the single button.
                                mMediaPlayer.play();
                                hideMenu();
                            } else if (pickedPlugin.getTitle().equals("prev")) {
                                // Skips back 15 s, e.g. 20000 ms becomes 5000 ms, then rebuilds
                                // the menu so the time label is redrawn with the new position.
                                mMediaPlayer.setTime(mMediaPlayer.getTime() - 15000);
                                refreshMenu();
                            } else if (pickedPlugin.getTitle().equals("next")) {
                                mMediaPlayer.setTime(mMediaPlayer.getTime() + 15000);
                                refreshMenu();
                            } else if (pickedPlugin.getTitle().equals("volume_up")) {
                                // Raises the music stream by one step with the system's audible
                                // feedback.
                                setVolumeControlStream(AudioManager.STREAM_MUSIC);
                                AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                                        AudioManager.ADJUST_RAISE,
                                        AudioManager.FLAG_PLAY_SOUND);
                            } else if (pickedPlugin.getTitle().equals("volume_down")) {
                                setVolumeControlStream(AudioManager.STREAM_MUSIC);
                                AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                                        AudioManager.ADJUST_LOWER,
                                        AudioManager.FLAG_PLAY_SOUND);
                            } else if (pickedPlugin.getTitle().equals("close")) {
                                finish();
                            }
                        }
                    }

                } else {

                    // No button under the gaze: hide and zero both progress views and push every
                    // remembered button back to its original Z.
                    progressCircularLeft.setProgress(0);
                    progressCircularRight.setProgress(0);

                    progressCircularLeft.setVisibility(View.GONE);
                    progressCircularRight.setVisibility(View.GONE);

                    for (IMDHotspot addPlugin : addedPlugins) {
                        if (addPlugin instanceof MDHotspotBasePlugin) {
                            ((MDHotspotBasePlugin) addPlugin).resetPositionZ();
                        }
                    }

                    // Auto-hides an open menu once delta_time exceeds 10000 ms with no button
                    // under the gaze.
                    if (isMenu && delta_time > 10000 /* Retraso al ocultar menu */) {
                        hideMenu();
                    }

                }
            }
        });
    }

    /**
     * Adds the single 2×2 showMenu hotspot, placed below the view (Y -10, Z -12) and turned by yaw
     * -15.
     */
    private void addButtonMenu() {
        // Boton Hotspot
        MDPosition pos_button = MDPosition.newInstance().setAngleX(-0f).setX(-0f).setZ(-12f).setY(-10f).setYaw(-15f);

        MDHotspotBuilder builder = MDHotspotBuilder.create()
                .size(2f, 2f)
                .provider(new MDVRLibrary.IBitmapProvider() {
                    @Override
                    public void onProvideBitmap(MD360BitmapTexture.Callback callback) {
                        callback.texture(BitmapFactory.decodeResource(getResources(), R.drawable.playervr_re));
                    }
                })
                .title("showMenu").position(pos_button);


        MDHotspotButtonPlugin button = new MDHotspotButtonPlugin(builder, -0.2f);

        getVRLibrary().addPlugin(button);
    }


    private void toggleMenu() {
        if (isMenu) {
            hideMenu();
        } else {
            showMenu();
        }
    }

    /**
     * Clears all plugins and rebuilds the menu through showMenu, which pauses playback again.
     */
    private void refreshMenu() {

        getVRLibrary().removePlugins();

        // Menu
        showMenu();
    }

    /**
     * Clears the flag first, then replaces all plugins with the lone showMenu button.
     */
    private void hideMenu() {
        isMenu = false;

        getVRLibrary().removePlugins();

        // Boton Hotspot
        addButtonMenu();
    }

    /**
     * Pauses before building the menu, so its play/pause button always shows the play icon, and
     * selecting it resumes playback.
     */
    private void showMenu() {
        isMenu = true;

        mMediaPlayer.pause();

        getVRLibrary().removePlugins();

        // Menu
        showMenu(R.drawable.playervr_play);
    }

    /**
     * Builds the menu: a 3×3 time label at Z -12, and 2×2 buttons at Z -10 spread by angleX (±15
     * for prev/next, ±12.5 for the lower volume row) with close at the bottom. Callers must remove
     * the existing plugins first, since this method only adds.
     */
    private void showMenu(final int playStatus) {

        // Tiempo
        MDPosition pos_epg = MDPosition.newInstance().setAngleX(-0f).setX(-0f).setZ(-12f).setY(-5f).setYaw(0.0f);
        MDHotspotBuilder builder_time = MDHotspotBuilder.create()
                .size(3f, 3f)
                .provider(new MDVRLibrary.IBitmapProvider() {
                    @Override
                    public void onProvideBitmap(MD360BitmapTexture.Callback callback) {
                        // The label text is rendered from the player's current time and length
                        // when the provider is called, then drawn onto a circle bitmap at text
                        // size 40.
                        String time = TimeUtils.convertMilliseconds(mMediaPlayer.getTime()) + " / " + TimeUtils.convertMilliseconds(mMediaPlayer.getLength());
                        callback.texture(BitmapUtils.drawTextToBitmap(getApplicationContext(), R.drawable.circle_black, time, 40));
                    }
                })
                .title("time").position(pos_epg);

        // Built without the float argument that the control buttons pass, so its construction
        // differs from the buttons'.
        MDHotspotButtonPlugin time = new MDHotspotButtonPlugin(builder_time);
        getVRLibrary().addPlugin(time);


        // Play, pause
        MDPosition pos_playpause = MDPosition.newInstance().setX(0).setZ(-10f).setY(-2f).setYaw(0.0f);
        addButton(pos_playpause, "playpause", playStatus);

        // Prev
        MDPosition pos_prev = MDPosition.newInstance().setAngleX(15f).setX(0).setZ(-10f).setY(-2f).setYaw(0.0f);
        addButton(pos_prev, "prev", R.drawable.playervr_prev);

        // Next
        MDPosition pos_next = MDPosition.newInstance().setAngleX(-15f).setX(0).setZ(-10f).setY(-2f).setYaw(-0.0f);
        addButton(pos_next, "next", R.drawable.playervr_next);

        // Volume_down
        MDPosition pos_volume_down = MDPosition.newInstance().setAngleX(12.5f).setX(0).setZ(-10f).setY(-4.3f).setYaw(-0.0f);
        addButton(pos_volume_down, "volume_down", R.drawable.playervr_volumedown);

        // Volume_up
        MDPosition pos_volume_up = MDPosition.newInstance().setAngleX(-12.5f).setX(0).setZ(-10f).setY(-4.3f).setYaw(-0.0f);
        addButton(pos_volume_up, "volume_up", R.drawable.playervr_volumeup);

        // Cerrar
        MDPosition pos_close = MDPosition.newInstance().setAngleX(0).setX(0).setZ(-10f).setY(-6.0f).setYaw(-0.0f);
        addButton(pos_close, "close", R.drawable.playervr_out);

    }

    /**
     * Shared builder for the 2×2 menu buttons. The title is what the eye-pick listener matches to
     * choose the action, and drawable is captured so the provider can decode it later.
     */
    private void addButton(MDPosition pos, String title, final int drawable) {
        MDHotspotBuilder builder = MDHotspotBuilder.create()
                .size(2f, 2f)
                .provider(new MDVRLibrary.IBitmapProvider() {
                    @Override
                    public void onProvideBitmap(MD360BitmapTexture.Callback callback) {
                        callback.texture(BitmapFactory.decodeResource(getResources(), drawable));
                    }
                })
                .title(title).position(pos);
        MDHotspotButtonPlugin button = new MDHotspotButtonPlugin(builder, -0.2f);
        getVRLibrary().addPlugin(button);
    }

}
