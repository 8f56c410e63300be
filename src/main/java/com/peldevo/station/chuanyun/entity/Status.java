/*
 * Holds a status report read from JSON, with scalar figures and int arrays for this end and for
 * peer0, plus per-band channel data for 2.4 and 5.8. Keys that begin with a band number, such as
 * 2.4_chan_num, cannot be Java identifiers, so JSONField maps each onto a field with a _2 or _5
 * suffix. is2G derives the configured band from cfg_rf_band, and toString renders the arrays
 * element by element.
 */
package com.peldevo.station.chuanyun.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Arrays;

public class Status {

    /**
     * Wrapper and array types stay null when a key is absent, which keeps a missing value apart
     * from a reported 0.
     */
    public Integer user_id;
    public int[] bb_conn;
    public int[] rssi;
    public int[] peer0_rssi;
    public int[] peer0_br_rssi;
    public int[] peer0_slot_rssi;

    public Long eth_port1_rate_tx;
    public Long eth_port1_rate_rx;
    public Integer br_freq;
    public Integer mcs;
    public Integer snr;
    public Integer ldpc_err;
    public Integer target_bitrate;
    public Integer slot_tx_bitrat;
    public Double temperature;
    public Integer peer0_mcs;
    public Integer peer0_snr;
    public Integer peer0_status;
    public Integer pipeline_st;
    public Integer peer0_slot_mcs;
    public Integer peer0_slot_snr;
    public Integer peer0_slot_ldpc_err;
    public Integer peer0_br_snr;
    public Integer peer0_br_ldpc_err;
    public Integer slot_tx_freq;
    public Integer slot_rx_freq;
    public Integer peer0_slot_tx_power;//对端发射功率
    public Long peer0_br_freq;
    public Long peer0_target_bitrate;
    public Long peer0_bb_bitrate;
    public Long peer0_slot_tx_freq;//对端频点
    public Long peer0_slot_rx_freq;//本端频点
    public String cfg_rf_band;

    /**
     * Example: the key "2.4_chan_num" fills chan_num_2 and "5.8_chan_num" fills chan_num_5; the
     * same rule holds for the pairs below.
     */
    @JSONField(name = "2.4_chan_num")
    public Integer chan_num_2;

    @JSONField(name = "5.8_chan_num")
    public Integer chan_num_5;

    @JSONField(name = "2.4_main_chan")
    public Integer main_chan_2;

    @JSONField(name = "5.8_main_chan")
    public Integer main_chan_5;

    @JSONField(name = "2.4_opt_chan")
    public Integer opt_chan_2;

    @JSONField(name = "5.8_opt_chan")
    public Integer opt_chan_5;

    /**
     * Array fields under band-prefixed keys; toString prints them through Arrays.toString, which
     * writes null for an absent array.
     */
    @JSONField(name = "2.4_MHz")
    public int[]  MHz_2;

    @JSONField(name = "2.4_chan_power")
    public int[]  chan_power_2;

    @JSONField(name = "5.8_MHz")
    public  int[]MHz_5;//5g的频点

    @JSONField(name = "5.8_chan_power")
    public int[]  chan_power_5;

    /**
     * True only when cfg_rf_band is exactly "2.4G"; calling equals on the literal makes a null
     * band give false rather than throw. The method is excluded from fastjson output, which would
     * otherwise treat an isXxx method as a boolean property.
     */
    @JSONField(serialize = false)
    public boolean is2G(){
       return  "2.4G".equals(cfg_rf_band);
    }

    /**
     * Int arrays go through Arrays.toString, so their contents, not array identities, appear in
     * the text.
     */
    @Override
    public String toString() {
        return "Status{" +
                "user_id=" + user_id +
                ", bb_conn=" + Arrays.toString(bb_conn) +
                ", pipeline_st=" + pipeline_st +
                ", br_freq=" + br_freq +
                ", slot_tx_freq=" + slot_tx_freq +
                ", slot_rx_freq=" + slot_rx_freq +
                ", mcs=" + mcs +
                ", snr=" + snr +
                ", ldpc_err=" + ldpc_err +
                ", target_bitrate=" + target_bitrate +
                ", slot_tx_bitrat=" + slot_tx_bitrat +
                ", rssi=" + Arrays.toString(rssi) +
                ", peer0_rssi=" + Arrays.toString(peer0_rssi) +
                ", peer0_br_rssi=" + Arrays.toString(peer0_br_rssi) +
                ", peer0_slot_rssi=" + Arrays.toString(peer0_slot_rssi) +
                ", peer0_status=" + peer0_status +
                ", peer0_mcs=" + peer0_mcs +
                ", peer0_snr=" + peer0_snr +
                ", peer0_slot_tx_power=" + peer0_slot_tx_power +
                ", peer0_br_freq=" + peer0_br_freq +
                ", peer0_target_bitrate=" + peer0_target_bitrate +
                ", peer0_bb_bitrate=" + peer0_bb_bitrate +
                ", peer0_slot_tx_freq=" + peer0_slot_tx_freq +
                ", peer0_slot_rx_freq=" + peer0_slot_rx_freq +
                ", peer0_slot_mcs=" + peer0_slot_mcs +
                ", peer0_slot_snr=" + peer0_slot_snr +
                ", peer0_slot_ldpc_err=" + peer0_slot_ldpc_err +
                ", peer0_br_snr=" + peer0_br_snr +
                ", peer0_br_ldpc_err=" + peer0_br_ldpc_err +
                ", eth_port1_rate_tx=" + eth_port1_rate_tx +
                ", eth_port1_rate_rx=" + eth_port1_rate_rx +
                ", temperature=" + temperature +
                ", MHz_2=" + Arrays.toString(MHz_2) +
                ", chan_power_2=" + Arrays.toString(chan_power_2) +
                ", MHz_5=" + Arrays.toString(MHz_5) +
                ", chan_power_5=" + Arrays.toString(chan_power_5) +
                '}';
    }
}
