// Stand-in for MD360Player4Android's MD360BitmapTexture (not served): its callback receiving a bitmap.
package com.asha.vrlib.texture;

import android.graphics.Bitmap;

public class MD360BitmapTexture {

    public interface Callback {
        void texture(Bitmap bitmap);
    }
}
