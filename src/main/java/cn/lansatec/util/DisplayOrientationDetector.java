// Reports the display rotation (0, 90, 180, 270) whenever it changes while enabled.
package cn.lansatec.util;

import android.content.Context;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;

public abstract class DisplayOrientationDetector {
    /**
     * Sensor listener created once in the constructor; enable and disable only switch it on and
     * off.
     */
    private final OrientationEventListener listener;
    /**
     * Display whose rotation is read; it is null while disabled, so late sensor callbacks do
     * nothing.
     */
    private Display display;
    /**
     * Last degrees passed to the callback; it starts at 0, so an initial rotation of 0 is never
     * reported.
     */
    private int lastKnownDisplayOrientation;

    public DisplayOrientationDetector(Context context) {
        // Sensor events only trigger a reread of the display rotation; the raw sensor angle is
        // discarded.
        listener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation != ORIENTATION_UNKNOWN && display != null) {
                    dispatch(display.getRotation());
                }
            }
        };
    }

    public void enable(Display display) {
        this.display = display;
        listener.enable();
        if (display != null) {
            // Reports the current rotation at once instead of waiting for the next sensor event.
            dispatch(display.getRotation());
        }
    }

    public void disable() {
        listener.disable();
        display = null;
    }

    public int getLastKnownDisplayOrientation() {
        return lastKnownDisplayOrientation;
    }

    private void dispatch(int rotation) {
        int degrees = rotation == Surface.ROTATION_90 ? 90 : rotation == Surface.ROTATION_180 ? 180
                : rotation == Surface.ROTATION_270 ? 270 : 0;
        // Only changes are dispatched; for example, repeated ROTATION_90 readings call
        // onDisplayOrientationChanged(90) once.
        if (degrees != lastKnownDisplayOrientation) {
            lastKnownDisplayOrientation = degrees;
            onDisplayOrientationChanged(degrees);
        }
    }

    public abstract void onDisplayOrientationChanged(int displayOrientation);
}
