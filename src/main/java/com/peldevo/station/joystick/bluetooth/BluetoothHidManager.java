/*
 * Turns the device into a Bluetooth HID gamepad. startBluetoothHidDevice restores a saved host
 * address and asks for the HID device profile proxy through profileListener. registerHidApp
 * publishes the report descriptor with hidCallback as the event sink, and sendReport pushes input
 * reports to the host. Connection state lives in public static fields (hidDevice, hostDevice,
 * appRegistered, deviceConnected, appContext, logger) that HidCallback reads and writes directly,
 * so both classes share one view of it. The expected order is getInstance,
 * startBluetoothHidDevice, registerHidApp once hidDevice is set, then sendReport;
 * stopBluetoothHidDevice must come before resetBluetoothHidDevice.
 */
package com.peldevo.station.joystick.bluetooth;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHidDevice;
import android.bluetooth.BluetoothHidDeviceAppQosSettings;
import android.bluetooth.BluetoothHidDeviceAppSdpSettings;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import app.bridge.HidServiceListener;

import com.peldevo.station.log.Logger;

import java.lang.reflect.Method;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class BluetoothHidManager {
    /**
     * The single shared instance created by getInstance; it keeps the application context
     * reachable through appContext for as long as the class is loaded.
     */
    @SuppressLint("StaticFieldLeak")
    public static BluetoothHidManager instance;
    /**
     * Set only by the constructor, and used by the permission check and every preference access,
     * so those need an instance to exist first.
     */
    public static Context appContext;
    public static Logger logger;

    public BluetoothAdapter bluetoothAdapter;

    public static BluetoothHidDevice hidDevice;

    public static BluetoothDevice hostDevice;

    /**
     * Both flags are written by HidCallback from Bluetooth events, never by this class.
     */
    public static boolean deviceConnected;
    public static boolean appRegistered;

    /**
     * Host address last loaded from or written to the BT_GAMEPAD_DEVICE preference; HidCallback
     * compares against it to avoid rewriting an unchanged address.
     */
    public String savedDeviceAddress = null;

    public static boolean isConnected() {
        return deviceConnected;
    }

    /**
     * Android 12 (API 31, S) and later gate Bluetooth calls on BLUETOOTH_CONNECT; older releases
     * are checked for ACCESS_FINE_LOCATION instead.
     */
    public static boolean hasBluetoothPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return ActivityCompat.checkSelfPermission(appContext, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;
        } else {
            return ActivityCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Double-checked lazy creation that stores the application context rather than the caller's,
     * so no activity is held by the static fields.
     */
    public static BluetoothHidManager getInstance(Context context) {
        if (instance == null) {
            synchronized (BluetoothHidManager.class) {
                if (instance == null) {
                    instance = new BluetoothHidManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Each construction overwrites the static appContext and logger that HidCallback also uses.
     */
    public BluetoothHidManager(Context context) {
        appContext = context;
        logger = new Logger(Logger.LOG_TYPE_ALL, "BluetoothHidManager", "normallogger");
    }

    /**
     * Passed as the outgoing QoS in registerHidApp, where the incoming QoS is left null.
     */
    public static final BluetoothHidDeviceAppQosSettings qosSettings =
        new BluetoothHidDeviceAppQosSettings(BluetoothHidDeviceAppQosSettings.SERVICE_BEST_EFFORT, 977, 11, 0, 11250, -1);

    /**
     * Receives the profile proxy requested in startBluetoothHidDevice.
     */
    public final HidServiceListener profileListener = new HidServiceListener(this);

    /**
     * Gets the HID events for the registered app, run on the executor passed at registration.
     */
    public final HidCallback hidCallback = new HidCallback(this);

    /**
     * Returns false without sending when permission is missing, when the proxy, host or
     * registration is absent, or when the stack rejects or throws. Report ID 1 is always used, and
     * the caller's array is sent as given.
     */
    public static boolean sendReport(byte[] report) {
        if (!hasBluetoothPermission()) {
            long now = System.currentTimeMillis();
            // Warnings are throttled to one per 3000 ms. Because the stamp starts at 0, the first
            // failure logs at once; later failures stay silent until 3 s have passed since the
            // last logged one.
            if (now - lastNoPermissionLogTime >= 3000) {
                lastNoPermissionLogTime = now;
                logger.w("No Bluetooth permission.");
            }
            return false;
        }

        // deviceConnected is only logged, not required, so a send can be tried toward a host that
        // is known but not connected.
        if (hidDevice == null || hostDevice == null || !appRegistered) {
            long now = System.currentTimeMillis();
            if (now - lastNotReadyLogTime >= 3000) {
                lastNotReadyLogTime = now;
                logger.w("HID device not ready: hidDevice=" + (hidDevice != null) + ", btDevice=" + (hostDevice != null) + ", connected=" + deviceConnected + ", registered=" + appRegistered);
            }
            return false;
        }

        try {
            boolean success = hidDevice.sendReport(hostDevice, 1, report);
            if (!success) {
                logger.w("sendReport failed");
            }
            return success;
        } catch (Exception e) {
            logger.e("sendReport failed:" + e.getMessage());
            return false;
        }
    }

    /**
     * Last warning times for the two failure cases in sendReport, kept apart so that one kind of
     * warning cannot suppress the other.
     */
    public static long lastNotReadyLogTime = 0;
    public static long lastNoPermissionLogTime = 0;

    /**
     * Does nothing until the profile proxy is stored in hidDevice. The result arrives later in
     * HidCallback.onAppStatusChanged, which sets appRegistered.
     */
    public final void registerHidApp() {
        if (hidDevice == null) return;

        // The SDP record declares the gamepad subclass and carries hidReportDescriptor, which
        // fixes the layout that every report sent must follow.
        BluetoothHidDeviceAppSdpSettings sdp = new BluetoothHidDeviceAppSdpSettings(
            "Xbox Wireless Controller",
            "Virtual Xbox Controller",
            "Microsoft",
            BluetoothHidDevice.SUBCLASS2_GAMEPAD,
            hidReportDescriptor
        );

        // Below Android 9 (API 28, P), registerApp is reached by reflection, and a lookup or
        // invocation failure is only logged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            try {
                Method registerApp = hidDevice.getClass().getMethod("registerApp",
                    BluetoothHidDeviceAppSdpSettings.class,
                    BluetoothHidDeviceAppQosSettings.class,
                    BluetoothHidDeviceAppQosSettings.class,
                    Executor.class,
                    BluetoothHidDevice.Callback.class
                );
                // Each registration creates a new cached thread pool, which then runs all
                // HidCallback events.
                registerApp.invoke(hidDevice, sdp, null, qosSettings, Executors.newCachedThreadPool(), hidCallback);
            } catch (Exception e) {
                logger.e("Register HID failed:" + e.getMessage());
            }
        } else {
            // On API 28 and later, registration is skipped silently without permission, leaving
            // appRegistered unchanged.
            if (hasBluetoothPermission()) {
                hidDevice.registerApp(sdp, null, qosSettings, Executors.newCachedThreadPool(), hidCallback);
            }
        }
    }

    /**
     * Passed into the SDP settings in registerHidApp. Reports from sendReport and HidCallback must
     * match the layout declared here.
     */
    public static final byte[] hidReportDescriptor = new byte[]{
        (byte) 0x05, (byte) 0x01,  // Usage Page (Generic Desktop)
        (byte) 0x09, (byte) 0x05,  // Usage (Game Pad)
        (byte) 0xA1, (byte) 0x01,  // Collection (Application)
        (byte) 0x85, (byte) 0x01,  // Report ID (1)

        // 16 buttons
        (byte) 0x05, (byte) 0x09,  // Usage Page (Button)
        (byte) 0x19, (byte) 0x01,  // Usage Minimum (0x01)
        (byte) 0x29, (byte) 0x10,  // Usage Maximum (0x10)
        (byte) 0x15, (byte) 0x00,  // Logical Minimum (0)
        (byte) 0x25, (byte) 0x01,  // Logical Maximum (1)
        (byte) 0x95, (byte) 0x10,  // Report Count (16)
        (byte) 0x75, (byte) 0x01,  // Report Size (1)
        (byte) 0x81, (byte) 0x02,  // Input (Data, Var, Abs)

        // Hat switch
        (byte) 0x05, (byte) 0x01,  // Usage Page (Generic Desktop)
        (byte) 0x09, (byte) 0x39,  // Usage (Hat Switch)
        (byte) 0x15, (byte) 0x00,  // Logical Minimum (0)
        (byte) 0x25, (byte) 0x07,  // Logical Maximum (7)
        (byte) 0x35, (byte) 0x00,  // Physical Minimum (0)
        (byte) 0x46, (byte) 0xFF, (byte) 0x01, // Physical Maximum (511)
        (byte) 0x66, (byte) 0x14, (byte) 0x00, // Unit (Degrees)
        (byte) 0x75, (byte) 0x04,  // Report Size (4)
        (byte) 0x95, (byte) 0x01,  // Report Count (1)
        (byte) 0x81, (byte) 0x42,  // Input (Data, Var, Abs, Null)

        (byte) 0x75, (byte) 0x04,  // Report Size (4) padding
        (byte) 0x95, (byte) 0x01,  // Report Count (1)
        (byte) 0x81, (byte) 0x01,  // Input (Const,Array,Abs)

        // 4 axes (X,Y,Z,Rz) -32768~32767
        (byte) 0x05, (byte) 0x01, // Usage Page (Generic Desktop)
        (byte) 0x09, (byte) 0x30, // Usage (X)
        (byte) 0x09, (byte) 0x31, // Usage (Y)
        (byte) 0x16, (byte) 0x00, (byte) 0x80, // Logical Minimum (-32768)
        (byte) 0x26, (byte) 0xFF, (byte) 0x7F, // Logical Maximum (32767)
        (byte) 0x75, (byte) 0x10, // Report Size (16 bits)
        (byte) 0x95, (byte) 0x02, // Report Count (2 axes)
        (byte) 0x81, (byte) 0x02, // Input (Data,Var,Abs)

        (byte) 0x09, (byte) 0x32,  // Usage (Z) 0x32
        (byte) 0x09, (byte) 0x33,  // Usage (Rz) 0x33
        (byte) 0x16, (byte) 0x00, (byte) 0x80, // Logical Minimum (-32768)
        (byte) 0x26, (byte) 0xFF, (byte) 0x7F, // Logical Maximum (32767)
        (byte) 0x75, (byte) 0x10, // Report Size (16 bits)
        (byte) 0x95, (byte) 0x02, // Report Count (2 axes)
        (byte) 0x81, (byte) 0x02, // Input (Data,Var,Abs)

        (byte) 0xC0                // End Collection
    };

    /**
     * Called from HidCallback on connect and disconnect, so calls come on the registration
     * executor's threads, not the main thread.
     */
    public interface ConnectionStateListener {
        void onConnectionStateChanged(boolean isConnected, String deviceName);
    }

    public ConnectionStateListener connectionListener;

    public void setConnectionStateListener(ConnectionStateListener listener) {
        this.connectionListener = listener;
    }

    /**
     * hostDevice can be set from the saved address before any connection, so a name may be
     * returned while isConnected() is false.
     */
    public String getConnectedDeviceName() {
        if (!hasBluetoothPermission()) {
            return null;
        }

        BluetoothDevice device = hostDevice;
        if (device != null) {
            return device.getName();
        } else {
            return null;
        }
    }

    /**
     * Returns true once the proxy has been requested, even if the reflective request failed.
     * Returns false when no adapter exists or hidDevice is already set. The proxy itself arrives
     * later through profileListener.
     */
    public boolean startBluetoothHidDevice() {

        if (hidDevice == null) {

            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

            if (bluetoothAdapter == null) {
                logger.w("Bluetooth adapter is not available.");
                return false;
            }

            // A previously connected host is restored from the app's preferences so that
            // onAppStatusChanged can connect to it after registration; an empty or absent value
            // leaves hostDevice null.
            if (hostDevice == null) {
                SharedPreferences preferences = appContext.getSharedPreferences(appContext.getPackageName() + "_preferences", Context.MODE_PRIVATE);
                String deviceAddr = preferences.getString("BT_GAMEPAD_DEVICE", null);
                if (!TextUtils.isEmpty(deviceAddr)) {
                    savedDeviceAddress = deviceAddr;
                    hostDevice = bluetoothAdapter.getRemoteDevice(deviceAddr);
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                bluetoothAdapter.getProfileProxy(appContext, profileListener, BluetoothProfile.HID_DEVICE);
            } else {
                // A reflection failure here is only logged, and the method still returns true
                // below.
                try {
                    Method getProfileProxy = bluetoothAdapter.getClass().getMethod("getProfileProxy",
                        Context.class, BluetoothProfile.ServiceListener.class, int.class);
                    getProfileProxy.invoke(bluetoothAdapter, appContext, profileListener, BluetoothProfile.HID_DEVICE);
                } catch (Exception e) {
                    logger.e("HID profile get failed:" + e.getMessage());
                }
            }


            return true;
        }
        return false;
    }

    /**
     * Refuses while the profile proxy is held, so stopBluetoothHidDevice has to run first.
     */
    public boolean resetBluetoothHidDevice() {
        if (hidDevice != null) {
            logger.w("To reset Bluetooth HID device, unregister app and disconnect device first.");
            return false;
        }

        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }

        if (bluetoothAdapter == null) {
            logger.w("Bluetooth adapter is not available.");
            return false;
        }

        // Removes the pairing of every bonded device on the adapter, not only the saved host,
        // through the reflective removeBond call. A failure for one device is printed and the loop
        // goes on.
        for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
            try {
                device.getClass().getMethod("removeBond").invoke(device);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Clears the in-memory address, the stored preference and hostDevice, so the next
        // startBluetoothHidDevice restores no host.
        savedDeviceAddress = null;
        SharedPreferences preferences = appContext.getSharedPreferences(
            appContext.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        preferences.edit().remove("BT_GAMEPAD_DEVICE").apply();
        hostDevice = null;

        return true;
    }

    /**
     * Returns false when no proxy is held. Otherwise it clears the reporting flag first, then
     * disconnects the host (only with permission), unregisters the app and closes the proxy.
     * Setting hidDevice to null last is what lets start and reset proceed again; appRegistered and
     * deviceConnected are not touched here.
     */
    public boolean stopBluetoothHidDevice() {
        if (hidDevice != null) {
            GamepadReporter.stopReporting();
            if (hostDevice != null && hasBluetoothPermission()) {
                hidDevice.disconnect(hostDevice);
            }
            hidDevice.unregisterApp();
            bluetoothAdapter.closeProfileProxy(BluetoothProfile.HID_DEVICE, hidDevice);
            hidDevice = null;
            return true;
        }
        return false;
    }

    /**
     * Registers again only while appRegistered is false, and registerHidApp still needs a non-null
     * hidDevice.
     */
    public void resumeBluetoothHidDevice() {
        if (!appRegistered) {
            registerHidApp();
        }
    }
}
