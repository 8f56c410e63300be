package app.bridge;

/**
 * Holds the on/off commands for GPIO 3.
 */
public abstract class Gpio3Holder {

    /**
     * Created once on first use of this class and shared by all callers.
     */
    public static final GpioHeartbeat channel =
            new GpioHeartbeat("gpio3_on", "gpio3_off");
}
