package com.peldevo.station.wheel;

import java.lang.ref.WeakReference;

/**
 * State of the thumb-wheel reader (app.bridge.WheelSensorReader): whether it runs, and whom it tells.
 */
public final class Wheel {
    public static volatile boolean started = false;
    public static WeakReference<WheelListener> listenerRef;
}
