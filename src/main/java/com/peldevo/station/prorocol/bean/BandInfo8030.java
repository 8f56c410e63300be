/*
 * Holds the band selection mode and working-band bitmask; toString appends the default Object text
 * from super.
 */
package com.peldevo.station.prorocol.bean;

public class BandInfo8030 extends BaseFlyPacket {
    /** 1 auto 0 maunal **/
    public int bandMode;

    /** bit0 5g bit1 2.4g**/
    public int workBand;

    @Override
    public String toString() {
        return "BandInfo8030{" +
                "bandMode=" + bandMode +
                ", workBand=" + workBand +
                "} " + super.toString();
    }
}
