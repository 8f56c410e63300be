package com.peldevo.station.joystick;

/**
 * 手柄数据处理接口
 * 定义不同型号遥控器的数据处理方法
 */
public interface IGamePadAdapter {

    /**
     * 解析轴值
     * @param rcValue 输入的遥控值
     * @return 标准化的轴值 (-32768到32767)
     */
    default int parseAxisValue(int rcValue) {
        // Maps input from 1050 to 1950 onto about ±32767. range/2 is 450, so 1950 gives
        // 450*32767/450 = 32767, 1050 gives -32767 and 1500 gives 0. Division truncates toward
        // zero. Input past the ends, e.g. 2000 giving 36407, is clamped.
        int centerValue = 1500;
        int minValue = 1050;
        int maxValue = 1950;

        int range = maxValue - minValue;
        // 计算输入值相对于中心值的偏移量
        int offset = rcValue - centerValue;
        // 将偏移量映射到标准轴值范围 -32768 到 32767
        int axisValue = offset * 32767 / (range / 2);

        // 限制在有效范围内
        axisValue = Math.max(-32768, Math.min(32767, axisValue));

        return axisValue;
    }

    /**
     * 处理左摇杆数据
     * @param x X轴值
     * @param y Y轴值
     */
    void handleLeftStick(int x, int y);

    /**
     * 处理右摇杆数据
     * @param x X轴值
     * @param y Y轴值
     */
    void handleRightStick(int x, int y);

    /**
     * 处理按钮数据
     * @param button 按钮索引
     * @param value 按钮值
     */
    void handleButton(int button, int value);

    /**
     * 处理轮子数据
     * @param leftWheel 左轮值
     * @param rightWheel 右轮值
     */
    void handleWheel(int leftWheel, int rightWheel);
}
