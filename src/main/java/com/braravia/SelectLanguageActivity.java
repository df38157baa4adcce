/*
 * init preselects one of three radio buttons from the stored "Language" value, and save writes
 * back the code of whichever button is checked before closing the screen through goBack's slide
 * animation. In both methods radio_quality_high maps to Spanish, radio_quality_normal to English
 * and radio_quality_low to the device setting, so the two mappings must be changed together.
 */
package com.braravia;

import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.braravia.model.Prefs_;
import com.pixplicity.easyprefs.library.Prefs;

/**
 * Lets the user pick the app's language, stored in EasyPrefs under "Language": "es", "en" or "zz"
 * (the device's language); SplashActivity applies it at the next start.
 */
public class SelectLanguageActivity extends BaseActionBarActivity {

    public static final String LANGUAGE_SPANISH = "es";
    public static final String LANGUAGE_ENGLISH = "en";
    public static final String LANGUAGE_DEVICE = "zz";

    Toolbar toolbar;
    RadioButton radio_quality_high;
    RadioButton radio_quality_normal;
    RadioButton radio_quality_low;
    Prefs_ myPrefs;

    void init() {
        setupToolbar(toolbar, true);
        // A missing key reads as "zz", so on a first run the device option is checked.
        String language = Prefs.getString("Language", LANGUAGE_DEVICE);
        if (language.equals(LANGUAGE_SPANISH)) {
            radio_quality_high.setChecked(true);
        } else if (language.equals(LANGUAGE_ENGLISH)) {
            radio_quality_normal.setChecked(true);
        } else {
            radio_quality_low.setChecked(true);
        }
    }

    @Override
    public void goBack() {
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void save() {
        // Starting from "zz" means the device language is saved whenever neither of the first two
        // buttons is checked.
        String language = LANGUAGE_DEVICE;
        if (radio_quality_high.isChecked()) {
            language = LANGUAGE_SPANISH;
        } else if (radio_quality_normal.isChecked()) {
            language = LANGUAGE_ENGLISH;
        }
        Prefs.putString("Language", language);
        Toast.makeText(this, getString(R.string.language_saved), Toast.LENGTH_SHORT).show();
        goBack();
    }

}
