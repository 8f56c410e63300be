/*
 * Holds radio status for both ends of a link as eighteen local fields and eighteen matching peer
 * fields. Each set covers an SNR value, two LDPC error ratios, A and B gains, transmit MCS,
 * channel, power and frequency, two bypass flags, an Rf1Tx value, and Lfs low- and high-band SNR
 * and gains. Only the SNR is a float and only the frequency is a long; the rest are ints. toString
 * prints the local fields first, then the peer fields, in declaration order.
 */
package com.peldevo.station.prorocol.bean;

public class RcStatus8030 extends BaseFlyPacket {
    /**
     * A float, unlike the Lfs band SNR fields below, which are ints.
     */
    public float localSnrValue;
    public int localLdpcTlvErrRatio;
    public int localLdpcNumErrRatio;
    public int localGainA;
    public int localGainB;
    public int localTxMcs;
    public int localTxChan;
    public int localTxPower;
    public int localLnaInnerBypass;
    public int localLnaFemBypass;
    public int localRf1Tx;
    /**
     * Stored in kHz, so 5800000 means 5.8 GHz.
     */
    public long localTxFreqKhz;
    public int localLfsLowBandChanSnr;
    public int localLfsLowBandGainA;
    public int localLfsLowBandGainB;
    public int localLfsHighBandChanSnr;
    public int localLfsHighBandGainA;
    public int localLfsHighBandGainB;

    /**
     * The peer block mirrors the local block field for field, so a new field in one needs a twin
     * in the other and a line in toString.
     */
    public float peerSnrValue;
    public int peerLdpcTlvErrRatio;
    public int peerLdpcNumErrRatio;
    public int peerGainA;
    public int peerGainB;
    public int peerTxMcs;
    public int peerTxChan;
    public int peerTxPower;
    public int peerLnaInnerBypass;
    public int peerLnaFemBypass;
    public int peerRf1Tx;
    /**
     * Uses the same kHz unit as localTxFreqKhz.
     */
    public long peerTxFreqKhz;
    public int peerLfsLowBandChanSnr;
    public int peerLfsLowBandGainA;
    public int peerLfsLowBandGainB;
    public int peerLfsHighBandChanSnr;
    public int peerLfsHighBandGainA;
    public int peerLfsHighBandGainB;

    @Override
    public String toString() {
        return "RcStatus8030{" +
                "localSnrValue=" + localSnrValue +
                ", localLdpcTlvErrRatio=" + localLdpcTlvErrRatio +
                ", localLdpcNumErrRatio=" + localLdpcNumErrRatio +
                ", localGainA=" + localGainA +
                ", localGainB=" + localGainB +
                ", localTxMcs=" + localTxMcs +
                ", localTxChan=" + localTxChan +
                ", localTxPower=" + localTxPower +
                ", localLnaInnerBypass=" + localLnaInnerBypass +
                ", localLnaFemBypass=" + localLnaFemBypass +
                ", localRf1Tx=" + localRf1Tx +
                ", localTxFreqKhz=" + localTxFreqKhz +
                ", localLfsLowBandChanSnr=" + localLfsLowBandChanSnr +
                ", localLfsLowBandGainA=" + localLfsLowBandGainA +
                ", localLfsLowBandGainB=" + localLfsLowBandGainB +
                ", localLfsHighBandChanSnr=" + localLfsHighBandChanSnr +
                ", localLfsHighBandGainA=" + localLfsHighBandGainA +
                ", localLfsHighBandGainB=" + localLfsHighBandGainB +
                ", peerSnrValue=" + peerSnrValue +
                ", peerLdpcTlvErrRatio=" + peerLdpcTlvErrRatio +
                ", peerLdpcNumErrRatio=" + peerLdpcNumErrRatio +
                ", peerGainA=" + peerGainA +
                ", peerGainB=" + peerGainB +
                ", peerTxMcs=" + peerTxMcs +
                ", peerTxChan=" + peerTxChan +
                ", peerTxPower=" + peerTxPower +
                ", peerLnaInnerBypass=" + peerLnaInnerBypass +
                ", peerLnaFemBypass=" + peerLnaFemBypass +
                ", peerRf1Tx=" + peerRf1Tx +
                ", peerTxFreqKhz=" + peerTxFreqKhz +
                ", peerLfsLowBandChanSnr=" + peerLfsLowBandChanSnr +
                ", peerLfsLowBandGainA=" + peerLfsLowBandGainA +
                ", peerLfsLowBandGainB=" + peerLfsLowBandGainB +
                ", peerLfsHighBandChanSnr=" + peerLfsHighBandChanSnr +
                ", peerLfsHighBandGainA=" + peerLfsHighBandGainA +
                ", peerLfsHighBandGainB=" + peerLfsHighBandGainB +
                '}';
    }
}
