/*
 * Identifies which radio setting an onSetRadio callback reports on, keeping the MINIDB variants
 * apart from the plain ones.
 */
package com.peldevo.station.prorocol;

public enum RADIO_TYPE {
    BAND_MODE,

    BAND,

    CHANNEL_MODE,

    CHANNEL,

    REMOTE_BAND_CHANNEL,

    BAND_MINIDB,

    /// 频率集合
    FREQ_LIST,

    POWER,

    /// minidb 功率设置
    POWER_MINIDB,

    POWER_AUTO,

    SLOT_MAC,
    AP_MAC,
    LOCAL_MAC,

    AP_MAC_MINIDB,
    LOCAL_MAC_MINIDB,

    RESET_MINIDB,

    FRAME_CHANGE,

    /// 带宽
    BANDWIDTH,

    CANDIDATES
}
