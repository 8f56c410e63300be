/*
 * Reacts only to the USB_MIDI_STATUS broadcast: it reads the enabled extra, taking false when it
 * is missing, and pushes the value into the shared UsbMidiSupportManager.
 */
package com.peldevo.station.joystick.wired;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.peldevo.station.log.Logger;

public class UsbMidiReceiver extends BroadcastReceiver {
    private static final String TAG = "UsbMidiReceiver";
    private static final Logger logger = new Logger(Logger.LOG_TYPE_ALL,TAG,"normallogger");
    public static final String ACTION = "com.android.server.usb.USB_MIDI_STATUS";
    public static final String EXTRA_ENABLED = "enabled";
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null){
            return;
        }
        if (!ACTION.equals(intent.getAction())){
            return;
        }
        final boolean supported = intent.getBooleanExtra(EXTRA_ENABLED, false);
        logger.d("USB MIDI status changed via broadcast: " + supported);
        // If this call first creates the manager, its constructor reads sys.usb.state, and this
        // broadcast value then replaces the result.
        UsbMidiSupportManager.getInstance(context).setSupported(supported);
    }
}
