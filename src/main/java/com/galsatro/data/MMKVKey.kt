/*
 * Gathers the string keys under which the app's settings are written to and read back from an MMKV
 * store, covering target device addressing, MQTT and cloud links, network RTK, serial port, map,
 * camera and display options. The value of each constant, not its name, is what gets stored, so
 * changing a string leaves values saved under the old key unreachable, while renaming a constant
 * does not.
 */
package com.galsatro.data

//使用MMKV保存设置
object MMKVKey {
    const val KEY_TARGET_IP = "KEY_TARGET_IP" //目标设备IP(机载)
    const val KEY_TARGET_PORT = "KEY_TARGET_PORT" //目标设备端口(机载)
    const val KEY_LIVE_PORT = "KEY_LIVE_PORT" //视频流端口(机载)
    const val MQTT_USERNAME = "MQTT_USERNAME"
    const val MQTT_PASSWORD = "MQTT_PASSWORD"
    const val MQTT_ADDRESS = "MQTT_ADDRESS"
    const val TCP_PORT = "TCP_PORT"
    const val MQTT_ANONYMOUS_LOGIN = "MQTT_ANONYMOUS_LOGIN"
    const val G640T_PROTOCOL_CHANNEL = "G640T_PROTOCOL_CHANNEL"
    const val CUSTOM_RTSP_URL = "CUSTOM_RTSP_URL"
    const val CUSTOM_CAMERA_IP = "CUSTOM_CAMERA_IP"

    // 挂载点
    const val RTK_CUSTOM_NETWORK_RTK_MOUNT_POINT = "RTK_CUSTOM_NETWORK_RTK_MOUNT_POINT"

    // 端口号
    const val RTK_CUSTOM_NETWORK_RTK_PORT = "RTK_CUSTOM_NETWORK_RTK_PORT"
    /**
     * The stored key is CUSTOM_NETWORK_RTK_HOST, without the RTK_ prefix that the neighbouring
     * values carry, so any code that reads this setting by its literal string must use that exact
     * text.
     */
    const val RTK_CUSTOM_NETWORK_RTK_HOST = "CUSTOM_NETWORK_RTK_HOST"
    const val RTK_CUSTOM_NETWORK_RTK_USERNAME = "RTK_CUSTOM_NETWORK_RTK_USERNAME"
    const val RTK_CUSTOM_NETWORK_RTK_PASSWORD = "RTK_CUSTOM_NETWORK_RTK_PASSWORD"
    const val RTK_CUSTOM_AUTO_CONNECT = "RTK_CUSTOM_AUTO_CONNECT"

    const val UART_BAUD_RATE = "UART_BAUD_RATE" //波特率
    const val UART_PATH = "UART_PATH" //uart串口path
    const val RTMP_URL = "RTMP_URL" //rtmp URL
    const val TEMPERATURE_MEASURE_ENABLE = "TEMPERATURE_MEASURE_ENABLE"

    //云台相关
    const val CAMERA_CONFIG = "CAMERA_CONFIG"

    //地图相关
    const val MapStyle = "MapStyle"
    const val ProductType = "ProductType"
    const val CameraType = "CameraType"
    const val MapType = "MapType"

    const val LISTENER_PORT = "LISTENER_PORT"
    const val SEND_PORT = "SEND_PORT"
    const val COMMUNICATE_TYPE = "COMMUNICATE_TYPE"
    const val COMMUNICATE_IP = "COMMUNICATE_IP"

    const val VISUAL_LANDING_ENABLE = "VISUAL_LANDING_ENABLE"
    /**
     * Stores under CUSTOM_NETWORK_RTK, which is a prefix of the host key above but a distinct
     * string, so the two entries never overwrite each other.
     */
    const val RTK_Reference_Station_Source = "CUSTOM_NETWORK_RTK"

    const val RC_MODEL = "RC_MODEL"
    const val VIRTUAL_JOYSTICK_ENABLE = "VIRTUAL_JOYSTICK_ENABLE"
    const val LAST_DISARMED_TIME = "LAST_DISARMED_TIME"
    const val LANGUAGE = "LANGUAGE"

    const val SINGLE_PRODUCT = "SINGLE_PRODUCT"
    const val LASER_ENABLE = "LASER_ENABLE"
    const val GRID_LINE_TYPE = "GRID_LINE_TYPE"
    const val CENTER_POINT_TYPE = "CENTER_POINT_TYPE"
    const val SHOW_VOYAGE = "SHOW_VOYAGE"

    const val CLOUD_LIVE_TYPE = "CLOUD_LIVE_TYPE"
    const val CLOUD_PROTOCOL_TYPE = "CLOUD_PROTOCOL_TYPE"
    /**
     * These cloud MQTT keys are separate from MQTT_USERNAME, MQTT_PASSWORD and MQTT_ADDRESS above,
     * so both sets of credentials can be held at the same time.
     */
    const val CLOUD_MQTT_URL = "CLOUD_MQTT_URL"
    const val CLOUD_MQTT_USER_NAME = "CLOUD_MQTT_USER_NAME"
    const val CLOUD_MQTT_PASSWORD = "CLOUD_MQTT_PASSWORD"
    const val CLOUD_RTSP_PORT = "CLOUD_RTSP_PORT"
    const val CLOUD_RTSP_USER_NAME = "CLOUD_RTSP_USER_NAME"
    const val CLOUD_RTSP_PASSWORD = "CLOUD_RTSP_PASSWORD"

    const val CLOUD_DATA_FLOW_TYPE = "CLOUD_DATA_FLOW_TYPE"
    const val CLOUD_RTMP_URL = "CLOUD_RTMP_URL"
    const val CLOUD_UDP_URL = "CLOUD_UDP_URL"
}
