/*
 * Names the object classes an AI recognition model reports, looked up by label or by declaration
 * position.
 */
package com.galsatro.g48t.enums

/**
 * AI 识别模型的类型
 */
enum class YOLOModelType(val label: String) {
    PEDESTRIAN("Pedestrian"), // 行人
    CROWD("Crowd"), // 人群
    BICYCLE("Bicycle"), // 自行车
    CAR("Car"), // 普通汽车
    VAN("Van"), // 箱式汽车
    TRUCK("Truck"), // 货车
    TRICYCLE("Tricycle"), // 三轮车
    AWNING_TRICYCLE("AwningTricycle"), // 有篷三轮车
    BUS("Bus"), // 巴士
    MOTORCYCLE("Motorcycle"), // 摩托车
    ;

    companion object {
        @JvmStatic
        val values: Array<YOLOModelType> = values()

        @JvmStatic
        fun find(label: String): YOLOModelType {
            // Matching is exact and case-sensitive, so "bus" yields the CAR fallback.
            return values.find { it.label == label } ?: CAR
        }

        @JvmStatic
        fun find(ordinal: Int): YOLOModelType {
            // Positions count from 0, so 8 gives BUS and 10 falls back to CAR.
            return values.find { it.ordinal == ordinal } ?: CAR
        }
    }
}
