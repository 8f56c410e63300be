/*
 * Holds one radio-link status sample: a validity flag, link and video status, gnd and sky signal
 * quality, two RSSI readings (a and b) for each side, and an error score for each side. All fields
 * are plain ints with no enforced ranges, and toString prints them in declaration order.
 */
package com.peldevo.station.prorocol.bean;

/**
 *ILT ---> APP
 * 飞行器传输通道数据，10hz
 */
public class RcStatus extends BaseFlyPacket {

    public int valid;
    public int link_status;
    public int video_status;
    public int gnd_sig_quality;
    public int sky_sig_quality;
    public int gnd_rssia;
    public int gnd_rssib;
    public int sky_rssia;
    public int sky_rssib;
    public int sky_error_score;
    public int gnd_error_score;

    @Override
    public String toString() {
        return "RcStatus{" +
                "valid=" + valid +
                ", link_status=" + link_status +
                ", video_status=" + video_status +
                ", gnd_sig_quality=" + gnd_sig_quality +
                ", sky_sig_quality=" + sky_sig_quality +
                ", gnd_rssia=" + gnd_rssia +
                ", gnd_rssib=" + gnd_rssib +
                ", sky_rssia=" + sky_rssia +
                ", sky_rssib=" + sky_rssib +
                ", sky_error_score=" + sky_error_score +
                ", gnd_error_score=" + gnd_error_score +
                '}';
    }
}
