package com.galbedex.rcsdk.internal.product.ar8030;

import java.lang.reflect.Field;

import org.json.JSONObject;

/**
 * Link figures of both ends of the 1:1 link (self is this side, peer the other): error ratios, SNR, gains,
 * MCS, power, channel and frequency, and the per-band scan figures.
 */
public class AR80301V1Info {
    public int self_ldpc_tlv_err_ratio, self_ldpc_num_err_ratio, self_snr, self_gain_a, self_gain_b, self_tx_mcs,
            self_tx_power, self_tx_chan, self_lfs_low_band_chan_snr, self_lfs_low_band_gain_a, self_lfs_low_band_gain_b,
            self_lfs_high_band_chan_snr, self_lfs_high_band_gain_a, self_lfs_high_band_gain_b, self_main_loc;
    public long self_tx_freq_khz;
    public int peer_ldpc_tlv_err_ratio, peer_ldpc_num_err_ratio, peer_snr, peer_gain_a, peer_gain_b, peer_tx_mcs,
            peer_tx_power, peer_tx_chan, peer_lfs_low_band_chan_snr, peer_lfs_low_band_gain_a, peer_lfs_low_band_gain_b,
            peer_lfs_high_band_chan_snr, peer_lfs_high_band_gain_a, peer_lfs_high_band_gain_b, peer_main_loc;
    public long peer_tx_freq_khz;

    /** Fills the fields named in the JSON object; the others stay 0. */
    static AR80301V1Info fromJson(JSONObject json) throws Exception {
        AR80301V1Info info = new AR80301V1Info();
        for (Field f : AR80301V1Info.class.getFields()) {
            if (!json.has(f.getName())) continue;
            if (f.getType() == long.class) f.setLong(info, json.getLong(f.getName()));
            else f.setInt(info, json.getInt(f.getName()));
        }
        return info;
    }
}
