// Stand-in for usb-serial-for-android (com.hoho.android.usbserial): one serial port of a USB device.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

import java.io.IOException;

public interface UsbSerialPort {
    int PARITY_NONE = 0;

    UsbDevice getDevice();
    void open(UsbDeviceConnection connection) throws IOException;
    void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException;
    /** Reads what arrives within timeoutMillis into dest; returns the byte count, 0 on timeout. */
    int read(byte[] dest, int timeoutMillis) throws IOException;
    void write(byte[] src, int timeoutMillis) throws IOException;
    void close() throws IOException;
    boolean isOpen();
}
