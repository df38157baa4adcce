// Stand-in for MD360Player4Android's MDHotspotBuilder (not served).
package com.asha.vrlib.model;

import com.asha.vrlib.MDVRLibrary;

public class MDHotspotBuilder {

    public float width = 2, height = 2;
    public String title;
    public MDPosition position = MDPosition.newInstance();
    public MDVRLibrary.IBitmapProvider bitmapProvider;

    public static MDHotspotBuilder create() {
        return new MDHotspotBuilder();
    }

    public MDHotspotBuilder size(float width, float height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public MDHotspotBuilder provider(MDVRLibrary.IBitmapProvider provider) {
        bitmapProvider = provider;
        return this;
    }

    public MDHotspotBuilder title(String title) {
        this.title = title;
        return this;
    }

    public MDHotspotBuilder position(MDPosition position) {
        this.position = position;
        return this;
    }
}
