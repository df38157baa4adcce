/*
 * Exercises the flat and VR video players, the paged VR gallery and the time formatter under
 * Robolectric. Time moves only when idle() advances the paused main looper's clock. Media is faked
 * by registering a ShadowMediaPlayer MediaInfo (duration, preparation delay) for a URL before the
 * player activity is built. Gaze input is simulated with MDVRLibrary.aimAt on hotspots found by
 * title, and each screen's buttons are checked by listing the library's plugins through titles().
 * Gallery tests build an App with numbered video paths, launch GalleryVRActivity from a plain
 * activity and wait out its start-up gaze delay in open().
 */
package com.braravia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.asha.vrlib.MDVRLibrary;
import com.asha.vrlib.plugins.MDAbsHotspot;
import com.braravia.add360.Common360Activity;
import com.braravia.model.Prefs_;
import com.braravia.model.entities.App;
import com.braravia.model.entities.Tag;
import com.braravia.model.entities.Video;
import com.braravia.utils.MDHotspotVideoPlugin;
import com.braravia.utils.MediaPlayerWrapper;
import com.braravia.utils.TimeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSeekBar;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayersTest {

    /**
     * The player intents carry this URI as their data, so the MediaInfo registered for the same
     * data source is the one the player gets.
     */
    static final String URL = "http://127.0.0.1:8360/media/video.mp4";

    @Before
    public void noAnimations() {
        // The progress rings animate every 100 ms gaze frame: with animations on, 1 ms frames.
        ReflectionHelpers.callStaticMethod(ValueAnimator.class, "setDurationScale", ClassParameter.from(float.class, 0f));
    }

    /**
     * Advances the main looper's clock by the given time and runs every task that falls due, so
     * delayed posts, timers and fake playback progress all move together.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Returns the first plugin whose title matches, or null when none does.
     */
    static MDAbsHotspot hotspot(MDVRLibrary library, String title) {
        for (MDAbsHotspot h : library.getPlugins()) {
            if (h.getTitle().equals(title)) {
                return h;
            }
        }
        return null;
    }

    /**
     * Lists the plugins in order and reports every MDHotspotVideoPlugin as "video", so the
     * expected lists don't depend on per-video titles.
     */
    static List<String> titles(MDVRLibrary library) {
        List<String> titles = new ArrayList<>();
        for (MDAbsHotspot h : library.getPlugins()) {
            titles.add(h instanceof MDHotspotVideoPlugin ? "video" : h.getTitle());
        }
        return titles;
    }

    /**
     * Starts a gallery the way the app does: a plain launcher activity calls
     * GalleryVRActivity.start, and open() builds the activity from the Intent that call started.
     */
    static GalleryVRActivity gallery(int videos) {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        GalleryVRActivity.start(launcher, galleryApp(videos));
        return open(launcher);
    }

    /**
     * Video i gets paths numbered by i. For example, index 1 gives media/video1.mp4 and
     * media/video1_high.mp4, which lets a test tell which video and which quality was opened.
     */
    static App galleryApp(int videos) {
        App app = new App();
        app.backgroundMenu360Path = "media/background.jpg";
        app.videos = new ArrayList<>();
        for (int i = 0; i < videos; i++) {
            Video video = new Video();
            video.path = "media/video" + i + ".mp4";
            video.pathVideoHigh = "media/video" + i + "_high.mp4";
            video.thumbnail = "media/thumb" + i + ".jpg";
            app.videos.add(video);
        }
        return app;
    }

    static GalleryVRActivity open(Activity launcher) {
        // The started Intent is taken from the launcher's shadow and passed to the generated
        // GalleryVRActivity_ subclass, so the extras set by start() reach the activity under test.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        GalleryVRActivity activity = Robolectric.buildActivity(GalleryVRActivity_.class, intent).setup().get();
        idle(3100); // gazes are ignored for 3 s after resuming
        return activity;
    }

    @Test
    public void timeFormats() {
        // Seconds are truncated, not rounded: 65999 ms is 65 s, shown as 1:05. From one hour up,
        // an hours field is added.
        assertEquals("0:00", TimeUtils.convertMilliseconds(0));
        assertEquals("1:05", TimeUtils.convertMilliseconds(65999));
        assertEquals("59:59", TimeUtils.convertMilliseconds(3599000));
        assertEquals("1:00:00", TimeUtils.convertMilliseconds(3600000));
    }

    @Test
    public void flatPlayerPlaysSeeksPausesAndClosesAtTheEnd() {
        // 65 s of media that becomes prepared 500 ms after it is asked for.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(65000, 500));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerNormalActivity.class)
                .setData(Uri.parse(URL));
        VideoPlayerNormalActivity activity = Robolectric.buildActivity(VideoPlayerNormalActivity.class, intent).setup().get();
        MediaPlayerWrapper player = VideoPlayerNormalActivity.mMediaPlayerWrapper;
        View busy = activity.findViewById(R.id.progressBusy);
        assertEquals(View.VISIBLE, busy.getVisibility());

        // 600 ms passes the 500 ms preparation. By then playback has started, the busy spinner is
        // gone and the seek bar is still hidden.
        idle(600);
        assertEquals(MediaPlayerWrapper.STATUS_STARTED, player.getStatus());
        assertEquals(View.GONE, busy.getVisibility());
        assertEquals(View.GONE, activity.linearSeek.getVisibility());

        // Playback has now run for about 2.1 s (100 ms after preparing plus these 2 s), which the
        // progress label shows as 0:02 once the tap reveals it.
        idle(2000);
        // A tap on the video, dispatched through the window as the device delivers it.
        View window = activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        assertEquals(View.VISIBLE, activity.linearSeek.getVisibility());
        assertEquals("1:05", activity.text_duration.getText().toString());
        assertEquals("0:02", activity.text_progress.getText().toString());

        // Setting the progress alone doesn't seek. The seek happens when the shadow's listener
        // gets onStopTrackingTouch, as at the end of a drag. After 1 s more of playback the
        // position is 30000 + 1000.
        activity.seekBarVideo.setProgress(30000);
        ((ShadowSeekBar) shadowOf(activity.seekBarVideo)).getOnSeekBarChangeListener().onStopTrackingTouch(activity.seekBarVideo);
        idle(1000);
        assertEquals(31000, player.getCurrentPosition());
        assertEquals("0:30", activity.text_progress.getText().toString());

        activity.btn_play.performClick();
        assertEquals(MediaPlayerWrapper.STATUS_PAUSED, player.getStatus());
        // While paused the position must stay at 31000, even after 5 s.
        idle(5000);
        assertEquals(31000, player.getCurrentPosition());
        activity.btn_play.performClick();
        assertEquals(MediaPlayerWrapper.STATUS_STARTED, player.getStatus());

        activity.btn_typemove.performClick();
        assertEquals(MDVRLibrary.INTERACTIVE_MODE_TOUCH, activity.getVRLibrary().getInteractiveMode());

        assertFalse(activity.isFinishing());
        // 31 s plus 35 s of playback passes the 65 s duration, and reaching the end finishes the
        // activity.
        idle(35000);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void flatPlayerTakesAnEmptyColourAndEndsItsLoopWhenTheSystemDestroysIt() {
        // The flat player takes its colour from the static Common360Activity.appSaved, here with
        // an empty value, and setup must still succeed.
        Common360Activity.appSaved = new App();
        Common360Activity.appSaved.color = new com.braravia.model.entities.Color();
        Common360Activity.appSaved.color.value = "";
        ActivityController<VideoPlayerNormalActivity> controller = Robolectric.buildActivity(VideoPlayerNormalActivity.class).setup();
        VideoPlayerNormalActivity activity = controller.get();
        // The seek-bar refresh runnable is queued while the activity lives and must be gone after
        // destroy, or it would keep running on the main looper.
        assertTrue(activity.seekHandler.hasCallbacks(activity.run));
        controller.pause().stop().destroy();
        assertFalse(activity.seekHandler.hasCallbacks(activity.run));
    }

    @Test
    public void vrPlayerMenuByGaze() {
        // Two minutes of media with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(120000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerVRActivity.class)
                .setData(Uri.parse(URL));
        VideoPlayerVRActivity activity = Robolectric.buildActivity(VideoPlayerVRActivity.class, intent).setup().get();
        MDVRLibrary library = activity.getVRLibrary();
        // After 20 s of playback, the only hotspot shown is the one that opens the menu.
        idle(20000);
        assertTrue(activity.mMediaPlayer.isPlaying());
        assertEquals(120000, activity.mMediaPlayer.getLength());
        assertEquals(List.of("showMenu"), titles(library));

        // A 3.5 s gaze on a hotspot selects it. Opening the menu pauses playback and replaces that
        // hotspot with the seven menu buttons.
        library.aimAt(hotspot(library, "showMenu"), 3500);
        idle(3500);
        assertTrue(activity.isMenu);
        assertFalse(activity.mMediaPlayer.isPlaying());
        assertEquals(List.of("time", "playpause", "prev", "next", "volume_down", "volume_up", "close"), titles(library));

        long time = activity.mMediaPlayer.getTime();
        // Gazing at "next" jumps 15 s ahead and leaves the menu open.
        library.aimAt(hotspot(library, "next"), 3500);
        idle(3500);
        assertEquals(time + 15000, activity.mMediaPlayer.getTime());
        assertTrue(activity.isMenu);

        // 9 s with the gaze off the buttons is still inside the menu's timeout.
        idle(9000);
        assertTrue(activity.isMenu);
        idle(1500); // 10 s without a button under the gaze
        assertFalse(activity.isMenu);
        assertEquals(List.of("showMenu"), titles(library));
    }

    @Test
    public void galleryPagesTwelveVideos() {
        // Twelve videos at five per page make three pages: 5 + 5 + 2. The first page has only
        // "next", the middle page has both arrows and the last has only "prev"; the "page" hotspot
        // is on every page.
        GalleryVRActivity activity = gallery(12);
        MDVRLibrary library = activity.getVRLibrary();
        assertEquals(List.of("video", "video", "video", "video", "video", "page", "next"), titles(library));

        library.aimAt(hotspot(library, "next"), 3500);
        idle(3500);
        assertEquals(List.of("video", "video", "video", "video", "video", "prev", "page", "next"), titles(library));

        library.aimAt(hotspot(library, "next"), 3500);
        idle(3500);
        assertEquals(List.of("video", "video", "prev", "page"), titles(library));

        // Going back from the last page lands on page 1 (counted from 0), whose 5 videos, prev,
        // page and next make 8 plugins.
        library.aimAt(hotspot(library, "prev"), 3500);
        idle(3500);
        assertEquals(1, activity.page);
        assertEquals(8, library.getPlugins().size());
    }

    @Test
    public void aTagsGalleryThenTheWholeGallery() {
        App app = galleryApp(3);
        // Only video 0 carries tag 7, so the gallery started with that tag shows one video, while
        // the same App started without a tag shows all three.
        app.videos.get(0).tags = new ArrayList<>(List.of(new Tag(7, "Playa", "1", null)));
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        GalleryVRActivity.start(launcher, app, 7);
        assertEquals(List.of("video"), titles(open(launcher).getVRLibrary()));
        GalleryVRActivity.start(launcher, app);
        assertEquals(List.of("video", "video", "video"), titles(open(launcher).getVRLibrary()));
    }

    @Test
    public void galleryGazeOpensVideoAtStoredQuality() {
        // With "high" stored as the quality, the gazed video opens from its pathVideoHigh. The
        // plugin at index 1 is video 1.
        new Prefs_(RuntimeEnvironment.getApplication()).edit().videoQuality().put("high").apply();
        GalleryVRActivity activity = gallery(3);
        MDVRLibrary library = activity.getVRLibrary();
        assertEquals(List.of("video", "video", "video"), titles(library));

        library.aimAt(library.getPlugins().get(1), 3500);
        idle(3500);
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(VideoPlayerVRActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getData().toString().endsWith("media/video1_high.mp4"));
    }

    @Test
    public void shorterGazeDoesNothing() {
        GalleryVRActivity activity = gallery(7);
        MDVRLibrary library = activity.getVRLibrary();
        View ring = activity.findViewById(R.id.progressBarLeft);

        // A 2.9 s gaze, shorter than the 3.5 s gazes that select in the other tests, shows the
        // progress ring part-way through.
        library.aimAt(library.getPlugins().get(0), 2900);
        idle(2800);
        assertEquals(View.VISIBLE, ring.getVisibility());
        // The gaze then rests on "next" for 2.9 s as well. Once it ends, the ring is hidden, no
        // player has been started and the page is still 0.
        library.aimAt(hotspot(library, "next"), 2900);
        idle(3000);
        assertEquals(View.GONE, ring.getVisibility());
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
        assertEquals(0, activity.page);
    }
}
