// Stand-in for MD360Player4Android's MDPosition (not served): where a hotspot stands.
package com.asha.vrlib.model;

public class MDPosition {

    /**
     * Values are only stored; unlike the library's MDPosition, no model matrix is computed from
     * them.
     */
    private float mX, mY, mZ, mAngleX, mYaw;

    public static MDPosition newInstance() {
        return new MDPosition();
    }

    public MDPosition setX(float x) {
        mX = x;
        return this;
    }

    public MDPosition setY(float y) {
        mY = y;
        return this;
    }

    public MDPosition setZ(float z) {
        mZ = z;
        return this;
    }

    public MDPosition setAngleX(float angleX) {
        mAngleX = angleX;
        return this;
    }

    public MDPosition setYaw(float yaw) {
        mYaw = yaw;
        return this;
    }

    public float getZ() {
        return mZ;
    }
}
