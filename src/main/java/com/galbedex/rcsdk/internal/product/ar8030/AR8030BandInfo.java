package com.galbedex.rcsdk.internal.product.ar8030;

/**
 * Frequency band of one side: chosen automatically or fixed, and the band number.
 */
public class AR8030BandInfo {
    public boolean isAutoMode;
    public int band;

    public AR8030BandInfo(boolean isAutoMode, int band) {
        this.isAutoMode = isAutoMode;
        this.band = band;
    }
}
