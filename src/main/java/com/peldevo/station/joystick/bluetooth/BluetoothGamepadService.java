package com.peldevo.station.joystick.bluetooth;

import android.content.Context;

import com.peldevo.station.joystick.GamepadMapping;
import com.peldevo.station.joystick.IGamePadAdapter;
import com.peldevo.station.log.Logger;

import java.util.Arrays;

/**
 * 用于通过蓝牙 HID 模拟 Xbox 360 手柄的服务
 */
public class BluetoothGamepadService implements IGamePadAdapter {

    /**
     * Created by the first instance and shared by all later ones.
     */
    public static Logger logger;

    public final BluetoothHidManager hidManager;

    // 报告缓冲区：按钮 (2 字节) + 十字键 (1 字节) + 摇杆轴 (8 字节)
    public static final byte[] reportBuffer = new byte[11];

    /**
     * reportBuffer is static, so constructing any instance zeroes the report state shared with
     * every other instance.
     */
    public BluetoothGamepadService(Context context) {
        hidManager = BluetoothHidManager.getInstance(context);
        if (logger == null) {
            logger = new Logger(Logger.LOG_TYPE_ALL, "BluetoothGamepadService", "normallogger");
        }
        Arrays.fill(reportBuffer, (byte) 0);
    }

    public String getConnectedDeviceName() {
        return hidManager.getConnectedDeviceName();
    }

    /**
     * 检查手柄是否已连接
     * @return 如果已连接返回 true，否则返回 false
     */
    public boolean isConnected() {
        return BluetoothHidManager.isConnected();
    }

    /**
     * 启动蓝牙 HID 手柄服务
     * @return 如果成功返回 true，否则返回 false
     */
    public boolean start() {
        logger.d("start Bluetooth gamepad service");
        return hidManager.startBluetoothHidDevice();
    }

    /**
     * 停止蓝牙 HID 手柄服务
     * @return 停止操作的结果
     */
    public boolean stop() {
        logger.d("stop Bluetooth gamepad service");
        return hidManager.stopBluetoothHidDevice();
    }

    /**
     * 重置蓝牙 HID 手柄服务，并清空报告缓冲区
     * @return 如果重置成功返回 true，否则返回 false
     */
    public boolean reset() {
        logger.d("reset Bluetooth gamepad service");
        Arrays.fill(reportBuffer, (byte) 0);
        return hidManager.resetBluetoothHidDevice();
    }

    /**
     * 恢复蓝牙 HID 设备
     */
    public void resume() {
        logger.d("resume Bluetooth gamepad service");
        hidManager.resumeBluetoothHidDevice();
    }

    /**
     * 通过蓝牙 HID 发送按钮按下
     *
     * @param buttonIndex 按钮索引 (0-15)
     * @param pressed     按钮是否被按下
     */
    public void sendButtonPress(int buttonIndex, boolean pressed) {
        if (buttonIndex < 0 || buttonIndex > 15) {
            logger.w("无效的按钮索引: " + buttonIndex);
            return;
        }

        // Buttons 0–7 go in byte 0 and buttons 8–15 in byte 1. For example, index 10 sets bit 2 of
        // byte 1. Only the addressed bit changes.
        int byteIndex = buttonIndex / 8;
        int bitPosition = buttonIndex % 8;

        if (pressed) {
            reportBuffer[byteIndex] |= (1 << bitPosition);
        } else {
            reportBuffer[byteIndex] &= ~(1 << bitPosition);
        }
    }

    /**
     * 通过蓝牙 HID 发送十字键方向（1-8）
     * 1 = 上, 2 = 上右, 3 = 右, 4 = 下右, 5 = 下, 6 = 下左, 7 = 左, 8 = 上左
     * @param direction 十字键方向（1-8）
     */
    public void sendDPad(int direction) {
        if (direction <= 0 || direction > 8) {
            logger.w("无效的D-Pad方向: " + direction);
            return;
        }

        // 清除现有的方向位（最低 4 位）并设置新的方向
        int currentButtons = reportBuffer[2];
        // The report stores the direction minus one, so up (1) becomes 0 and up-left (8) becomes
        // 7. The high four bits of byte 2 are kept.
        reportBuffer[2] = (byte) ((currentButtons & 0xF0) | (direction - 1));
    }

    /**
     * 通过蓝牙 HID 发送左摇杆数据
     *
     * @param x X 轴值 (-32768 到 32767)
     * @param y Y 轴值 (-32768 到 32767)
     */
    public void sendLeftStick(int x, int y) {
        // 将值限制在范围内
        x = Math.max(-32768, Math.min(32767, x));
        y = Math.max(-32768, Math.min(32767, y));

        // Each axis is a 16-bit little-endian value with the low byte first. For example, x = -1
        // gives 0xFF, 0xFF and x = 256 gives 0x00, 0x01. The left stick uses bytes 3–6.
        reportBuffer[3] = (byte) (x & 0xFF);
        reportBuffer[4] = (byte) ((x >> 8) & 0xFF);
        reportBuffer[5] = (byte) (y & 0xFF);
        reportBuffer[6] = (byte) ((y >> 8) & 0xFF);
    }

    /**
     * 通过蓝牙 HID 发送右摇杆数据
     *
     * @param x X 轴值 (-32768 到 32767)
     * @param y Y 轴值 (-32768 到 32767)
     */
    public void sendRightStick(int x, int y) {
        // 将值限制在范围内
        x = Math.max(-32768, Math.min(32767, x));
        y = Math.max(-32768, Math.min(32767, y));

        // The right stick uses bytes 7–10 in the same little-endian layout.
        reportBuffer[7] = (byte) (x & 0xFF);
        reportBuffer[8] = (byte) ((x >> 8) & 0xFF);
        reportBuffer[9] = (byte) (y & 0xFF);
        reportBuffer[10] = (byte) ((y >> 8) & 0xFF);
    }

    /**
     * 通过蓝牙 HID 发送左右摇杆数据
     *
     * @param leftX  左 X 轴值 (-32768 到 32767)
     * @param leftY  左 Y 轴值 (-32768 到 32767)
     * @param rightX 右 X 轴值 (-32768 到 32767)
     * @param rightY 右 Y 轴值 (-32768 到 32767)
     */
    public void sendBothSticks(int leftX, int leftY, int rightX, int rightY) {
        // 将值限制在范围内
        leftX = Math.max(-32768, Math.min(32767, leftX));
        leftY = Math.max(-32768, Math.min(32767, leftY));
        rightX = Math.max(-32768, Math.min(32767, rightX));
        rightY = Math.max(-32768, Math.min(32767, rightY));

        // Writes the same bytes as sendLeftStick and sendRightStick together, in one call.
        reportBuffer[3] = (byte) (leftX & 0xFF);
        reportBuffer[4] = (byte) ((leftX >> 8) & 0xFF);
        reportBuffer[5] = (byte) (leftY & 0xFF);
        reportBuffer[6] = (byte) ((leftY >> 8) & 0xFF);
        reportBuffer[7] = (byte) (rightX & 0xFF);
        reportBuffer[8] = (byte) ((rightX >> 8) & 0xFF);
        reportBuffer[9] = (byte) (rightY & 0xFF);
        reportBuffer[10] = (byte) ((rightY >> 8) & 0xFF);
    }

    /**
     * 扳机数据：只做范围限制，当前不写入报告
     *
     * @param left  左扳机值 (0 到 1023)
     * @param right 右扳机值 (0 到 1023)
     */
    public void sendTriggers(int left, int right) {
        left = Math.max(0, Math.min(1023, left));
        right = Math.max(0, Math.min(1023, right));
    }

    /**
     * 通过蓝牙 HID 发送左摇杆数据（浮点数）
     *
     * @param x X 轴值 (-1.0 到 1.0)
     * @param y Y 轴值 (-1.0 到 1.0)
     */
    public void sendLeftStickFloat(float x, float y) {
        // 1.0 gives 32767 and -1.0 gives -32767. Values outside ±1.0 are clamped by sendLeftStick.
        int intX = (int) (x * 32767);
        int intY = (int) (y * 32767);
        sendLeftStick(intX, intY);
    }

    /**
     * 通过蓝牙 HID 发送右摇杆数据（浮点数）
     *
     * @param x X 轴值 (-1.0 到 1.0)
     * @param y Y 轴值 (-1.0 到 1.0)
     */
    public void sendRightStickFloat(float x, float y) {
        int intX = (int) (x * 32767);
        int intY = (int) (y * 32767);
        sendRightStick(intX, intY);
    }

    /**
     * 扳机数据（浮点数），当前不做任何处理
     *
     * @param left  左扳机值 (0.0 到 1.0)
     * @param right 右扳机值 (0.0 到 1.0)
     */
    public void sendTriggersFloat(float left, float right) {
    }

    /**
     * 重置所有控制到中立状态
     */
    public void resetAllControls() {
        // Zeroes the buttons, the D-pad byte and all axes in the shared buffer. Nothing is sent to
        // the host here.
        Arrays.fill(reportBuffer, (byte) 0);
        logger.d("重置所有控制状态");
    }

    /**
     * 设置连接状态监听器
     *
     * @param listener 连接状态监听器
     */
    public void setConnectionStateListener(BluetoothHidManager.ConnectionStateListener listener) {
        hidManager.setConnectionStateListener(listener);
    }

    /**
     * Passes on both sticks and only the X, Y, A and B buttons. Wheels, Back, Start and the other
     * mapping fields are dropped. Buttons go to the Xbox indices defined below, not in the
     * mapping's field order.
     */
    public void feedGamepadMapping(GamepadMapping gamepadMapping) {
        if (gamepadMapping == null) {
            logger.w("GamepadMapping is null");
            return;
        }

        handleLeftStick(gamepadMapping.leftStickX, gamepadMapping.leftStickY);
        handleRightStick(gamepadMapping.rightStickX, gamepadMapping.rightStickY);

        // 按钮映射
        handleButton(BUTTON_X, gamepadMapping.buttonX);
        handleButton(BUTTON_Y, gamepadMapping.buttonY);
        handleButton(BUTTON_A, gamepadMapping.buttonA);
        handleButton(BUTTON_B, gamepadMapping.buttonB);
    }

    @Override
    public void handleLeftStick(int x, int y) {
        // 解析轴值，范围从1050到1950，中间值为1500
        int parsedX = parseAxisValue(x);
        // Negating a clamped -32768 gives 32768, and sendLeftStick clamps that back to 32767.
        int parsedY = -parseAxisValue(y); // Y轴取反
        sendLeftStick(parsedX, parsedY);
    }

    @Override
    public void handleRightStick(int x, int y) {
        // 解析轴值，范围从1050到1950，中间值为1500
        int parsedX = parseAxisValue(x);
        int parsedY = -parseAxisValue(y); // Y轴取反
        sendRightStick(parsedX, parsedY);
    }

    @Override
    public void handleButton(int button, int value) {
        // Only an exact 1950 counts as pressed. Any other value, including 1949 or 2000, releases
        // the button.
        boolean pressed = value == 1950;
        sendButtonPress(button, pressed);
    }

    @Override
    public void handleWheel(int leftWheel, int rightWheel) {
        // 轮值作为扳机值使用
        int parsedLeft = parseAxisValue(leftWheel);
        int parsedRight = parseAxisValue(rightWheel);
        // parseAxisValue returns negatives below 1500, and sendTriggers clamps those to 0. Larger
        // values are capped: 1600 gives 7281, which becomes 1023.
        sendTriggers(parsedLeft, parsedRight);
    }

    // Xbox 360手柄按钮索引常量
    public static final int BUTTON_A = 0;
    public static final int BUTTON_B = 1;
    public static final int BUTTON_X = 2;
    public static final int BUTTON_Y = 3;
    public static final int BUTTON_LB = 4;
    public static final int BUTTON_RB = 5;
    public static final int BUTTON_BACK = 8;
    public static final int BUTTON_START = 9;
    public static final int BUTTON_LS = 10; // Left Stick
    public static final int BUTTON_RS = 11; // Right Stick

    // D-pad方向常量
    public static final int DPAD_UP_RIGHT = 2;
    public static final int DPAD_RIGHT = 3;
    public static final int DPAD_DOWN_RIGHT = 4;
    public static final int DPAD_DOWN = 5;
    public static final int DPAD_DOWN_LEFT = 6;
    public static final int DPAD_LEFT = 7;
    public static final int DPAD_UP_LEFT = 8;
    public static final int DPAD_UP = 1;

    /**
     * These are bit indices for sendButtonPress. They are separate from the 1–8 direction codes
     * that sendDPad writes into byte 2.
     */
    public static final int BUTTON_DPAD_UP = 12;
    public static final int BUTTON_DPAD_DOWN = 13;
    public static final int BUTTON_DPAD_LEFT = 14;
    public static final int BUTTON_DPAD_RIGHT = 15;

}
