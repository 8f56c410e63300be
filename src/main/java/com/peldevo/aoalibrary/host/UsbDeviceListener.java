/*
 * Callbacks that UsbDeviceHelper calls on disconnect, when no device is found and when reading
 * starts; the data callbacks take a byte array and its length.
 */
package com.peldevo.aoalibrary.host;

import com.peldevo.aoalibrary.DEVICE_TYPE;

public interface UsbDeviceListener {
    void onDisconnect(DEVICE_TYPE deviceType);

    void onCtrlData(byte[] data, int length, DEVICE_TYPE deviceType);

    void onVideoData(byte[] data, int length, DEVICE_TYPE deviceType);

    void onAudioData(byte[] data, int length);

    void onNoUsbDevice();

    void onStartReadData(DEVICE_TYPE deviceType);
}
