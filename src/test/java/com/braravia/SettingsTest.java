/*
 * Checks the quality and language settings screens against the stored preferences, and checks how
 * Video picks a path for each quality. Quality is read and written through the generated Prefs_
 * wrapper, and language through the EasyPrefs "Language" key. A fresh SplashActivity shows that
 * the saved language is applied at the next start.
 */
package com.braravia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.braravia.model.Prefs_;
import com.braravia.model.apirest.RestClient;
import com.braravia.model.entities.Tag;
import com.braravia.model.entities.Video;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void qualityScreenChecksStoredQualityAndSavesNewOne() {
        Prefs_ prefs = new Prefs_(RuntimeEnvironment.getApplication());
        // The screen checks the radio button for the stored quality when it opens.
        prefs.videoQuality().put(SelectQualityActivity.QUALITY_NORMAL);
        SelectQualityActivity_ activity = Robolectric.buildActivity(SelectQualityActivity_.class).setup().get();
        assertTrue(activity.radio_quality_normal.isChecked());
        assertFalse(activity.radio_quality_high.isChecked());

        // The two buttons exclude each other. Saving stores the checked quality and closes the
        // screen.
        activity.radio_quality_high.performClick();
        assertFalse(activity.radio_quality_normal.isChecked());
        activity.findViewById(R.id.save).performClick();

        assertEquals(SelectQualityActivity.QUALITY_HIGH, prefs.videoQuality().get());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savingWithoutATapKeepsTheStoredQuality() {
        Prefs_ prefs = new Prefs_(RuntimeEnvironment.getApplication());
        prefs.videoQuality().put(SelectQualityActivity.QUALITY_HIGH);
        SelectQualityActivity_ activity = Robolectric.buildActivity(SelectQualityActivity_.class).setup().get();
        activity.findViewById(R.id.save).performClick();
        assertEquals(SelectQualityActivity.QUALITY_HIGH, prefs.videoQuality().get());
    }

    @Test
    @Config(qualifiers = "es")
    public void englishChosenOnASpanishDeviceShowsEnglishAtTheNextStart() {
        SelectLanguageActivity_ activity = Robolectric.buildActivity(SelectLanguageActivity_.class).setup().get();
        // On this screen radio_quality_normal selects English. The qualifier makes the device
        // Spanish, so English text at the splash can only come from the saved choice.
        activity.radio_quality_normal.performClick();
        activity.findViewById(R.id.save).performClick();

        // No server: the start shows its error in the chosen language.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Await.until(() -> Await.shows(splash.getWindow().getDecorView(), "The videos could not be loaded"));
    }

    @Test
    public void languageChosenIsAppliedByTheNextStart() {
        // A stored "en" checks radio_quality_normal, and choosing radio_quality_high saves "es".
        // The next SplashActivity then runs with a Spanish locale.
        Prefs.putString("Language", "en");
        SelectLanguageActivity_ activity = Robolectric.buildActivity(SelectLanguageActivity_.class).setup().get();
        assertTrue(activity.radio_quality_normal.isChecked());

        activity.radio_quality_high.performClick();
        activity.findViewById(R.id.save).performClick();
        assertEquals("es", Prefs.getString("Language", "zz"));
        assertTrue(activity.isFinishing());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("es", splash.getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void deviceLanguageIsStoredAsNone() {
        // radio_quality_low selects the device language. After saving it, getString answers with
        // its default, just as when nothing is stored.
        Prefs.putString("Language", "es");
        SelectLanguageActivity_ activity = Robolectric.buildActivity(SelectLanguageActivity_.class).setup().get();
        assertTrue(activity.radio_quality_high.isChecked());

        activity.radio_quality_low.performClick();
        activity.findViewById(R.id.save).performClick();
        assertEquals("zz", Prefs.getString("Language", "zz"));
    }

    @Test
    public void qualityPathFallsBackToTheDefaultPath() {
        // Every path comes back prefixed with the API base URL. "low" and "high" pick their own
        // path and any other quality picks the normal one. A missing low or high path also falls
        // back to normal.
        String base = RestClient.getApiUrl();
        Video both = video("low.mp4", "high.mp4");
        assertEquals(base + "low.mp4", both.getPathInQualityOk("low"));
        assertEquals(base + "high.mp4", both.getPathInQualityOk("high"));
        assertEquals(base + "normal.mp4", both.getPathInQualityOk("normal"));
        assertEquals(base + "normal.mp4", both.getPathInQualityOk("ultra"));

        Video none = video(null, null);
        assertEquals(base + "normal.mp4", none.getPathInQualityOk("low"));
        assertEquals(base + "normal.mp4", none.getPathInQualityOk("high"));
    }

    /**
     * The fifth, sixth and seventh constructor arguments hold the low, normal and high paths,
     * which the assertions above rely on.
     */
    private static Video video(String low, String high) {
        return new Video(1, "Título", "", "", low, "normal.mp4", high, null, null, null, "1:00", new ArrayList<Tag>(), null, null);
    }
}
