/*
 * Checks the menu flow built from stubs/data/app_v1.json under Robolectric: the info screen, the
 * featured slider and its timer, the menu's gallery buttons, and the gallery's filtering, playback
 * and refresh. Every test starts from the state that setUp prepares in the static VideoSingleton
 * and the App. Two tests trigger a refresh from the server. One starts the local ApiServer at the
 * app's API URL and stops it in a finally block. The other starts no server, so its refresh fails.
 */
package com.braravia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import org.robolectric.RuntimeEnvironment;

import com.braravia.adapters.VideoAdapter;
import com.braravia.model.PrefsUtil;
import com.braravia.model.Prefs_;
import com.braravia.model.VideoSingleton;
import com.braravia.model.apirest.RestClient;
import com.braravia.model.entities.App;
import com.braravia.model.entities.User;
import com.braravia.model.entities.Video;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileReader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * Parsed afresh for each test from the "app" object of the data file.
     */
    private App app;

    @Before
    public void setUp() throws Exception {
        // As SplashActivity leaves it: the videos in VideoSingleton, none in the app.
        app = new Gson().fromJson(JsonParser.parseReader(new FileReader("stubs/data/app_v1.json"))
                .getAsJsonObject().get("app"), App.class);
        // VideoSingleton is static, so refilling it here also restores the video that
        // refreshReloadsTheVideosFromTheServer removes.
        VideoSingleton.getInstance().setVideos(app.getVideos());
        app.deleteVideos();
    }

    private Intent withApp(Class<?> activity) {
        // An explicit intent for the given activity class, with the App as its "app" extra.
        return new Intent(RuntimeEnvironment.getApplication(), activity).putExtra("app", app);
    }

    private GalleryNormalActivity_ gallery(Intent intent) {
        return Robolectric.buildActivity(GalleryNormalActivity_.class, intent).setup().get();
    }

    /**
     * Reads ids from the adapter's items rather than from laid-out rows, so every item counts, on
     * screen or not.
     */
    private ArrayList<Integer> shownIds(GalleryNormalActivity activity) {
        ArrayList<Integer> ids = new ArrayList<>();
        for (Video video : ((VideoAdapter) activity.recycler.getAdapter()).items) {
            ids.add(video.getId());
        }
        return ids;
    }

    @Test
    public void infoShowsTheAppThenOpensItsMenu() {
        User user = new User();
        CustomInfoActivity_ info = Robolectric.buildActivity(CustomInfoActivity_.class,
                withApp(CustomInfoActivity_.class).putExtra("user", user)).setup().get();
        // The name and description shown come from the App passed in the extra.
        assertEquals("Rutas 360", ((TextView) info.findViewById(R.id.tvName)).getText().toString());
        assertTrue(((TextView) info.findViewById(R.id.tvDescription)).getText().toString().startsWith("Rutas de montaña"));

        info.findViewById(R.id.continueButton).performClick();
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(MenuActivity_.class.getName(), next.getComponent().getClassName());
        // Tapping continue both starts the menu and finishes the info screen.
        assertTrue(info.isFinishing());

        MenuActivity_ menu = Robolectric.buildActivity(MenuActivity_.class, next).setup().get();
        // The menu is built from the intent the info screen made, so it receives both the App and
        // a user.
        assertEquals("Rutas 360", ((Toolbar) menu.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(app.getName(), menu.app.getName());
        assertTrue(menu.user != null);
    }

    @Test
    public void sliderShowsEachFeaturedItemAndMovesOnAfterItsSeconds() {
        MenuActivity_ menu = Robolectric.buildActivity(MenuActivity_.class, withApp(MenuActivity_.class)).setup().get();
        // The data holds two featured items.
        assertEquals(2, menu.slider.getAdapter().getCount());

        View first = (View) menu.slider.getAdapter().instantiateItem(menu.slider, 0);
        assertEquals("Bienvenido a Rutas 360", ((TextView) first.findViewById(R.id.title)).getText().toString());
        assertEquals("Empezar", ((TextView) first.findViewById(R.id.button_text_normal)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.button_text_normal).getVisibility());
        // The first item has button text, so the normal button shows and the null one hides. The
        // second item shows the reverse, and both buttons open their item's link.
        assertEquals(View.GONE, first.findViewById(R.id.button_text_null).getVisibility());

        View second = (View) menu.slider.getAdapter().instantiateItem(menu.slider, 1);
        assertEquals("Nuevas rutas cada mes", ((TextView) second.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, second.findViewById(R.id.button_text_normal).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.button_text_null).getVisibility());

        first.findViewById(R.id.button_text_normal).performClick();
        assertEquals("https://www.example.com/rutas", shadowOf(menu).getNextStartedActivity().getData().toString());
        second.findViewById(R.id.button_text_null).performClick();
        Intent view = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.example.com/novedades", view.getData().toString());

        // featured_slider_seconds is 5 in the data file.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(0, menu.slider.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, menu.slider.getCurrentItem());
    }

    @Test
    public void menuButtonsOpenTheGalleries() {
        // Ids 5 and 1 are stored as the saved playlist, in that order, before the menu is created.
        PrefsUtil.setList(RuntimeEnvironment.getApplication(), PrefsUtil.PLAYLIST, Arrays.asList(5, 1));
        MenuActivity_ menu = Robolectric.buildActivity(MenuActivity_.class, withApp(MenuActivity_.class)).setup().get();

        menu.findViewById(R.id.galleryVRButton).performClick();
        Intent vr = shadowOf(menu).getNextStartedActivity();
        assertEquals(GalleryVRActivity_.class.getName(), vr.getComponent().getClassName());
        // setUp emptied the App's videos, yet after the VR button the menu's App holds all 6.
        assertEquals(6, menu.app.getVideos().size());

        menu.findViewById(R.id.galleryButton).performClick();
        Intent all = shadowOf(menu).getNextStartedActivity();
        assertEquals(GalleryNormalActivity_.class.getName(), all.getComponent().getClassName());
        // The all-videos gallery gets no playlist extra, while the playlist button passes the
        // stored ids in stored order.
        assertTrue(!all.hasExtra("playlist"));

        menu.findViewById(R.id.playlistButton).performClick();
        Intent playlist = shadowOf(menu).getNextStartedActivity();
        assertEquals(Arrays.asList(5, 1), playlist.getIntegerArrayListExtra("playlist"));
    }

    @Test
    public void galleryListsAllVideosATagsOrThePlaylistInItsOrder() {
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6), shownIds(gallery(withApp(GalleryNormalActivity_.class))));
        // tagId 1 narrows the list to videos 1, 4 and 5.
        assertEquals(Arrays.asList(1, 4, 5), shownIds(gallery(withApp(GalleryNormalActivity_.class).putExtra("tagId", 1))));
        GalleryNormalActivity_ playlist = gallery(withApp(GalleryNormalActivity_.class)
                .putExtra("playlist", new ArrayList<>(Arrays.asList(5, 7, 1))));
        // The playlist order is kept, and id 7, which is absent from the data, is dropped without
        // showing the error view.
        assertEquals(Arrays.asList(5, 1), shownIds(playlist));
        assertEquals(View.GONE, playlist.error.getVisibility());
    }

    @Test
    public void emptyPlaylistShowsTheErrorView() {
        // An empty playlist gives no rows and shows the error view.
        GalleryNormalActivity_ activity = gallery(withApp(GalleryNormalActivity_.class).putExtra("playlist", new ArrayList<Integer>()));
        assertEquals(0, activity.recycler.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.error.getVisibility());
    }

    @Test
    public void rowPlaysItsVideoAtTheStoredQuality() {
        // With "high" stored as the quality, the play URL points at the video's high-quality file.
        new Prefs_(RuntimeEnvironment.getApplication()).videoQuality().put("high");
        GalleryNormalActivity_ activity = gallery(withApp(GalleryNormalActivity_.class).putExtra("tagId", 2));
        // The recycler is measured and laid out by hand at 480 by 800 so that row views exist,
        // since getChildAt returns only laid-out rows.
        activity.recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        activity.recycler.layout(0, 0, 480, 800);

        // The second row of tag 2 is video 6.
        activity.recycler.getChildAt(1).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerNormalActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(RestClient.getApiUrl() + "media/v6_high.mp4", play.getData().toString());
    }

    private void pullToRefresh(GalleryNormalActivity activity) throws Exception {
        // SwipeRefreshLayout keeps its listener in the private field mListener. Reading it by
        // reflection lets the test call onRefresh as a pull gesture would, because
        // setRefreshing(true) only shows the spinner and does not call the listener.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        activity.swipeRefresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.swipeRefresh)).onRefresh();
    }

    @Test
    public void refreshReloadsTheVideosFromTheServer() throws Exception {
        // The first video is removed before the gallery is built, so the gallery starts with 5 and
        // only a reload can bring the sixth back.
        VideoSingleton.getInstance().getVideos().remove(0);
        final GalleryNormalActivity_ activity = gallery(withApp(GalleryNormalActivity_.class));
        assertEquals(5, activity.recycler.getAdapter().getItemCount());

        // The server is started only after the gallery is built, and it serves the same data file
        // at the app's API URL.
        ApiServer server = ApiServer.start("stubs/data/app_v1.json", RestClient.getApiUrl());
        try {
            pullToRefresh(activity);
            // The refresh answers on another thread, so Await runs the looper until the spinner
            // stops, or fails after 10 s.
            Await.until(() -> !activity.swipeRefresh.isRefreshing());
        } finally {
            // Stopping in finally frees the server even when the wait fails.
            server.stop();
        }
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6), shownIds(activity));
        assertEquals(6, VideoSingleton.getInstance().getVideos().size());
        assertEquals(View.GONE, activity.error.getVisibility());
    }

    @Test
    public void failedRefreshKeepsTheListAndSaysTheConnectionFailed() throws Exception {
        final GalleryNormalActivity_ activity = gallery(withApp(GalleryNormalActivity_.class));
        pullToRefresh(activity);
        // No server is running, so the test waits for the server_error text anywhere in the
        // window, where the snackbar shows it.
        Await.until(() -> Await.shows(activity.getWindow().getDecorView(), activity.getString(R.string.server_error)));
        assertEquals(View.GONE, activity.error.getVisibility());
        // After the failure the list keeps its 6 videos and the error view stays hidden.
        assertEquals(6, activity.recycler.getAdapter().getItemCount());
    }
}
