/*
 * Subclasses supply the MDVRLibrary through createVRLibrary and must store it in mVRLibrary before
 * the activity resumes, because onResume, onPause, onDestroy and onConfigurationChanged each call
 * it without a null check. busy and cancelBusy toggle the progressBusy view, which the subclass's
 * layout must contain.
 */
package com.braravia.add360;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;

import com.asha.vrlib.MDVRLibrary;
import com.braravia.R;
import com.braravia.model.entities.App;

/**
 * Base of the 360° screens: keeps the library the subclass builds and forwards the lifecycle to it.
 */
public abstract class Common360Activity extends Activity {

    protected MDVRLibrary mVRLibrary;

    /**
     * Static, so one App value is shared by every instance of these screens and outlives any
     * single one.
     */
    public static App appSaved;

    protected abstract MDVRLibrary createVRLibrary();

    public MDVRLibrary getVRLibrary() {
        return mVRLibrary;
    }

    public void busy() {
        findViewById(R.id.progressBusy).setVisibility(View.VISIBLE);
    }

    public void cancelBusy() {
        findViewById(R.id.progressBusy).setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVRLibrary.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVRLibrary.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVRLibrary.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mVRLibrary.onOrientationChanged(this);
    }
}
