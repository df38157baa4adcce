// Stand-in for libVLC's LibVLC (served, but its player is native code for Android devices only).
package org.videolan.libvlc;

import android.content.Context;

import java.util.ArrayList;

public class LibVLC {

    final Context context;

    public LibVLC(Context context, ArrayList<String> options) {
        this.context = context;
    }

    public void release() {
    }
}
