// Stand-in for usb-serial-for-android (com.hoho.android.usbserial): finds attached USB CDC-ACM devices (the class
// flight controllers and telemetry radios use) and drives them with bulk transfers and CDC line-coding requests.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UsbSerialProber {
    private static final UsbSerialProber DEFAULT = new UsbSerialProber();

    public static UsbSerialProber getDefaultProber() { return DEFAULT; }

    /** One driver per attached device that has a CDC data interface. */
    public List<UsbSerialDriver> findAllDrivers(UsbManager usbManager) {
        // Only devices with a CDC data interface become drivers, one port each; the library's
        // default prober also matches FTDI, CP210x, Prolific and CH34x chips by their IDs.
        List<UsbSerialDriver> drivers = new ArrayList<>();
        for (UsbDevice device : usbManager.getDeviceList().values())
            if (find(device, UsbConstants.USB_CLASS_CDC_DATA) != null) drivers.add(new CdcAcmDriver(device));
        return drivers;
    }

    private static UsbInterface find(UsbDevice device, int usbClass) {
        for (int i = 0; i < device.getInterfaceCount(); i++)
            if (device.getInterface(i).getInterfaceClass() == usbClass) return device.getInterface(i);
        return null;
    }

    private static final class CdcAcmDriver implements UsbSerialDriver, UsbSerialPort {
        private final UsbDevice device;
        private UsbDeviceConnection connection;
        private UsbInterface control, dataInterface;
        private UsbEndpoint in, out;

        CdcAcmDriver(UsbDevice device) { this.device = device; }

        @Override public UsbDevice getDevice() { return device; }
        @Override public List<UsbSerialPort> getPorts() { return Collections.singletonList(this); }
        @Override public boolean isOpen() { return connection != null; }

        @Override
        public void open(UsbDeviceConnection connection) throws IOException {
            if (this.connection != null) throw new IOException("Already open");
            control = find(device, UsbConstants.USB_CLASS_COMM);
            dataInterface = find(device, UsbConstants.USB_CLASS_CDC_DATA);
            if (dataInterface == null || !connection.claimInterface(dataInterface, true))
                throw new IOException("Could not claim the data interface");
            if (control != null) connection.claimInterface(control, true);
            for (int i = 0; i < dataInterface.getEndpointCount(); i++) {
                UsbEndpoint ep = dataInterface.getEndpoint(i);
                if (ep.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) continue;
                if (ep.getDirection() == UsbConstants.USB_DIR_IN) in = ep; else out = ep;
            }
            if (in == null || out == null) throw new IOException("No bulk endpoints");
            this.connection = connection;
            try {
                request(0x22, 0x03, null); // SET_CONTROL_LINE_STATE: DTR and RTS on; some devices refuse it
            } catch (IOException ignored) {
            }
        }

        @Override
        public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
            // No argument is checked and any stop-bit value but 2 is sent as one; the library's
            // CDC-ACM driver rejects bad values and sends 1.5 stop bits for STOPBITS_1_5.
            byte[] coding = {(byte) baudRate, (byte) (baudRate >> 8), (byte) (baudRate >> 16), (byte) (baudRate >> 24),
                    (byte) (stopBits == 2 ? 2 : 0), (byte) parity, (byte) dataBits};
            request(0x20, 0, coding); // SET_LINE_CODING
        }

        private void request(int request, int value, byte[] data) throws IOException {
            if (connection == null) throw new IOException("Not open");
            int index = control != null ? control.getId() : 0;
            if (connection.controlTransfer(0x21, request, value, index, data, data == null ? 0 : data.length, 5000) < 0)
                throw new IOException("Control request 0x" + Integer.toHexString(request) + " failed");
        }

        @Override
        public int read(byte[] dest, int timeoutMillis) throws IOException {
            if (connection == null) throw new IOException("Not open");
            return Math.max(0, connection.bulkTransfer(in, dest, dest.length, timeoutMillis));
        }

        @Override
        public void write(byte[] src, int timeoutMillis) throws IOException {
            if (connection == null) throw new IOException("Not open");
            for (int off = 0; off < src.length; ) {
                int n = connection.bulkTransfer(out, src, off, src.length - off, timeoutMillis);
                if (n <= 0) throw new IOException("Wrote " + off + " of " + src.length + " bytes");
                off += n;
            }
        }

        @Override
        public void close() throws IOException {
            // Closing a port that is not open does nothing here, whereas the library throws an
            // IOException.
            if (connection == null) return;
            if (control != null) connection.releaseInterface(control);
            connection.releaseInterface(dataInterface);
            connection.close();
            connection = null;
        }
    }
}
