/*
 * Keeps a 14-byte gamepad report in a static array, updates it from stick, trigger, button and
 * D-pad input, and starts or stops the static HIDWriter and GamepadReporter. Input arrives through
 * feedGamepadMapping or the IGamePadAdapter handlers and is passed to the send* methods, each of
 * which rewrites only its own bytes. The report, logger and writer are static, so all instances
 * share them. stop zeroes the report and unregisters the MIDI support listener.
 */
package com.peldevo.station.joystick.wired;

import android.content.Context;

import com.peldevo.station.joystick.GamepadMapping;
import com.peldevo.station.joystick.IGamePadAdapter;
import com.peldevo.station.log.Logger;

import java.util.Arrays;

/**
 * 有线手柄服务实现类
 * 实现IGamePadAdapter接口，提供有线手柄的功能
 */
public class WiredGamepadService implements IGamePadAdapter {
    /**
     * Only the first constructed instance creates it; later instances and MidiSupportListener
     * reuse it.
     */
    public static Logger logger;
    public static HIDWriter hidWriter;
    public final Context context;
    public MidiSupportListener midiListener;

    /**
     * Bit positions in the report: index / 8 picks byte 0 or 1, and index % 8 picks the bit.
     * Positions 6 and 7 have no constant.
     */
    public static final int BUTTON_A = 0;
    public static final int BUTTON_B = 1;
    public static final int BUTTON_X = 2;
    public static final int BUTTON_Y = 3;
    public static final int BUTTON_LB = 4;
    public static final int BUTTON_RB = 5;
    public static final int BUTTON_BACK = 8;
    public static final int BUTTON_START = 9;
    public static final int BUTTON_LS = 10;
    public static final int BUTTON_RS = 11;
    // D-Pad
    public static final int BUTTON_DPAD_UP = 12;
    public static final int BUTTON_DPAD_DOWN = 13;
    public static final int BUTTON_DPAD_LEFT = 14;
    public static final int BUTTON_DPAD_RIGHT = 15;

    /**
     * Hat values for sendDPad, clockwise from up. Byte 2 stores the value minus one, so up is 0
     * and up-left is 7.
     */
    public static final int DPAD_UP = 1;
    public static final int DPAD_UP_RIGHT = 2;
    public static final int DPAD_RIGHT = 3;
    public static final int DPAD_DOWN_RIGHT = 4;
    public static final int DPAD_DOWN = 5;
    public static final int DPAD_DOWN_LEFT = 6;
    public static final int DPAD_LEFT = 7;
    public static final int DPAD_UP_LEFT = 8;

    /**
     * Shared static report. Buttons use the bits of bytes 0-1 and the D-pad uses the low four bits
     * of byte 2. The left stick uses bytes 3-6 and the right stick bytes 7-10, each axis as
     * little-endian 16-bit. The two 10-bit triggers use bytes 11-13.
     */
    public static final byte[] report = new byte[14];

    public WiredGamepadService(Context context) {
        if (logger == null) {
            logger = new Logger(Logger.LOG_TYPE_ALL, "WiredGamepadService", Logger.FILE_LOGGER_NORMAL);
        }
        this.context = context.getApplicationContext();
        Arrays.fill(report, (byte)0);
    }

    public void feedGamepadMapping(GamepadMapping mapping) {
        if(mapping == null) {
            logger.w("GamepadMapping is null");
            return;
        }
        // 处理摇杆
        handleLeftStick(mapping.leftStickX, mapping.leftStickY);
        handleRightStick(mapping.rightStickX, mapping.rightStickY);

        // 处理按钮
        handleButton(BUTTON_BACK, mapping.buttonBack);
        handleButton(BUTTON_START, mapping.buttonStart);
        handleButton(BUTTON_X, mapping.buttonX);
        handleButton(BUTTON_Y, mapping.buttonY);
        handleButton(BUTTON_A, mapping.buttonA);
        handleButton(BUTTON_B, mapping.buttonB);
    }

    @Override
    public void handleButton(int button, int state) {
        // The button counts as pressed only when the state is exactly 1950; any other value clears
        // the bit.
        sendButtonPress(button, state == 1950);
    }

    @Override
    public void handleLeftStick(int x, int y) {
        // Y is negated after conversion, so the vertical axis is inverted. A converted -32768
        // would become 32768, which sendLeftStick clamps to 32767.
        sendLeftStick(parseAxisValue(x), -parseAxisValue(y));
    }

    @Override
    public void handleRightStick(int x, int y) {
        sendRightStick(parseAxisValue(x), -parseAxisValue(y));
    }

    @Override
    public void handleWheel(int leftTrigger, int rightTrigger) {
        sendTriggers(parseAxisValue(leftTrigger), parseAxisValue(rightTrigger));
    }

    public boolean isConnected() {
        return hidWriter != null && hidWriter.isRunning();
    }

    public void resetAllControls() {
        Arrays.fill(report, (byte) 0);
        logger.d("重置所有控制状态");
    }

    /**
     * 发送按钮按下/释放状态
     */
    public void sendButtonPress(int buttonIndex, boolean pressed) {
        // Indices above 15 would reach byte 2 or later and overwrite the D-pad or stick bytes, so
        // they are rejected.
        if (buttonIndex < 0 || buttonIndex > 15) {
            logger.w("无效的按钮索引: " + buttonIndex);
            return;
        }

        // Example: BUTTON_START (9) gives byte 1, bit 1. Pressing ORs 0x02 into report[1], and
        // releasing clears only that bit.
        int byteIndex = buttonIndex / 8;
        int bitIndex = buttonIndex % 8;
        if (pressed) {
            report[byteIndex] |= (1 << bitIndex);
        } else {
            report[byteIndex] &= ~(1 << bitIndex);
        }
    }

    /**
     * 发送D-Pad方向
     */
    public void sendDPad(int direction) {
        if(direction > 0 && direction <= 8) {
            // Keeps the high four bits of byte 2 and writes direction - 1 into the low four; for
            // example, DPAD_DOWN_LEFT (6) stores 5. Out-of-range values, including 0, leave the
            // previous direction in place.
            report[2] = (byte) ((report[2] & 0xF0) | (direction-1));
            return;
        }

        logger.w("无效的D-Pad方向: " + direction);
    }

    /**
     * 发送左摇杆位置
     * 范围: -32768 到 32767
     */
    public void sendLeftStick(int x, int y) {
        // 限制在16位有符号整数范围内
        x = Math.max(-32768, Math.min(32767, x));
        y = Math.max(-32768, Math.min(32767, y));

        // Each axis is little-endian: x = -1 gives 0xFF, 0xFF, and x = 256 gives 0x00, 0x01.
        report[3] = (byte) (x & 0xFF);
        report[4] = (byte) ((x >> 8) & 0xFF);
        report[5] = (byte) (y & 0xFF);
        report[6] = (byte) ((y >> 8) & 0xFF);
    }

    /**
     * 发送右摇杆位置
     * 范围: -32768 到 32767
     */
    public void sendRightStick(int x, int y) {
        // 限制在16位有符号整数范围内
        x = Math.max(-32768, Math.min(32767, x));
        y = Math.max(-32768, Math.min(32767, y));

        report[7] = (byte) (x & 0xFF);
        report[8] = (byte) ((x >> 8) & 0xFF);
        report[9] = (byte) (y & 0xFF);
        report[10] = (byte) ((y >> 8) & 0xFF);
    }

    /**
     * 发送左右扳机位置
     * 范围: 0 到 1023
     */
    public void sendTriggers(int lt, int rt) {
        // 限制在10位范围内
        lt = Math.max(0, Math.min(1023, lt));
        rt = Math.max(0, Math.min(1023, rt));

        // 将lt放入低10位, rt放入接下来的10位
        int combined = (lt & 0x3FF) | ((rt & 0x3FF) << 10);
        // The 20 bits span three bytes, with byte 13 holding bits 16–19. Example: lt = 1023 and rt
        // = 512 give 0x803FF, so bytes 11–13 become 0xFF, 0x03, 0x08.
        report[11] = (byte) (combined & 0xFF);
        report[12] = (byte) ((combined >> 8) & 0xFF);
        report[13] = (byte) ((combined >> 16) & 0xF);
    }

    /**
     * 同时发送两个摇杆数据
     */
    public void sendBothSticks(int lx, int ly, int rx, int ry) {
        // 限制在16位有符号整数范围内
        lx = Math.max(-32768, Math.min(32767, lx));
        ly = Math.max(-32768, Math.min(32767, ly));
        rx = Math.max(-32768, Math.min(32767, rx));
        ry = Math.max(-32768, Math.min(32767, ry));

        // Uses the same clamping and byte layout as sendLeftStick and sendRightStick in one call.
        // Unlike the handle* path, it applies no Y negation.
        report[3] = (byte) (lx & 0xFF);
        report[4] = (byte) ((lx >> 8) & 0xFF);
        report[5] = (byte) (ly & 0xFF);
        report[6] = (byte) ((ly >> 8) & 0xFF);

        report[7] = (byte) (rx & 0xFF);
        report[8] = (byte) ((rx >> 8) & 0xFF);
        report[9] = (byte) (ry & 0xFF);
        report[10] = (byte) ((ry >> 8) & 0xFF);
    }

    /**
     * 发送左摇杆 (使用浮点数，范围-1.0到1.0)
     */
    public void sendLeftStickFloat(float x, float y) {
        // Scaled by 32767, so 1.0 gives 32767 and -1.0 gives -32767, never -32768. Values beyond
        // ±1.0 are clamped by sendLeftStick.
        int ix = (int)(x * 32767);
        int iy = (int)(y * 32767);
        sendLeftStick(ix, iy);
    }

    /**
     * 发送右摇杆 (使用浮点数，范围-1.0到1.0)
     */
    public void sendRightStickFloat(float x, float y) {
        int ix = (int)(x * 32767);
        int iy = (int)(y * 32767);
        sendRightStick(ix, iy);
    }

    public void sendTriggersFloat(float lt, float rt) {
    }

    public boolean start() {
        if(UsbMidiSupportManager.getInstance(context).isUsbMidiSupported() == false) {
            logger.w("USB MIDI not supported currently, skip starting wired gamepad service");
            return false;
        }

        logger.d("start hidg0 gamepad service");
        // Stops any writer left by an earlier start, from this or another instance, before the
        // static reference is replaced.
        if (hidWriter != null) {
            hidWriter.stop();
        }
        hidWriter = new HIDWriter();
        hidWriter.start();
        GamepadReporter.startReporting();

        // Registers at most once per start/stop cycle; stop clears the field so the next start
        // registers again.
        if(midiListener == null) {
            midiListener = new MidiSupportListener(this);
            UsbMidiSupportManager.getInstance(context).addListener(midiListener);
        }
        return true;
    }

    public void stop() {
        logger.d("stop hidg0 gamepad service");
        if (hidWriter != null) {
            hidWriter.stop();
            hidWriter = null;
        }
        GamepadReporter.stopReporting();
        // A later start therefore begins with no buttons held and all stick and trigger values at
        // zero.
        Arrays.fill(report, (byte) 0);

        if(midiListener != null) {
            UsbMidiSupportManager.getInstance(context).removeListener(midiListener);
            midiListener = null;
        }
    }
}
