/*
 * Receives link, radio setting, pairing, config JSON and throughput events, each tagged with its
 * DEVICE_TYPE. The notifiers here reach listeners only through weak references in
 * AR8030Utils.listeners. An implementation must therefore be held strongly elsewhere to keep
 * receiving calls. Each callback runs on whichever thread runs the notifier.
 */
package com.peldevo.station.prorocol;

import com.peldevo.station.prorocol.bean.BaseFlyPacket;
import com.peldevo.station.prorocol.bean.Throughput8030;

public interface ProtocolListener {
    void onLinked(DEVICE_TYPE deviceType, int id);
    void onLinkLost(DEVICE_TYPE deviceType, int id);
    void onSlotMac(DEVICE_TYPE deviceType, int slot, String nodeId);
    void onWrite(byte[] data);
    void onReadCmd(BaseFlyPacket baseFlyPacket, DEVICE_TYPE deviceType, boolean isFromParent);
    void onSetRadio(DEVICE_TYPE deviceType, RADIO_TYPE radioType, boolean success, int value, String msg, boolean isSelect);
    void onPairTimeOut(DEVICE_TYPE deviceType, int slot);
    void onPairSuccess(DEVICE_TYPE deviceType, int slot);
    void onConfigJson(String json, DEVICE_TYPE deviceType, boolean remote);
    void onSetConfigJson(boolean result, DEVICE_TYPE deviceType, boolean remote);
    void onResetConfigJson(boolean result, DEVICE_TYPE deviceType, boolean remote);
    void onThroughput(DEVICE_TYPE deviceType, Throughput8030 throughput8030, boolean isFinal);
}
