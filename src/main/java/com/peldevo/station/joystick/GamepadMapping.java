/*
 * Holds one snapshot of gamepad channel values and builds it from an SbusData channel array, with
 * a different channel-to-field layout per controller source and screen type. Each factory starts
 * from an all-zero mapping and copies channels only when the array has at least 14 entries, so
 * null or short input yields all zeros. BluetoothGamepadService.feedGamepadMapping consumes the
 * result, reading only the two sticks and buttons X, Y, A and B.
 */
package com.peldevo.station.joystick;

import com.peldevo.station.chuanyun.entity.SbusData;

public class GamepadMapping {

    /**
     * Selects between two button layouts in the Bluetooth and wired factories; the stick channels
     * are the same for both.
     */
    public enum TYPE{
        screen5,
        screen10;
    }

    // 手柄通道映射值
    public int leftStickX;    // 左摇杆X轴
    public int leftStickY;    // 左摇杆Y轴
    public int rightStickX;   // 右摇杆X轴
    public int rightStickY;   // 右摇杆Y轴
    public int leftWheel;     // 左轮
    public int rightWheel;    // 右轮
    public int buttonX;       // 按钮X
    public int buttonY;       // 按钮Y
    public int buttonA;       // 按钮A
    public int buttonB;       // 按钮B
    public int buttonBack;    // 按钮Back
    public int buttonStart;   // 按钮Start
    public int buttonSelect;  // 按钮Select
    public int buttonThumbL;  // 按钮THUMBL (左摇杆按下)
    public int buttonThumbR;  // 按钮THUMBR (右摇杆按下)
    public int buttonTL;      // 按钮TL
    public int buttonTR;      // 按钮TR
    public int switch4;       // 开关（通道5）
    public int switch5;       // 开关（通道6）

    /**
     * Starts every field at zero through reset, which is exactly what each factory returns when
     * the data fails its length check.
     */
    public GamepadMapping() {
        reset();
    }

    /**
     * 从SbusData创建虚拟摇杆遥控器的GamepadMapping
     */
    public static GamepadMapping createForVirtualJoystick(SbusData sbusData) {
        GamepadMapping mapping = new GamepadMapping();

        // Indices 0 to 13 are all read below, so the length-14 check covers every access;
        // buttonBack, the thumb buttons, TL and TR keep zero in this layout.
        if (sbusData != null && sbusData.sbus_data != null && sbusData.sbus_data.length >= 14) {
            mapping.leftStickX = sbusData.sbus_data[3];
            mapping.leftStickY = sbusData.sbus_data[10];
            mapping.rightStickX = sbusData.sbus_data[0];
            mapping.rightStickY = sbusData.sbus_data[2];
            mapping.leftWheel = sbusData.sbus_data[1];
            mapping.rightWheel = sbusData.sbus_data[13];

            mapping.buttonSelect = sbusData.sbus_data[6];
            mapping.buttonStart = sbusData.sbus_data[7];

            mapping.buttonX = sbusData.sbus_data[8];
            mapping.buttonY = sbusData.sbus_data[9];

            mapping.buttonA = sbusData.sbus_data[11];
            mapping.buttonB = sbusData.sbus_data[12];

            mapping.switch4 = sbusData.sbus_data[4];
            mapping.switch5 = sbusData.sbus_data[5];
        }

        return mapping;
    }

    public static GamepadMapping createForBluetoothGamepad(TYPE type, SbusData sbusData) {
        GamepadMapping mapping = new GamepadMapping();

        // This layout fills only the sticks and X, Y, A, B; wheels, switches and the other buttons
        // stay zero.
        if (sbusData != null && sbusData.sbus_data != null && sbusData.sbus_data.length >= 14) {
            mapping.leftStickX = sbusData.sbus_data[3];
            mapping.leftStickY = sbusData.sbus_data[1];
            mapping.rightStickX = sbusData.sbus_data[0];
            mapping.rightStickY = sbusData.sbus_data[2];

            // type must not be null, since switching on a null enum throws NullPointerException.
            switch (type){
                case screen5:
                    mapping.buttonX = sbusData.sbus_data[8];
                    mapping.buttonY = sbusData.sbus_data[9];
                    mapping.buttonA = sbusData.sbus_data[10];
                    mapping.buttonB = sbusData.sbus_data[11];
                    break;
                case screen10:
                    mapping.buttonX = sbusData.sbus_data[13];
                    // Channels past index 13 are optional: a 16-entry array gives buttonY from
                    // index 14 and buttonA from 15, while buttonB falls back to 0 because the
                    // length is not above 16.
                    mapping.buttonY = sbusData.sbus_data.length > 14 ? sbusData.sbus_data[14] : 0;
                    mapping.buttonA = sbusData.sbus_data.length > 15 ? sbusData.sbus_data[15] : 0;
                    mapping.buttonB = sbusData.sbus_data.length > 16 ? sbusData.sbus_data[16] : 0;
                    break;
                default:
                    break;
            }
        }

        return mapping;
    }

    /**
     * 从SbusData创建有线手柄的GamepadMapping
     */
    public static GamepadMapping createForWiredGamepad(TYPE type,SbusData sbusData) {
        GamepadMapping mapping = new GamepadMapping();

        if (sbusData != null && sbusData.sbus_data != null && sbusData.sbus_data.length >= 14) {
            // 摇杆映射：通道4、通道2、通道1、通道3
            mapping.leftStickX = sbusData.sbus_data[3];    // 通道4
            mapping.leftStickY = sbusData.sbus_data[1];    // 通道2
            mapping.rightStickX = sbusData.sbus_data[0];   // 通道1
            mapping.rightStickY = sbusData.sbus_data[2];   // 通道3
            // Unlike the Bluetooth factory this layout also fills buttonBack and buttonStart; with
            // no default branch, a null type throws here as well.
            switch (type){

                case screen5:
                    // 按钮映射：根据sbus_data数组映射到对应通道
                    mapping.buttonBack = sbusData.sbus_data[6];      // 通道7：按钮Back
                    mapping.buttonStart = sbusData.sbus_data[7];   // 通道8：按钮Start
                    mapping.buttonX = sbusData.sbus_data[8];    // 通道9：按钮X
                    mapping.buttonY = sbusData.sbus_data[9];    // 通道10：按钮Y

                    mapping.buttonA = sbusData.sbus_data[10];        // 通道11：按钮A
                    mapping.buttonB = sbusData.sbus_data[11];      // 通道12：按钮B

                    break;
                case screen10:
                    // 按钮映射：根据sbus_data数组映射到对应通道
                    mapping.buttonBack = sbusData.sbus_data[11];  // 通道12：按钮BACK
                    mapping.buttonStart = sbusData.sbus_data[12]; // 通道13：按钮START
                    mapping.buttonX = sbusData.sbus_data[13];     // 通道14：按钮X
                    mapping.buttonY = sbusData.sbus_data.length > 14 ? sbusData.sbus_data[14] : 0;     // 通道15：按钮Y
                    mapping.buttonA = sbusData.sbus_data.length > 15 ? sbusData.sbus_data[15] : 0;     // 通道16：按钮A
                    mapping.buttonB = sbusData.sbus_data.length > 16 ? sbusData.sbus_data[16] : 0;     // 通道17：按钮B
                    break;
            }
        }

        return mapping;
    }

    /**
     * Zeroes all nineteen channel fields, so any channel a factory layout does not map reads as 0.
     */
    public void reset() {
        leftStickX = 0;
        leftStickY = 0;
        rightStickX = 0;
        rightStickY = 0;
        leftWheel = 0;
        rightWheel = 0;
        buttonX = 0;
        buttonY = 0;
        buttonA = 0;
        buttonB = 0;
        buttonBack = 0;
        buttonStart = 0;
        buttonSelect = 0;
        buttonThumbL = 0;
        buttonThumbR = 0;
        buttonTL = 0;
        buttonTR = 0;
        switch4 = 0;
        switch5 = 0;
    }
}
