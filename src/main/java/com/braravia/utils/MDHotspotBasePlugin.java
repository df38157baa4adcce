package com.braravia.utils;

import com.asha.vrlib.model.MDHotspotBuilder;
import com.asha.vrlib.plugins.MDAbsHotspot;

/**
 * A hotspot that can be brought nearer to the viewer (who looks down -Z) and put back.
 */
public class MDHotspotBasePlugin extends MDAbsHotspot {

    private final float positionZ;

    public MDHotspotBasePlugin(MDHotspotBuilder builder) {
        super(builder);
        positionZ = builder.position.getZ();
    }

    public void nearZ(float distance) {
        getModelPosition().setZ(positionZ + distance);
    }

    public void resetPositionZ() {
        getModelPosition().setZ(positionZ);
    }
}
