/*
 * Pairs a gallery video with the 3D position where its thumbnail hotspot goes. The thumbnail URI
 * is parsed again from the video's thumbnail string on each call and is never cached.
 */
package com.braravia.utils;

import android.net.Uri;

import com.asha.vrlib.model.MDPosition;
import com.braravia.model.entities.Video;

/** A video of the VR gallery and where its thumbnail goes. */
public class MDHotspotVideoThumbnail {

    private final MDPosition position;
    private final Video video;

    public MDHotspotVideoThumbnail(MDPosition position, Video video) {
        this.position = position;
        this.video = video;
    }

    public MDPosition getPosition() {
        return position;
    }

    public Video getVideo() {
        return video;
    }

    public Uri getUriThumbnail() {
        return Uri.parse(video.getThumbnail());
    }
}
