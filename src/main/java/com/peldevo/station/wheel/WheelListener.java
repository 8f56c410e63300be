package com.peldevo.station.wheel;

/**
 * Raw ADC readings of the two thumb wheels.
 */
public interface WheelListener {
    void onWheel(int left, int right);
}
