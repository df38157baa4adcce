package com.braravia.utils;

import com.asha.vrlib.model.MDHotspotBuilder;

public class MDHotspotButtonPlugin extends MDHotspotBasePlugin {

    public MDHotspotButtonPlugin(MDHotspotBuilder builder) {
        super(builder);
    }

    /** offsetZ moves the button along Z from its builder's position (negative: farther). */
    public MDHotspotButtonPlugin(MDHotspotBuilder builder, float offsetZ) {
        super(builder.position(builder.position.setZ(builder.position.getZ() + offsetZ)));
    }
}
