/*
 * Handles Bluetooth HID device events for BluetoothHidManager, writing registration and connection
 * state straight into its static fields through the static imports. Registration triggers a
 * connect to a known host. A connection stores the host address, sends one initial report, starts
 * GamepadReporter and notifies the manager's listener, while a disconnect stops reporting and
 * notifies the listener. Host report requests are answered from
 * BluetoothGamepadService.reportBuffer, and set-report requests are acknowledged without being
 * applied.
 */
package com.peldevo.station.joystick.bluetooth;

import static com.peldevo.station.joystick.bluetooth.BluetoothHidManager.appContext;
import static com.peldevo.station.joystick.bluetooth.BluetoothHidManager.appRegistered;
import static com.peldevo.station.joystick.bluetooth.BluetoothHidManager.deviceConnected;
import static com.peldevo.station.joystick.bluetooth.BluetoothHidManager.hasBluetoothPermission;
import static com.peldevo.station.joystick.bluetooth.BluetoothHidManager.hidDevice;
import static com.peldevo.station.joystick.bluetooth.BluetoothHidManager.hostDevice;
import static com.peldevo.station.joystick.bluetooth.BluetoothHidManager.logger;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHidDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every callback runs on the cached thread pool passed to registerApp, so callbacks can run at the
 * same time as sendReport callers.
 */
@SuppressWarnings("MissingPermission")
public final class HidCallback extends BluetoothHidDevice.Callback {

    public final BluetoothHidManager manager;

    public HidCallback(BluetoothHidManager manager) {
        this.manager = manager;
    }

    /**
     * Every status change, unregistration included, is copied into appRegistered, so
     * resumeBluetoothHidDevice will register again afterwards. Once registered with a known host
     * that is not connected, a connect is started, and its result arrives in
     * onConnectionStateChanged.
     */
    @Override
    public final void onAppStatusChanged(BluetoothDevice pluggedDevice, boolean registered) {
        super.onAppStatusChanged(pluggedDevice, registered);
        BluetoothHidManager.appRegistered = registered;

        logger.d("HID app state: " + (registered ? "registered" : "unregistered"));

        if (BluetoothHidManager.appRegistered && hostDevice != null && !deviceConnected && hasBluetoothPermission()) {
            logger.d("hidDevice.connect: device=" + hostDevice.getAddress() + ", name=" + hostDevice.getName());
            hidDevice.connect(hostDevice);
        }
    }

    @Override
    public final void onConnectionStateChanged(BluetoothDevice device, int state) {
        super.onConnectionStateChanged(device, state);

        // Without permission the name stays null and reaches the listener as null.
        String deviceName = null;
        if (hasBluetoothPermission()) {
            deviceName = device.getName();
            logger.d("onConnectionStateChanged: device=" + device.getAddress() + ", name=" + deviceName + ", state=" + state);
        }

        if (state == BluetoothProfile.STATE_CONNECTED) {
            // The connecting device becomes the host even when it differs from the saved one.
            BluetoothHidManager.hostDevice = device;
            BluetoothHidManager.deviceConnected = true;
            logger.d("device connected: " + device.getName() + " (" + device.getAddress() + ")");

            BluetoothHidManager manager = this.manager;

            // The preference is written only when the address changes. If savedDeviceAddress is
            // null or holds another host's address, the new one is stored; a reconnect of the same
            // host writes nothing.
            if (BluetoothHidManager.hostDevice != null && !BluetoothHidManager.hostDevice.getAddress().equals(manager.savedDeviceAddress)) {
                String deviceAddr = BluetoothHidManager.hostDevice.getAddress();
                manager.savedDeviceAddress = deviceAddr;
                SharedPreferences prefs = appContext.getSharedPreferences(appContext.getPackageName() + "_preferences", Context.MODE_PRIVATE);
                prefs.edit().putString("BT_GAMEPAD_DEVICE", deviceAddr).apply();
            }

            // One report from the shared buffer is sent at once to give the host an initial state;
            // its outcome is only logged.
            if (!hasBluetoothPermission()) {
                logger.w("no Bluetooth permission to send initialization report");
            } else if (hidDevice != null && BluetoothHidManager.hostDevice != null && BluetoothHidManager.appRegistered) {
                try {
                    byte[] buffer = BluetoothGamepadService.reportBuffer;
                    boolean success = hidDevice.sendReport(BluetoothHidManager.hostDevice, 1, buffer);
                    if (success) {
                        logger.d("Initialization report sent successfully");
                    } else {
                        logger.w("Initialization report send failed");
                    }
                } catch (Exception e) {
                    logger.e("Initialization report send failed:" + e.getMessage());
                }
            } else {
                logger.w("HID device not ready, can not send initialization report: hidDevice=" + (hidDevice != null) + ", btDevice=" + (BluetoothHidManager.hostDevice != null) + ", connected=" + BluetoothHidManager.deviceConnected + ", registered=" + BluetoothHidManager.appRegistered);
            }

            // Reporting starts whether or not the initial report succeeded.
            GamepadReporter.startReporting();

            BluetoothHidManager.ConnectionStateListener listener = manager.connectionListener;
            if (listener != null) {
                listener.onConnectionStateChanged(true, deviceName);
            }
        } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
            // hostDevice is kept on disconnect, so a later registration can connect to it again;
            // states other than connected and disconnected fall through with no effect.
            BluetoothHidManager.deviceConnected = false;
            logger.d("device disconnected: " + device.getName() + " (" + device.getAddress() + ")");
            GamepadReporter.stopReporting();

            BluetoothHidManager.ConnectionStateListener listener = manager.connectionListener;
            if (listener != null) {
                listener.onConnectionStateChanged(false, deviceName);
            }
        }
    }

    @Override
    public final void onGetReport(BluetoothDevice device, byte type, byte id, int bufferSize) {
        super.onGetReport(device, type, id, bufferSize);

        if (hidDevice == null || !hasBluetoothPermission()) {
            return;
        }

        // Requests for anything but input reports are refused as unsupported. Input requests get
        // the current shared buffer whatever id and bufferSize were asked for.
        if (type != BluetoothHidDevice.REPORT_TYPE_INPUT) {
            hidDevice.reportError(device, BluetoothHidDevice.ERROR_RSP_UNSUPPORTED_REQ);
            return;
        }

        byte[] buffer = BluetoothGamepadService.reportBuffer;

        if (hidDevice != null && hasBluetoothPermission()) {
            hidDevice.replyReport(device, type, id, buffer);
        }
    }

    @Override
    public final void onSetReport(BluetoothDevice device, byte type, byte id, byte[] data) {
        super.onSetReport(device, type, id, data);

        if (hidDevice == null || !hasBluetoothPermission()) {
            return;
        }

        // The data is not applied; the request is only acknowledged with the success code.
        hidDevice.reportError(device, BluetoothHidDevice.ERROR_RSP_SUCCESS);
    }
}
