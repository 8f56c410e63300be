/*
 * Turns Android Bluetooth broadcasts into callbacks on each BluetoothSppListener registered with
 * the manager, and keeps the manager's scanning and connection state in step with adapter events.
 * Adapter changes report on or off, a found device is passed along, and discovery start and finish
 * are forwarded. Intents with no action, and actions not handled here, are ignored.
 */
package app.bridge;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.peldevo.station.bluetooth.BluetoothSppManager;
import com.peldevo.station.bluetooth.BluetoothSppManager.BluetoothSppListener;

import java.util.ArrayList;

/**
 * SPP 蓝牙事件接收器
 */
public final class SppBluetoothReceiver extends BroadcastReceiver {

    public final BluetoothSppManager manager;

    public SppBluetoothReceiver(BluetoothSppManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) return;

        switch (action) {
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                // A missing state extra defaults to ERROR, which matches neither branch, so
                // intermediate states such as turning on or turning off are ignored.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_ON) {
                    // Listeners are iterated over a copy, so a callback can add or remove
                    // listeners without breaking the loop.
                    for (BluetoothSppListener l : new ArrayList<>(manager.listeners))
                        l.onBluetoothStateChanged(true);
                } else if (state == BluetoothAdapter.STATE_OFF) {
                    for (BluetoothSppListener l : new ArrayList<>(manager.listeners))
                        l.onBluetoothStateChanged(false);
                    // Turning the adapter off also drops an open connection, after listeners have
                    // been told.
                    if (manager.connected) manager.disconnect();
                }
                break;

            case BluetoothDevice.ACTION_FOUND:
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null) {
                    for (BluetoothSppListener l : new ArrayList<>(manager.listeners))
                        l.onDeviceDiscovered(device);
                }
                break;

            case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                for (BluetoothSppListener l : new ArrayList<>(manager.listeners))
                    l.onDiscoveryStarted();
                break;

            case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                // scanning is cleared before listeners run, so they already see discovery as
                // stopped.
                manager.scanning = false;
                for (BluetoothSppListener l : new ArrayList<>(manager.listeners))
                    l.onDiscoveryFinished();
                break;
        }
    }
}
