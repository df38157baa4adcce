/*
 * Checks the browsing screens under Robolectric against the app data in stubs/data/app.json: the
 * home drawer and tag rows, price badges, details and playback, search and the other drawer
 * entries. Each test builds activities from intents made here, lets the main looper run, then
 * reads views or the next started intent from the activity's shadow. setUp reloads the data and
 * clears ProHomeActivity.user before every test, because that field and VideoSingleton are static
 * and would otherwise carry over between tests.
 */
package com.braravia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.braravia.adapters.MainAdapter;
import com.braravia.adapters.MainHorizontalAdapter;
import com.braravia.model.Prefs_;
import com.braravia.model.VideoSingleton;
import com.braravia.model.entities.App;
import com.braravia.model.entities.User;
import com.braravia.model.entities.Video;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /**
     * Parsed afresh for each test, so a change made in one test does not reach the next.
     */
    private App app;

    @Before
    public void setUp() throws Exception {
        try (FileReader reader = new FileReader("stubs/data/app.json")) {
            // Only the "app" member of the file's root object is mapped to App.
            app = new Gson().fromJson(JsonParser.parseReader(reader).getAsJsonObject().get("app"), App.class);
        }
        // VideoSingleton is shared static state, so it is refilled from the fresh data before each
        // test.
        VideoSingleton.getInstance().setVideos(app.getVideos());
        ProHomeActivity.user = null;
    }

    private ProHomeActivity proHome() {
        // The home screen gets the parsed App as its "app" extra. The looper is then settled so
        // that posted work has run before the test reads views.
        Intent intent = new Intent().putExtra("app", app);
        ProHomeActivity activity = Robolectric.buildActivity(ProHomeActivity_.class, intent).setup().get();
        settle();
        return activity;
    }

    private static void settle() {
        // Advances the main looper's clock by one second and runs every task posted or delayed
        // within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static List<String> rowTitles(Activity activity) {
        LinearLayout rows = activity.findViewById(R.id.rows);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Each child of the rows container is one tag row, and its tagTitle text is collected
            // in display order.
            titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.tagTitle)).getText().toString());
        }
        return titles;
    }

    private static RecyclerView row(Activity activity, int index) {
        LinearLayout rows = activity.findViewById(R.id.rows);
        // Returns the horizontal video list of the row at index. Callers pass only indices that
        // exist in the data.
        return rows.getChildAt(index).findViewById(R.id.tagVideos);
    }

    @Test
    public void drawerListsOneEntryPerDistinctTagType() {
        // Only items in the videoCategory group are counted, so the settings and account entries
        // are skipped.
        Menu menu = ((NavigationView) proHome().findViewById(R.id.nav_view)).getMenu();
        List<String> categories = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == R.id.videoCategory) {
                categories.add(menu.getItem(i).getTitle().toString());
            }
        }
        // Each distinct tag type appears once, in data order, even when several tags share a type.
        assertEquals(Arrays.asList("Destinos", "Experiencias"), categories);
    }

    @Test
    public void choosingATagTypeShowsItsTagRows() {
        ProHomeActivity activity = proHome();
        // Before any selection, the rows shown are those of the first tag type.
        assertEquals(Arrays.asList("Playas", "Montañas", "Ciudades"), rowTitles(activity));
        assertEquals(4, row(activity, 0).getAdapter().getItemCount());

        NavigationView nav = activity.findViewById(R.id.nav_view);
        // findItem looks an item up by id, not by position, so this relies on the second tag
        // type's item having id 2.
        activity.onNavigationItemSelected(nav.getMenu().findItem(2));
        settle();
        assertEquals(Arrays.asList("Relax", "Aventura", "Deportes"), rowTitles(activity));
        assertEquals(4, row(activity, 2).getAdapter().getItemCount());
    }

    /**
     * Builds a Video with only an id, a title and the two price strings set. Both prices are
     * strings, not numbers.
     */
    private static Video video(int id, String credits, String offerCredits) {
        Video video = new Video();
        video.id = id;
        video.title = "V" + id;
        video.credits = credits;
        video.offer_credits = offerCredits;
        return video;
    }

    @Test
    public void priceBadgeShowsUnlessFreeOrBought() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        User user = new User();
        // The user has bought video 4, so its badge must hide even though the video has a price.
        user.getBuyed_videos().add(4);
        ProHomeActivity.user = user;
        ArrayList<Video> videos = new ArrayList<>(Arrays.asList(
                video(1, "0", "0"), video(2, "10", "5"), video(3, "0", "5"), video(4, "10", "5")));
        MainAdapter adapter = new MainAdapter(activity, null, videos, "low");
        // Video 1 is "0" on both prices, so its badge is hidden. Videos 2 and 3 each have a
        // nonzero price, so theirs show. Video 4 is bought, so its badge is hidden.
        int[] expected = {View.GONE, View.VISIBLE, View.VISIBLE, View.GONE};
        for (int i = 0; i < videos.size(); i++) {
            // A fresh holder for each position keeps no visibility left over from the previous
            // bind.
            MainHorizontalAdapter holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
            adapter.onBindViewHolder(holder, i);
            assertEquals("video " + (i + 1), expected[i], holder.coinContainer.getVisibility());
        }
    }

    @Test
    public void tapOnVideoOpensDetailsWhoseButtonPlaysIt() {
        ProHomeActivity activity = proHome();
        RecyclerView recycler = row(activity, 2);
        // The holder is looked up by adapter position, which only works once settle has let the
        // row lay out.
        recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.coverImageView).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProDetailsActivity_.class.getName(), details.getComponent().getClassName());

        // The quality preference must be stored before the details screen is built, so that its
        // play intent points at the high-quality file.
        new Prefs_(activity).edit().videoQuality().put("high").apply();
        ProDetailsActivity detailsActivity = Robolectric.buildActivity(ProDetailsActivity_.class, details).setup().get();
        assertEquals("Paseo por Madrid", ((TextView) detailsActivity.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) detailsActivity.findViewById(R.id.tracklist)).getText().toString().contains("Spa en Granada"));
        assertEquals(View.VISIBLE, detailsActivity.coinContainer.getVisibility());
        detailsActivity.playListButton.performClick();
        Intent play = shadowOf(detailsActivity).getNextStartedActivity();
        assertEquals(VideoPlayerNormalActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getData().toString().endsWith("media/v3_high.mp4"));
    }

    @Test
    public void detailsAdOpensItsUrlAndHidesWithoutOne() {
        // Videos 0 and 1 of the data differ in whether they carry an ad URL.
        ProDetailsActivity withAd = Robolectric.buildActivity(ProDetailsActivity_.class,
                new Intent().putExtra("video", app.getVideos().get(1))).setup().get();
        withAd.video_ad.performClick();
        Intent ad = shadowOf(withAd).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, ad.getAction());
        assertEquals("https://www.example.com/oferta2", ad.getData().toString());

        ProDetailsActivity withoutAd = Robolectric.buildActivity(ProDetailsActivity_.class,
                new Intent().putExtra("video", app.getVideos().get(0))).setup().get();
        assertEquals(View.GONE, withoutAd.video_ad.getVisibility());
    }

    /**
     * Setting the field's text triggers the search, and settle lets it finish. Only the recycler's
     * attached children are then read as results.
     */
    private static List<String> search(SearchActivity activity, String query) {
        ((EditText) activity.findViewById(R.id.searchField)).setText(query);
        settle();
        RecyclerView results = activity.findViewById(R.id.searchResults);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < results.getChildCount(); i++) {
            titles.add(((TextView) results.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void searchFindsByTitleOrTagAndOpensDetails() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Matching ignores case, and "PLAYA" also finds a title without that word through its tag.
        assertEquals(Arrays.asList("Paseo por Madrid"), search(activity, "madrid"));
        assertEquals(Arrays.asList("Atardecer en Cádiz", "Calas de Menorca", "Playa de las Catedrales",
                "Surf en Zarautz"), search(activity, "PLAYA"));

        RecyclerView results = activity.findViewById(R.id.searchResults);
        // Child 1 is the second result of the last search, "Calas de Menorca".
        results.getChildAt(1).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProDetailsActivity_.class.getName(), details.getComponent().getClassName());
        assertEquals("Calas de Menorca", ((Video) details.getParcelableExtra("video")).getTitle());
    }

    @Test
    public void everyDrawerEntryOpensItsScreen() {
        ProHomeActivity activity = proHome();
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        // Each drawer entry is paired, index by index, with the screen it must open.
        int[] items = {R.id.nav_configure_language, R.id.nav_configure_quality, R.id.nav_use_terms,
                R.id.nav_shop, R.id.redeem_code};
        Class<?>[] screens = {SelectLanguageActivity_.class, SelectQualityActivity_.class, UseTermsActivity_.class,
                ShopActivity_.class, RedeemCodeActivity_.class};
        for (int i = 0; i < items.length; i++) {
            activity.onNavigationItemSelected(menu.findItem(items[i]));
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }

        activity.onNavigationItemSelected(menu.findItem(R.id.nav_sign));
        Intent signIn = shadowOf(activity).getNextStartedActivity();
        // With no user signed in, the sign entry starts an intent with no component, one resolved
        // by its action rather than by naming an app screen.
        assertEquals(null, signIn.getComponent());
        // Once a user is set, the same entry opens the account screen instead.
        activity.updateUser(new User());
        activity.onNavigationItemSelected(menu.findItem(R.id.nav_sign));
        assertEquals(AccountActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        shadowOf(activity).clickMenuItem(R.id.action_search);
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainActivityShowsItsDrawerAndTagTypeOneRows() {
        // MainActivity is started with no extras, yet it shows the first tag type's rows.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertEquals(Arrays.asList("Playas", "Montañas", "Ciudades"), rowTitles(activity));
        ListView drawerList = activity.findViewById(R.id.left_drawer);
        assertEquals(3, drawerList.getAdapter().getCount());

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // While the drawer is open, the action bar shows the activity's title.
        assertEquals(activity.getTitle(), activity.getSupportActionBar().getTitle());
        drawer.closeDrawer(GravityCompat.START, false);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }
}
