/*
 * Stops the wired gamepad service it was built with when USB MIDI support is reported as turned
 * off; a report that support is on does nothing.
 */
package com.peldevo.station.joystick.wired;

public final class MidiSupportListener implements UsbMidiSupportManager.OnUsbMidiSupportChangedListener {
    public final WiredGamepadService service;

    public MidiSupportListener(WiredGamepadService service) {
        this.service = service;
    }

    @Override
    public void onUsbMidiSupportChanged(boolean supported) {
        if(!supported) {
            WiredGamepadService.logger.w("USB MIDI disabled at runtime, stopping wired gamepad service");
            service.stop();
        }
    }
}
