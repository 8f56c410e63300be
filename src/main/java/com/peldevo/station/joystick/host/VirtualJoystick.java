package com.peldevo.station.joystick.host;

import com.peldevo.station.joystick.IGamePadAdapter;
import com.peldevo.station.log.Logger;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

class VirtualJoystick implements IGamePadAdapter {
    public static final Logger logger = new Logger(Logger.LOG_TYPE_ALL, "VirtualJoystick", "normallogger");
    public boolean leftXActive = false;
    public boolean leftYActive = false;
    public boolean rightXActive = false;
    public boolean rightYActive = false;
    public boolean wheelXActive = false;
    public boolean wheelYActive = false;
    public boolean ready = false;
    public DataOutputStream commandStream;
    public Process process;
    private native boolean initJoystick();


    private native void moveAxis(int axis, int value);


    private native void pressButton(int code, boolean pressed);


    private native void release();

    static {
        // Loaded with the class so the native methods below resolve before their first use. A
        // missing library makes class loading fail.
        System.loadLibrary("cf");
    }

    public VirtualJoystick() {}

    /**
     * Tries the native init directly first. Only if that fails does it start a root shell, loosen
     * the device node's permissions and try init once more. The shell stays open until shutdown().
     * I/O and interrupt errors surface as RuntimeException.
     */
    public final boolean openDevice(){
        try {
            ready = initJoystick();
            if(ready){
                return true;
            }
            // Without access, grant /dev/uinput permission through a root shell and retry
            process = Runtime.getRuntime().exec("su");
            commandStream = new DataOutputStream(process.getOutputStream());
            // The readers start before any command is written, so the shell's output and error
            // pipes are drained from the start.
            startReaderThreads();
            String command = "chmod 666 /dev/uinput";
            commandStream.writeBytes(command + "\n");
            commandStream.flush();

            // This is a fixed wait for chmod to take effect. If it has not finished by then, the
            // second init fails and false is returned.
            Thread.sleep(100);
            ready = initJoystick();
            return ready;
        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs until the shell's stdout reaches end of stream.
     */
    public final void readOutput() {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                logger.d("Output: " + line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void readErrors() {
        try {
            BufferedReader errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            String line;
            while ((line = errorReader.readLine()) != null) {
                logger.e("Error: " + line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only while ready, it zeroes every axis still marked active and releases each listed button
     * before the native release. The flags are cleared, and any shell is told to exit and awaited,
     * even when not ready.
     */
    public final void shutdown() {
        if (ready) {
            if (leftXActive && ready) {
                moveAxis(1, 0);
            }
            if (leftYActive && ready) {
                moveAxis(0, 0);
            }
            if (rightXActive && ready) {
                moveAxis(4, 0);
            }
            if (rightYActive && ready) {
                moveAxis(3, 0);
            }
            if (wheelXActive && ready) {
                moveAxis(2, 0);
            }
            if (wheelYActive && ready) {
                moveAxis(5, 0);
            }
            if (ready) {
                pressButton(304, false);
            }
            if (ready) {
                pressButton(305, false);
            }
            if (ready) {
                pressButton(307, false);
            }
            if (ready) {
                pressButton(308, false);
            }
            if (ready) {
                pressButton(314, false);
            }
            if (ready) {
                pressButton(316, false);
            }
            if (ready) {
                pressButton(315, false);
            }
            if (ready) {
                pressButton(317, false);
            }
            if (ready) {
                pressButton(318, false);
            }
            if (ready) {
                pressButton(310, false);
            }
            if (ready) {
                pressButton(311, false);
            }
            if (ready) {
                pressButton(544, false);
            }
            if (ready) {
                pressButton(545, false);
            }
            if (ready) {
                pressButton(546, false);
            }
            if (ready) {
                pressButton(547, false);
            }
            release();
        }
        leftXActive = false;
        leftYActive = false;
        rightXActive = false;
        rightYActive = false;
        wheelXActive = false;
        wheelYActive = false;

        if (process != null) {
            try {
                String exitCommand = "exit";
                commandStream.writeBytes(exitCommand + "\n");
                commandStream.flush();

                Thread.sleep(100);
                commandStream.close();
                process.waitFor();
            } catch (IOException e) {
                throw new RuntimeException(e);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            process = null;
        }
        ready = false;
    }

    public final void startReaderThreads() {
        Thread outputThread = new Thread(this::readOutput, "JoystickLogThread");
        outputThread.start();

        Thread errorThread = new Thread(this::readErrors, "JoystickErrThread");
        errorThread.start();
    }

    /**
     * Pressed only when value is exactly 1950, and any other value releases. The state is sent on
     * every call, not only when it changes.
     */
    @Override
    public final void handleButton(int keyCode, int value) {
        if(value == 1950){
            if(ready) pressButton(keyCode, true);
        }else {
            if(ready) pressButton(keyCode, false);
        }
    }

    /**
     * Values from 1450 to 1550 inclusive are the dead zone. Outside it, the parsed value is sent
     * on each call. Entering it sends a single 0, then nothing until the stick leaves again.
     * leftXActive follows axis 1, which is driven by y, and leftYActive follows axis 0, driven by
     * x. The flags update even when not ready.
     */
    @Override
    public final void handleLeftStick(int x, int y) {
        if (y > 1550) {
            int targetY = parseAxisValue(y);
            if (ready) moveAxis(1, targetY);
            leftXActive = true;
        } else if (y < 1450) {
            int targetY = parseAxisValue(y);
            if (ready) moveAxis(1, targetY);
            leftXActive = true;
        } else {
            if (leftXActive) {
                if (ready) moveAxis(1, 0);
                leftXActive = false;
            }
        }


        if (x < 1450) {
            int targetX = parseAxisValue(x);
            if (ready) moveAxis(0, targetX);
            leftYActive = true;
        } else if (x > 1550) {
            int targetX = parseAxisValue(x);
            if (ready) moveAxis(0, targetX);
            leftYActive = true;
        } else {
            if (leftYActive) {
                if (ready) moveAxis(0, 0);
                leftYActive = false;
            }
        }
    }

    /**
     * Uses the same dead zone as the left stick. y is negated and sent on axis 4 (rightXActive),
     * and x goes to axis 3 (rightYActive).
     */
    @Override
    public final void handleRightStick(int x, int y) {
        if (y > 1550) {
            int targetY = -parseAxisValue(y);
            if (ready) moveAxis(4, targetY);
            rightXActive = true;
        } else if (y < 1450) {
            int targetY = -parseAxisValue(y);
            if (ready) moveAxis(4, targetY);
            rightXActive = true;
        } else {
            if (rightXActive) {
                if (ready) moveAxis(4, 0);
                rightXActive = false;
            }
        }

        if (x < 1450) {
            int targetX = parseAxisValue(x);
            if (ready) moveAxis(3, targetX);
            rightYActive = true;
        } else if (x > 1550) {
            int targetX = parseAxisValue(x);
            if (ready) moveAxis(3, targetX);
            rightYActive = true;
        } else {
            if (rightYActive) {
                if (ready) moveAxis(3, 0);
                rightYActive = false;
            }
        }
    }

    /**
     * Uses the same dead zone; x drives axis 2 and y drives axis 5.
     */
    @Override
    public final void handleWheel(int x, int y) {
        if (x > 1550) {
            int targetX = parseAxisValue(x);
            if (ready) moveAxis(2, targetX);
            wheelXActive = true;
        } else if (x < 1450) {
            int targetX = parseAxisValue(x);
            if (ready) moveAxis(2, targetX);
            wheelXActive = true;
        } else {
            if (wheelXActive) {
                if (ready) moveAxis(2, 0);
                wheelXActive = false;
            }
        }

        if (y > 1550) {
            int targetY = parseAxisValue(y);
            if (ready) moveAxis(5, targetY);
            wheelYActive = true;
        } else if (y < 1450) {
            int targetY = parseAxisValue(y);
            if (ready) moveAxis(5, targetY);
            wheelYActive = true;
        } else {
            if (wheelYActive) {
                if (ready) moveAxis(5, 0);
                wheelYActive = false;
            }
        }
    }

    /**
     * Pressed only at exactly 1050. handleSwitchHigh works the same way at 1950.
     */
    public final void handleSwitchLow(int buttonCode, int value){
        boolean state = value == 1050;
        if (!ready){
            return;
        }
        pressButton(buttonCode, state);
    }

    public final void handleSwitchHigh(int buttonCode, int value ){
        boolean state = value == 1950;
        if (!ready){
            return;
        }
        pressButton(buttonCode, state);
    }

}
