package app.bridge;

/**
 * Holds the on/off commands for GPIO 2.
 */
public abstract class Gpio2Holder {

    /**
     * Created once on first use of this class and shared by all callers.
     */
    public static final GpioHeartbeat channel =
            new GpioHeartbeat("gpio2_on", "gpio2_off");
}
