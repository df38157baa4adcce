package com.braravia.utils;

import com.asha.vrlib.model.MDHotspotBuilder;

/** A video thumbnail hotspot; its title is the path of the video to play. */
public class MDHotspotVideoPlugin extends MDHotspotBasePlugin {

    public MDHotspotVideoPlugin(MDHotspotBuilder builder) {
        super(builder);
    }
}
