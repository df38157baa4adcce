// Stand-in for MD360Player4Android's BarrelDistortionConfig (not served); kept, nothing is drawn.
package com.asha.vrlib.model;

public class BarrelDistortionConfig {

    private boolean mDefaultEnabled;
    private float mScale = 1f;

    public BarrelDistortionConfig setDefaultEnabled(boolean defaultEnabled) {
        mDefaultEnabled = defaultEnabled;
        return this;
    }

    public BarrelDistortionConfig setScale(float scale) {
        mScale = scale;
        return this;
    }
}
