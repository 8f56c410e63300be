package app.bridge;

import android.bluetooth.BluetoothHidDevice;
import android.bluetooth.BluetoothProfile;

import com.peldevo.station.joystick.bluetooth.BluetoothHidManager;

/**
 * Takes the HID Device profile proxy: keeps it in BluetoothHidManager.hidDevice and registers the
 * gamepad app on it; drops it when the profile goes away.
 */
public final class HidServiceListener implements BluetoothProfile.ServiceListener {
    public final BluetoothHidManager manager;

    public HidServiceListener(BluetoothHidManager manager) {
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        if (profile != BluetoothProfile.HID_DEVICE) return;
        BluetoothHidManager.hidDevice = (BluetoothHidDevice) proxy;
        manager.registerHidApp();
    }

    @Override
    public void onServiceDisconnected(int profile) {
        if (profile == BluetoothProfile.HID_DEVICE) BluetoothHidManager.hidDevice = null;
    }
}
