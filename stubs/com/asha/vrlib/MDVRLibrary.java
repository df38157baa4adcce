// Stand-in for MD360Player4Android's MDVRLibrary (a 360° renderer, not served). No renderer: it
// draws nothing and keeps the state (modes, plugins, textures, surface), calls the bitmap and
// surface providers, turns taps on the view into gesture/touch picks, and, while resumed, reports
// each frame (every FRAME_MS) the hotspot under the gaze and when the gaze reached it. The host
// aims the gaze with aimAt(hotspot, millis).
package com.asha.vrlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import com.asha.vrlib.model.BarrelDistortionConfig;
import com.asha.vrlib.model.MDRay;
import com.asha.vrlib.plugins.IMDHotspot;
import com.asha.vrlib.plugins.MDAbsHotspot;
import com.asha.vrlib.texture.MD360BitmapTexture;

import java.util.ArrayList;
import java.util.List;

public class MDVRLibrary {

    public static final int INTERACTIVE_MODE_MOTION = 1;
    public static final int INTERACTIVE_MODE_TOUCH = 2;
    public static final int INTERACTIVE_MODE_MOTION_WITH_TOUCH = 3;
    public static final int DISPLAY_MODE_NORMAL = 101;
    public static final int DISPLAY_MODE_GLASS = 102;
    /**
     * In this stub, eye-pick frames come every FRAME_MS from the main looper, whether or not
     * anything is drawn, and only while resumed. The library reports eye picks from its render
     * loop.
     */
    static final long FRAME_MS = 100;

    private final Builder mBuilder;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<MDAbsHotspot> mPlugins = new ArrayList<>();
    private int mInteractiveMode;
    private IEyePickListener mEyePickListener;
    private Bitmap mTexture;
    private Surface mSurface;
    private boolean mResumed;
    private IMDHotspot mAimed;
    private IMDHotspot mEyeHit;
    private long mEyeHitUptime = SystemClock.uptimeMillis();

    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            if (mEyePickListener != null) {
                // In this stub, the hit is whatever aimAt last set, as long as it is still among
                // the plugins. The library instead picks the hotspot under the centre of the view.
                IMDHotspot hit = mPlugins.contains(mAimed) ? mAimed : null;
                if (hit != mEyeHit) {
                    mEyeHit = hit;
                    mEyeHitUptime = SystemClock.uptimeMillis();
                }
                // When the gaze reached it, on the wall clock, measured on the frames' clock.
                long hitTimestamp = System.currentTimeMillis() - (SystemClock.uptimeMillis() - mEyeHitUptime);
                mEyePickListener.onHotspotHit(hit, hitTimestamp);
            }
            if (mResumed) {
                mHandler.postDelayed(this, FRAME_MS);
            }
        }
    };

    private MDVRLibrary(final Builder builder, View view) {
        mBuilder = builder;
        mEyePickListener = builder.eyePickListener;
        switchInteractiveMode(builder.activity, builder.interactiveMode);
        final GestureDetector detector = new GestureDetector(builder.activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (builder.gestureListener != null) {
                    builder.gestureListener.onClick(e);
                }
                if (builder.touchPickListener != null) {
                    // Nothing is drawn, so no hotspot lies on the ray of a tap.
                    builder.touchPickListener.onHotspotHit(null, new MDRay(e.getX(), e.getY()));
                }
                return true;
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The renderer takes the whole gesture, so the ACTION_UP that makes a tap arrives.
                detector.onTouchEvent(event);
                return true;
            }
        });
        // As the GL thread would once its surface exists, after the caller has finished building.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (builder.surfaceReadyCallback != null) {
                    mSurface = new Surface(new SurfaceTexture(0));
                    builder.surfaceReadyCallback.onSurfaceReady(mSurface);
                }
                if (builder.bitmapProvider != null) {
                    builder.bitmapProvider.onProvideBitmap(new MD360BitmapTexture.Callback() {
                        @Override
                        public void texture(Bitmap bitmap) {
                            mTexture = bitmap;
                        }
                    });
                }
            }
        });
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public void switchInteractiveMode(Activity activity, int mode) {
        mInteractiveMode = mode;
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        if (mode != INTERACTIVE_MODE_TOUCH && mBuilder.notSupportCallback != null
                && sensors.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) == null) {
            mBuilder.notSupportCallback.onNotSupport(mode);
        }
    }

    public int getInteractiveMode() {
        return mInteractiveMode;
    }

    public void addPlugin(MDAbsHotspot plugin) {
        mPlugins.add(plugin);
        plugin.setup();
    }

    public void removePlugins() {
        mPlugins.clear();
    }

    /** The plugins shown, in the order they were added. */
    public List<MDAbsHotspot> getPlugins() {
        return new ArrayList<>(mPlugins);
    }

    public void setEyePickChangedListener(IEyePickListener listener) {
        mEyePickListener = listener;
    }

    /** The gaze's time on the current target starts again. */
    public void resetEyePick() {
        mEyeHitUptime = SystemClock.uptimeMillis();
    }

    /** Host: the gaze rests on the hotspot (while it is shown) for millis, then on nothing. */
    public void aimAt(final IMDHotspot hotspot, long millis) {
        mAimed = hotspot;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mAimed == hotspot) {
                    mAimed = null;
                }
            }
        }, millis);
    }

    public void onResume(Context context) {
        mResumed = true;
        mHandler.removeCallbacks(mFrame);
        mHandler.postDelayed(mFrame, FRAME_MS);
    }

    public void onPause(Context context) {
        mResumed = false;
        mHandler.removeCallbacks(mFrame);
    }

    public void onDestroy() {
        onPause(null);
        mPlugins.clear();
        if (mSurface != null) {
            mSurface.release();
        }
    }

    /**
     * The body is empty in this stub. The library passes the activity's new rotation to its motion
     * sensor handling.
     */
    public void onOrientationChanged(Activity activity) {
    }

    public static class Builder {
        final Activity activity;
        int displayMode = DISPLAY_MODE_NORMAL;
        int interactiveMode = INTERACTIVE_MODE_MOTION;
        boolean pinchEnabled;
        BarrelDistortionConfig barrelDistortionConfig;
        IOnSurfaceReadyCallback surfaceReadyCallback;
        IBitmapProvider bitmapProvider;
        INotSupportCallback notSupportCallback;
        IGestureListener gestureListener;
        ITouchPickListener touchPickListener;
        IEyePickListener eyePickListener;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder displayMode(int displayMode) {
            this.displayMode = displayMode;
            return this;
        }

        public Builder interactiveMode(int interactiveMode) {
            this.interactiveMode = interactiveMode;
            return this;
        }

        public Builder asVideo(IOnSurfaceReadyCallback callback) {
            surfaceReadyCallback = callback;
            return this;
        }

        public Builder asBitmap(IBitmapProvider provider) {
            bitmapProvider = provider;
            return this;
        }

        public Builder ifNotSupport(INotSupportCallback callback) {
            notSupportCallback = callback;
            return this;
        }

        public Builder barrelDistortionConfig(BarrelDistortionConfig config) {
            barrelDistortionConfig = config;
            return this;
        }

        public Builder pinchEnabled(boolean enabled) {
            pinchEnabled = enabled;
            return this;
        }

        public Builder listenGesture(IGestureListener listener) {
            gestureListener = listener;
            return this;
        }

        public Builder listenTouchPick(ITouchPickListener listener) {
            touchPickListener = listener;
            return this;
        }

        public Builder listenEyePick(IEyePickListener listener) {
            eyePickListener = listener;
            return this;
        }

        public MDVRLibrary build(int glViewId) {
            return new MDVRLibrary(this, activity.findViewById(glViewId));
        }
    }

    public interface IOnSurfaceReadyCallback {
        void onSurfaceReady(Surface surface);
    }

    public interface IBitmapProvider {
        void onProvideBitmap(MD360BitmapTexture.Callback callback);
    }

    public interface INotSupportCallback {
        void onNotSupport(int mode);
    }

    public interface IGestureListener {
        void onClick(MotionEvent e);
    }

    public interface ITouchPickListener {
        void onHotspotHit(IMDHotspot hitHotspot, MDRay ray);
    }

    public interface IEyePickListener {
        void onHotspotHit(IMDHotspot hitHotspot, long hitTimestamp);
    }
}
