// Stand-in for MD360Player4Android's MDRay (not served): the ray of a touch pick.
package com.asha.vrlib.model;

public class MDRay {

    private final float mX, mY;

    public MDRay(float x, float y) {
        mX = x;
        mY = y;
    }

    @Override
    public String toString() {
        return "MDRay{" + mX + ", " + mY + "}";
    }
}
