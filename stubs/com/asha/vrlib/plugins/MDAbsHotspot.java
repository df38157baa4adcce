// Stand-in for MD360Player4Android's MDAbsHotspot (not served): a hotspot plugin keeping its
// title, size, position and the texture its bitmap provider gives.
package com.asha.vrlib.plugins;

import android.graphics.Bitmap;

import com.asha.vrlib.model.MDHotspotBuilder;
import com.asha.vrlib.model.MDPosition;
import com.asha.vrlib.texture.MD360BitmapTexture;

public abstract class MDAbsHotspot implements IMDHotspot {

    protected final MDHotspotBuilder builder;
    protected Bitmap texture;

    public MDAbsHotspot(MDHotspotBuilder builder) {
        this.builder = builder;
    }

    @Override
    public String getTitle() {
        return builder.title;
    }

    public MDPosition getModelPosition() {
        return builder.position;
    }

    public Bitmap getTexture() {
        return texture;
    }

    /** Called by the library when the plugin is added: asks the provider for the texture. */
    public void setup() {
        if (builder.bitmapProvider != null) {
            builder.bitmapProvider.onProvideBitmap(new MD360BitmapTexture.Callback() {
                @Override
                public void texture(Bitmap bitmap) {
                    texture = bitmap;
                }
            });
        }
    }
}
