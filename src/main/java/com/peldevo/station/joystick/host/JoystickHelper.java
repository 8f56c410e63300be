/*
 * Keeps one shared VirtualJoystick and forwards gamepad state into it. getInstance creates the
 * helper lazily. open must succeed before feedGamepadMapping does anything, because feeding
 * returns silently while joystick is null. open and close are synchronized, and joystick stays set
 * only after openDevice returned true; it is cleared again when opening fails or throws.
 */
package com.peldevo.station.joystick.host;

import app.bridge.KeyCodeMap;
import app.bridge.ValueArrayMap;

import com.peldevo.station.joystick.GamepadMapping;

public class JoystickHelper {
    public static JoystickHelper instance;
    public VirtualJoystick joystick;

    static {
        // Runs once at class load, before the first getInstance returns; the new objects are not
        // kept, so only the side effects of their constructors count.
        new KeyCodeMap();
        new ValueArrayMap();
    }

    public static JoystickHelper getInstance(){
        if (instance == null){
            synchronized (JoystickHelper.class){
                if (instance == null){
                    instance = new JoystickHelper();
                }
            }
        }
        return instance;
    }

    public synchronized void close() {
        if (joystick != null) {
            try {
                // The finally block clears the field even if shutdown throws, so a later open
                // builds a new device instead of returning true early.
                joystick.shutdown();
            } finally {
                joystick = null;
            }
        }
    }



    public void feedGamepadMapping(GamepadMapping mapping){
        if(joystick == null || mapping == null){
            return;
        }
        joystick.handleLeftStick(mapping.leftStickX,mapping.leftStickY);
        joystick.handleRightStick(mapping.rightStickX,mapping.rightStickY);
        joystick.handleWheel(mapping.leftWheel,mapping.rightWheel);
        joystick.handleButton(314,mapping.buttonSelect);
        joystick.handleButton(315,mapping.buttonStart);
        joystick.handleButton(307,mapping.buttonX);
        joystick.handleButton(308,mapping.buttonY);
        joystick.handleButton(304,mapping.buttonA);
        joystick.handleButton(305,mapping.buttonB);

        // Each switch value goes to both a low handler and a high handler with different codes,
        // leaving VirtualJoystick to map one value onto the pair.
        joystick.handleSwitchLow(317,mapping.switch4);
        joystick.handleSwitchHigh(310,mapping.switch4);
        joystick.handleSwitchLow(318,mapping.switch5);
        joystick.handleSwitchHigh(311,mapping.switch5);
    }


    public synchronized boolean open(){
        if (joystick != null){
            return true;
        }

        try {
            joystick = new VirtualJoystick();
            boolean result = joystick.openDevice();
            if (!result) {
                close();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                close();
            } catch (RuntimeException closeError) {
                closeError.printStackTrace();
            }
            return false;
        }
        return true;
    }
}
