/*
 * Settings screen that lets the user pick one of three video quality levels and stores the choice
 * in preferences. init() checks the button for the stored value. Radio clicks update the pending
 * value in qualitySelected and keep one button checked. save() writes the value, shows a toast and
 * closes the screen.
 */
package com.braravia;

import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.braravia.model.Prefs_;

public class SelectQualityActivity extends BaseActionBarActivity {

    Toolbar toolbar;
    RadioButton radio_quality_high;
    RadioButton radio_quality_normal;
    RadioButton radio_quality_low;
    Prefs_ myPrefs;

    /**
     * Pending choice; holds the stored value until a radio click changes it.
     */
    String qualitySelected;
    public static final String QUALITY_HIGH = "high";
    public static final String QUALITY_NORMAL = "normal";
    public static final String QUALITY_LOW = "low";


    /**
     * If the stored value matches none of the three constants, no button is checked and
     * qualitySelected keeps that value.
     */
    void init() {
        setupToolbar(toolbar, true);
        qualitySelected = myPrefs.videoQuality().get();

        if (myPrefs.videoQuality().get().equals(QUALITY_HIGH)) {
            radio_quality_high.setChecked(true);
        } else if (myPrefs.videoQuality().get().equals(QUALITY_NORMAL)) {
            radio_quality_normal.setChecked(true);
        } else if (myPrefs.videoQuality().get().equals(QUALITY_LOW)) {
            radio_quality_low.setChecked(true);
        }
    }


    /**
     * Example: stored normal, tap high, and qualitySelected becomes high while normal and low are
     * unchecked here by hand. An id outside the three cases changes nothing.
     */
    public void onRadioButtonClicked(View view) {
        boolean checked = ((RadioButton) view).isChecked();
        switch (view.getId()) {
            case R.id.radio_quality_high:
                // If the tapped button ends up unchecked, the pending choice is left as it was,
                // though the other two are still cleared.
                if (checked) {
                    qualitySelected = QUALITY_HIGH;
                }
                radio_quality_normal.setChecked(false);
                radio_quality_low.setChecked(false);
                break;
            case R.id.radio_quality_normal:
                if (checked) {
                    qualitySelected = QUALITY_NORMAL;
                }
                radio_quality_high.setChecked(false);
                radio_quality_low.setChecked(false);
                break;
            case R.id.radio_quality_low:
                if (checked) {
                    qualitySelected = QUALITY_LOW;
                }
                radio_quality_high.setChecked(false);
                radio_quality_normal.setChecked(false);
                break;
        }
    }

    @Override
    public void goBack() {
        // Closes the screen and sets the slide animation used for the closing transition.
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void save(){

        // qualitySelected starts as the stored quality, so saving with no click keeps it.
        myPrefs.videoQuality().put(qualitySelected);
        Toast.makeText(this, "Configuración de calidad guardada.", Toast.LENGTH_SHORT).show();
        goBack();
    }

}
