package app.bridge;

import com.peldevo.station.prorocol.RADIO_TYPE;

/**
 * One radio setting request waiting for its BB_SET_PRJ_DISPATCH ack: what was set, and the flag the
 * ack reports back to listeners.
 */
public final class RadioConfig {
    public final RADIO_TYPE radioType;
    public final boolean enabled;

    public RadioConfig(RADIO_TYPE radioType, boolean enabled) {
        this.radioType = radioType;
        this.enabled = enabled;
    }
}
