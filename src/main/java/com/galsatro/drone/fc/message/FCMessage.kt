/*
 * Turns a free-text status message from the flight controller into a FlightControllerMessage that
 * pairs the original text with a category and a severity. processMessage is the entry point. It
 * reads the autopilot id held by MavlinkPropertyManager and routes to px4Message or apmMessage,
 * and apmMessage hands the text to px4Message, so both autopilots share one lookup table.
 * px4Message walks an if/else chain in which the first matching branch sets the level and type,
 * and texts matching nothing come back as INFO with UNKNOWN. The object keeps no state of its own,
 * and one branch also reads HEQSDKManager's virtual-joystick flag.
 */
package com.galsatro.drone.fc.message

import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.fc.enums.FlightControllerMessageLevel
import com.galsatro.drone.fc.enums.FlightControllerMessageType
import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager
import java.util.Locale

/**
 * 飞控消息
 */
object FCMessage {

    // 处理PX4消息
    private fun px4Message(message: String): FlightControllerMessage {
        // 默认提示等级
        var level = FlightControllerMessageLevel.INFO
        // Level and type keep these defaults when no branch matches, so an unrecognised text comes
        // back as INFO with UNKNOWN and no exception is raised.
        var type = FlightControllerMessageType.UNKNOWN

        // Both sides of every exact comparison are upper-cased with Locale.ROOT, so the match
        // ignores case but still needs the whole string. For example, "geofence violation" becomes
        // "GEOFENCE VIOLATION" and hits the first branch, while the same text with a trailing
        // space or extra punctuation matches no exact branch. Locale.ROOT keeps the case mapping
        // independent of the device language, so a locale such as Turkish cannot turn "i" into a
        // dotted capital and break the comparison.
        val msg = message.uppercase(Locale.ROOT)
        val px4Fence = "Geofence violation"
        if (msg == px4Fence.uppercase(Locale.ROOT)) {
            // The branches that set WARING are geofence, position not ready, critical battery and
            // weak GPS; every other recognised message is ERROR.
            level = FlightControllerMessageLevel.WARING
            type = FlightControllerMessageType.GEOFENCE_VIOLATION
        } else if (msg == "Please wait for the aircraft to enter the position".uppercase(Locale.ROOT)) {
            level = FlightControllerMessageLevel.WARING
            type = FlightControllerMessageType.UNKNOWN_DRONE_POSITION
        } else if (msg == "CRITICAL BATTERY, RETURN ADVISED".uppercase(Locale.ROOT)
            || msg == "CRITICAL BATTERY, RETURN FAILED".uppercase(Locale.ROOT)
            || msg == "CRITICAL BATTERY, RETURNING".uppercase(Locale.ROOT)
        ) {
            level = FlightControllerMessageLevel.WARING
            // All three critical-battery texts (return advised, failed or under way) map to the
            // single LOW_BATTERY_RETURN type, so only the kept original text tells them apart.
            type = FlightControllerMessageType.LOW_BATTERY_RETURN
        } else if (msg == "Preflight Fail: Position Unknown".uppercase(Locale.ROOT)
            || msg == "Preflight Fail: GPS Horizontal Speed Drift too high".uppercase(Locale.ROOT)
            || msg == "Preflight: not enough GPS Satellites".uppercase(Locale.ROOT)
            || msg == "Preflight: GPS Horizontal Pos Drift too high".uppercase(Locale.ROOT)
            || msg == "Preflight: GPS Horizontal Pos Error too high".uppercase(Locale.ROOT)
            || msg == "Preflight: GPS Vertical Pos Drift too high".uppercase(Locale.ROOT)
        ) {
            level = FlightControllerMessageLevel.WARING
            // Six exact preflight GPS texts map here, and the substring checks at the end of the
            // chain send further GPS texts to this same type and level.
            type = FlightControllerMessageType.GPS_SIGNAL_WEAK
        } else if (msg == "ARMING DENIED: Flying with USB is not safe".uppercase(Locale.ROOT)) {
            // 拒绝起飞，使用USB飞行不安全
            level = FlightControllerMessageLevel.ERROR
            type = FlightControllerMessageType.USB_CONNECTION
        } else if (msg == "Preflight Fail: check Airspeed Cal or Pitot".uppercase(Locale.ROOT)
            || msg == "Preflight Fail: Airspeed too high".uppercase(Locale.ROOT)
            || msg == "Preflight Fail: Airspeed Sensor #0 uncalibrated".uppercase(Locale.ROOT)

            ) {
            // 预检失败：检查校准或皮托计 预检失败: 空速太高
            level = FlightControllerMessageLevel.ERROR
            type = FlightControllerMessageType.AIR_SPEED_EXCEPTION
        } else if (msg == "Preflight Fail: Compass #0 uncalibrated".uppercase(Locale.ROOT)) {
            // 预检失败: 指南针未校准
            level = FlightControllerMessageLevel.ERROR
            type = FlightControllerMessageType.COMPASS_EXCEPTION
        } else if (msg == "Preflight Fail: Vertical velocity unstable".uppercase(Locale.ROOT)
            || msg == "Preflight Fail: Velocity estimate Error".uppercase(Locale.ROOT)
            || msg == "Preflight Fail: horizontal velocity unstable".uppercase(Locale.ROOT)
            || msg == "Preflight Fail: Accel #0 uncalibrated".uppercase(Locale.ROOT)
        ) {
            // 预检失败: 垂直速度不稳定 / 速度估计错误 / 水平速度不稳定 / 加速度计未校准
            level = FlightControllerMessageLevel.ERROR
            type = FlightControllerMessageType.ACCEL_EXCEPTION
        } else if (msg == "Preflight Fail: Gyro #0 uncalibrated".uppercase(Locale.ROOT)
            || msg == "Preflight Fail: Gyro 0 inconsistent - check cal".uppercase(Locale.ROOT)
        ) {
            // 预检失败: 陀螺仪未校准 || 陀螺仪不一致
            level = FlightControllerMessageLevel.ERROR
            type = FlightControllerMessageType.GYRO_EXCEPTION
        } else if (msg == "Preflight Fail: Accels inconsistent - Check Cal".uppercase(Locale.ROOT)
            || msg == "Preflight Fail: High Accelerometer Bias".uppercase(Locale.ROOT)
        ) {
            // 预检失败: 加速计不一致 || 加速度计偏差太高
            level = FlightControllerMessageLevel.ERROR
            // Accelerometer inconsistency and high bias get a type of their own, separate from
            // ACCEL_EXCEPTION above, which covers the velocity and calibration texts.
            type = FlightControllerMessageType.ACCEL_ERROR_NEED_REBOOT
        } else if (msg == "Preflight Fail: Yaw estimate Error".uppercase(Locale.ROOT)
            || msg == "Preflight Fail: heading estimate not stable".uppercase(Locale.ROOT)
            || msg == "Warning: autopilot,internal mag with large offset".uppercase(Locale.ROOT)
        ) {
            // 预检失败: 偏航角估计错误||预检失败: 航向估计不稳定|| 警告:自动驾驶仪，大偏移量的内部磁强计
            level = FlightControllerMessageLevel.ERROR
            type = FlightControllerMessageType.COMPASS_ERROR_NEED_REBOOT
        } else if (msg == "Preflight Fail: Attitude angle is too large".uppercase(Locale.ROOT)
            || msg == "Preflight Fail: Attitude failure (roll)".uppercase(Locale.ROOT)
        ) {
            // 预检失败: 姿态角太大
            level = FlightControllerMessageLevel.ERROR
            type = FlightControllerMessageType.ATTITUDE_ANGLE_TOO_LARGE
        } else if (msg == "NOT ARMING: Geofence RTL requires valid home".uppercase(Locale.ROOT)
            || msg == "Failsafe Enabled: No Local Position".uppercase(Locale.ROOT)
        ) {
            // 不装备:Geofence RTL需要有效的原点
            level = FlightControllerMessageLevel.ERROR
            type = FlightControllerMessageType.UNKNOWN_HOME
        } else if (msg == "attitude estimator not running - check system boo".uppercase(Locale.ROOT)
            || msg == "Airspeed sensor is reporting errors".uppercase(Locale.ROOT)
            || msg == "Preflight Fail: Airspeed Sensor missing".uppercase(Locale.ROOT)
        ) {
            // 姿态估计器没有运行/空速传感器报错/飞行前设置: 缺少空速传感器
            level = FlightControllerMessageLevel.ERROR
            // Three exact texts lead to NEED_REBOOT here, and the avionics-power prefix check
            // further down leads to it as well.
            type = FlightControllerMessageType.NEED_REBOOT
        } else if (msg == "ARMING DENIED: CHECK BATTERY".uppercase(Locale.ROOT)) {
            // 拒绝武装:检查电池
            level = FlightControllerMessageLevel.ERROR
            type = FlightControllerMessageType.LOW_BATTERY_REJECT_ARM
        } else if (msg == "DANGEROUS BATTERY LEVEL, LANDING IMMEDIATELY".uppercase(Locale.ROOT)
            || msg == "DANGEROUS BATTERY LEVEL, LANDING FAILED".uppercase(Locale.ROOT)
        ) {
            // 电池电量危险，立即着陆|电池的电量使着陆失败
            level = FlightControllerMessageLevel.ERROR
            type = FlightControllerMessageType.SERIOUS_BATTERY_LAND
        } else if (msg == "REJECT AUTO RTL".uppercase(Locale.ROOT)) {
            // 拒绝自动返回起飞点
            level = FlightControllerMessageLevel.ERROR
            type = FlightControllerMessageType.REJECT_AUTO_RTL
        } else if (msg == "REJECT ALTITUDE CONTROL".uppercase(Locale.ROOT)) {
            // 拒绝高度控制
            level = FlightControllerMessageLevel.ERROR
            type = FlightControllerMessageType.REJECT_ALTITUDE_CONTROL
        } else if (msg == "REJECT POSITION CONTROL".uppercase(Locale.ROOT)) {
            // 拒绝定点控制
            level = FlightControllerMessageLevel.ERROR
            type = FlightControllerMessageType.REJECT_POSITION_CONTROL
        } else if (msg == "Disconnect".uppercase(Locale.ROOT)
            || msg == "GCS connection regained".uppercase(Locale.ROOT)
        ) {
            // 链接断开或恢复
            level = FlightControllerMessageLevel.ERROR
            // Both the disconnect text and the regained text map to ALL_DATA_LINKS_LOST at ERROR,
            // the same result as "ALL DATA LINKS LOST" and the manual-control branches below, so
            // loss and recovery share one type and differ only in the kept text.
            type = FlightControllerMessageType.ALL_DATA_LINKS_LOST
        } else if (msg == "ALL DATA LINKS LOST".uppercase(Locale.ROOT)) {
            //所有数据链路丢失
            level = FlightControllerMessageLevel.ERROR
            type = FlightControllerMessageType.ALL_DATA_LINKS_LOST
        } else if (msg == "Abort: Transition timeout".uppercase(Locale.ROOT)) {
            // 超时中止
            level = FlightControllerMessageLevel.ERROR
            type = FlightControllerMessageType.TRANSITION_TIMEOUT
        } else if (msg == "Abort: dangerous attitude".uppercase(Locale.ROOT)) {
            // 危险姿态中止
            level = FlightControllerMessageLevel.ERROR
            type = FlightControllerMessageType.DANGEROUS_ATTITUDE
        } else if (msg == "Takeoff denied, disarm and re-try".uppercase(Locale.ROOT)
            || msg == "NOT ARMING: Preflight checks failed".uppercase(Locale.ROOT)
        ) {
            // 拒绝起飞 || 预检失败
            level = FlightControllerMessageLevel.ERROR
            // Two different wordings, a takeoff refusal and a NOT ARMING notice, share
            // PREFLIGHT_CHECKED_FAILED.
            type = FlightControllerMessageType.PREFLIGHT_CHECKED_FAILED
        } else if (msg == "Mission Storage:Unable to write to microSD".uppercase(Locale.ROOT)) {
            // 无法向卡写数据
            level = FlightControllerMessageLevel.ERROR
            type = FlightControllerMessageType.SDCARD_EXCEPTION
        } else if (msg == "Preflight Fail: Kill switch engaged".uppercase(Locale.ROOT)
        ) {
            // 预检失败:急停开关已启用
            level = FlightControllerMessageLevel.ERROR
            type = FlightControllerMessageType.KILL_SWITCH_ENGAGED
        } else if (msg == "Preflight Fail: RTL switch engaged".uppercase(Locale.ROOT)) {
            // 预检失败:RTL开关闭合
            level = FlightControllerMessageLevel.ERROR
            type = FlightControllerMessageType.RTL_SWITCH_ENGAGED
        } else if (msg == "Preflight Fail: Strong magnetic interference".uppercase(Locale.ROOT)
        ) {
            // 预检失败:强磁干扰
            level = FlightControllerMessageLevel.ERROR
            type = FlightControllerMessageType.STRONG_MAGNETIC_INTERFERENCE
        } else if (message.startsWith("CAUTION: Avionics Power low")) {
            // 注意:电子系统电源低
            level = FlightControllerMessageLevel.ERROR
            // From here on the checks use the original text, not the upper-cased copy. This prefix
            // test is case-sensitive, so "CAUTION: Avionics Power low" followed by any reading
            // matches, but "Caution: avionics power low" does not and falls through.
            type = FlightControllerMessageType.NEED_REBOOT
        } else if (message.startsWith("MANUAL CONTROL LOST")) {
            // 手动控制丢失
            level = FlightControllerMessageLevel.ERROR
            // This is also a case-sensitive prefix test, and any suffix after "MANUAL CONTROL
            // LOST" is accepted.
            type = FlightControllerMessageType.ALL_DATA_LINKS_LOST
        } else if (message.startsWith("MANUAL CONTROL REGAINED after", true)
            && !HEQSDKManager.instance.isVirtualJoystickControl
        ) {
            // 手动控制恢复后
            level = FlightControllerMessageLevel.ERROR
            // This prefix test ignores case, and the branch applies only while HEQSDKManager
            // reports no virtual joystick control. With virtual joystick control on, the text
            // falls through, and unless its suffix contains one of the GPS phrases below it
            // returns as INFO with UNKNOWN.
            type = FlightControllerMessageType.ALL_DATA_LINKS_LOST
        } else if (message.startsWith("Preflight Fail: Compasses", true)
            && message.contains("inconsistent")
        ) {
            // 飞行前置失败:指南针不一致
            level = FlightControllerMessageLevel.ERROR
            // The prefix ignores case, but "inconsistent" must appear in lower case. "Preflight
            // Fail: Compasses 0 and 1 inconsistent" lands here, while an all-caps version passes
            // the prefix test, fails contains and falls through to the GPS checks.
            type = FlightControllerMessageType.COMPASS_INCONSISTENT
        } else if (message.contains("GPS Speed Accuracy too low", true)
            || message.contains("No valid local position estimate", true)
            || message.contains("No valid global position estimate", true)
        ) {
            level = FlightControllerMessageLevel.WARING
            // These substring checks ignore case, so a phrase may sit anywhere inside a longer
            // message. Because they come last, they run only after every exact and prefix test has
            // failed.
            type = FlightControllerMessageType.GPS_SIGNAL_WEAK
        }

        // The result carries the caller's original text, not the upper-cased copy used for
        // matching.
        return FlightControllerMessage(message, type, level)
    }

    // 处理APM消息
    private fun apmMessage(message: String): FlightControllerMessage {
        // APM text is passed unchanged to the PX4 matching, so any APM wording that differs from
        // the strings above comes back as INFO with UNKNOWN.
        return px4Message(message)
    }

    // 获取飞控消息
    fun processMessage(text: String): FlightControllerMessage {
        // 12 = MAV_AUTOPILOT_PX4
        val msg = if (12L == MavlinkPropertyManager.autopilot) {
            // Both branches end in the same px4Message matching, so the autopilot id only selects
            // which private entry point is called.
            px4Message(text)
        } else {
            apmMessage(text)
        }

        return msg
    }
}
