// Stand-in for libVLC's IVLCVout (served, but native): where the video is drawn.
package org.videolan.libvlc;

import android.view.Surface;
import android.view.SurfaceHolder;

public interface IVLCVout {

    void setVideoSurface(Surface surface, SurfaceHolder surfaceHolder);

    void attachViews();

    void detachViews();
}
