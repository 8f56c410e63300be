package com.galbedex.rcsdk.keys

/**
 * 键的标识
 */
object KeyNames {

    /**
     * H20接收机的串口1波特率
     */
    const val AIRLINK_H20_UART1_BAUD_RATE = "AirLinkKey_KeyH20Uart1BaudRate"

    /**
     * H20接收机的带宽
     */
    const val AIRLINK_H20_BANDWIDTH = "AirLinkKey_KeyH20Bandwidth"

    /**
     * 原始信号质量
     */
    const val AIRLINK_RAW_SIGNAL_QUALITY = "AirLinkKey_KeyRawSignalQuality"

    /**
     * 原始信号质量2
     */
    const val AIRLINK_RAW_SIGNAL_QUALITY2 = "AirLinkKey_KeyRawSignalQuality2"

    /**
     * G12的操作手频段情况
     */
    const val AIRLINK_G12_RC_SCAN_CHAN_INFO = "AirLinkKey_KeyG12RCScanChanInfo"

    /**
     * G12的可用频谱
     */
    const val AIRLINK_G12_GET_CHAN = "AirLinkKey_KeyG12GetChan"

    /**
     * G12的操作手频段设置
     */
    const val AIRLINK_G12_SET_RC_CHAN_MODE = "AirLinkKey_KeyG12SetRCChanMode"

    /**
     * G12的操作手设置频谱
     */
    const val AIRLINK_G12_SET_RC_CHAN = "AirLinkKey_KeyG12SetRCChan"

    /**
     * G12的接收机频段情况
     */
    const val AIRLINK_G12_SKY_SCAN_CHAN_INFO = "AirLinkKey_KeyG12SKYScanChanInfo"

    /**
     * G12的接收机频段设置
     */
    const val AIRLINK_G12_SET_SKY_CHAN_MODE = "AirLinkKey_KeyG12SetSKYChanMode"

    /**
     * G12的接收机设置频谱
     */
    const val AIRLINK_G12_SET_SKY_CHAN = "AirLinkKey_KeyG12SetSKYChan"

    /**
     * G12的操作手自动功率
     */
    const val AIRLINK_G12_RC_POWER_AUTO = "AirLinkKey_KeyG12RCPowerAuto"

    /**
     * G12的接收机自动功率
     */
    const val AIRLINK_G12_SKY_POWER_AUTO = "AirLinkKey_KeyG12SKYPowerAuto"

    /**
     * G12的操作手设置功率
     */
    const val AIRLINK_G12_RC_POWER = "AirLinkKey_KeyG12RCPower"

    /**
     * G12的接收机设置功率
     */
    const val AIRLINK_G12_SKY_POWER = "AirLinkKey_KeyG12SKYPower"

    /**
     * G12的操作手功率模式
     */
    const val AIRLINK_G12_RC_POWER_MODE = "AirLinkKey_KeyG12RCPowerMode"

    /**
     * G12的接收机功率模式
     */
    const val AIRLINK_G12_SKY_POWER_MODE = "AirLinkKey_KeyG12SKYPowerMode"

    /**
     * 设置操作手重传次数
     */
    const val AIRLINK_RC_SET_RE_TX_COUNT = "AirLinkKey_KeyRCSetReTxCount"

    /**
     * 设置接收机重传次数
     */
    const val AIRLINK_SKY_SET_RE_TX_COUNT = "AirLinkKey_KeySkySetReTxCount"

    /**
     * 设置操作手带宽均衡模式
     */
    const val AIRLINK_RC_SET_EQUAL_BANDWIDTH_MODE = "AirLinkKey_KeyRCSetEqualBandwidthMode"

    /**
     * 设置接收机带宽均衡模式
     */
    const val AIRLINK_SKY_SET_EQUAL_BANDWIDTH_MODE = "AirLinkKey_KeySkySetEqualBandwidthMode"

    /**
     * 设置自动MCS
     */
    const val AIRLINK_SET_AUTO_MCS = "AirLinkKey_KeySetAutoMCS"

    /**
     * 设置操作手频段模式
     */
    const val AIRLINK_RC_SET_BAND_AUTO_MODE = "AirLinkKey_KeyRCSetBandAutoMode"

    /**
     * 设置接收机频段模式
     */
    const val AIRLINK_SKY_SET_BAND_AUTO_MODE = "AirLinkKey_KeySkySetBandAutoMode"

    /**
     * 设置操作手使用频点
     */
    const val AIRLINK_RC_SET_BAND = "AirLinkKey_KeyRCSetBand"

    /**
     * 设置接收机使用频点
     */
    const val AIRLINK_SKY_SET_BAND = "AirLinkKey_KeySkySetBand"

    /**
     * 获取操作手可用频点
     */
    const val AIRLINK_RC_GET_BAND_INFO = "AirLinkKey_KeyRCGetBandInfo"

    /**
     * 操作手操作模式
     */
    const val RC_CONTROL_MODE = "RemoteControllerKey_KeyControlMode"

    /**
     * 获取接收机可用频点
     */
    const val AIRLINK_SKY_GET_BAND_INFO = "AirLinkKey_KeySkyGetBandInfo"

    /**
     * 操作手通道参数
     */
    const val RC_CHANNEL_SETTINGS = "RemoteControllerKey_KeyChannelSettings"

    /**
     * 操作手版本
     */
    const val AIRLINK_RC_VERSION = "AirLinkKey_KeyRCVersion"

    /**
     * H12操作手通道参数
     */
    const val RC_H12_CHANNEL_SETTINGS = "RemoteControllerKey_KeyH12ChannelSettings"

    /**
     * 接收机版本
     */
    const val AIRLINK_SKY_VERSION = "AirLinkKey_KeySkyVersion"

    /**
     * 操作手配对
     */
    const val RC_REQUEST_PAIRING = "RemoteControllerKey_KeyRequestPairing"

    /**
     * 接收机MCU版本
     */
    const val AIRLINK_SKY_MCU_VERSION = "AirLinkKey_KeySkyMCUVersion"

    /**
     * 操作手序列号
     */
    const val RC_SERIAL_NUMBER = "RemoteControllerKey_KeySerialNumber"

    /**
     * G12的操作手的设置
     */
    const val AIRLINK_G12_RC_CONFIG = "AirLinkKey_KeyG12RCConfig"

    /**
     * 操作手通道值
     */
    const val RC_CHANNELS = "RemoteControllerKey_KeyChannels"

    /**
     * G12的接收机的设置
     */
    const val AIRLINK_G12_SKY_CONFIG = "AirLinkKey_KeyG12SkyConfig"

    /**
     * H16操作手通道值
     */
    const val RC_H16_CHANNELS = "RemoteControllerKey_KeyH16Channels"

    /**
     * 重启操作手
     */
    const val AIRLINK_RC_REBOOT = "AirLinkKey_KeyRCReboot"

    /**
     * 教练模式的状态
     */
    const val RC_COACH_MODE = "RemoteControllerKey_KeyCoachMode"

    /**
     * 重启接收机
     */
    const val AIRLINK_SKY_REBOOT = "AirLinkKey_KeySkyReboot"

    /**
     * 遥控器自定义的数据
     */
    const val RC_CUSTOM_DATA = "RemoteControllerKey_KeyCustomData"

    /**
     * 序列号
     */
    const val INTERNAL_SERIAL_NUMBER = "InternalKey_KeySerialNumber"

    /**
     * 操作手型号
     */
    const val RC_MODEL = "RemoteControllerKey_KeyModel"

    /**
     * 操作手版本
     */
    const val RC_VERSION = "RemoteControllerKey_KeyVersion"

    /**
     * GPIO
     */
    const val RC_GPIO = "RemoteControllerKey_KeyGPIO"

    /**
     * UART0的波特率
     */
    const val AIRLINK_UART0_BAUD_RATE = "AirLinkKey_KeyUart0BaudRate"

    /**
     * SBUS丢失时的值
     */
    const val AIRLINK_LOST_SBUS_VALUES = "AirLinkKey_KeyLostSBUSValues"

    /**
     * 信号质量
     */
    const val AIRLINK_SIGNAL_QUALITY = "AirLinkKey_KeySignalQuality"

    /**
     * H12的信号质量
     */
    const val AIRLINK_H12_SIGNAL_QUALITY = "AirLinkKey_KeyH12SignalQuality"

    /**
     * H16的信号质量
     */
    const val AIRLINK_H16_SIGNAL_QUALITY = "AirLinkKey_KeyH16SignalQuality"

    /**
     * H16的原始信号质量
     */
    const val AIRLINK_H16_RAW_SIGNAL_QUALITY = "AirLinkKey_KeyH16RawSignalQuality"

    /**
     * H30的信号质量
     */
    const val AIRLINK_H30_SIGNAL_QUALITY = "AirLinkKey_KeyH30SignalQuality"

    /**
     * 接收机选项
     */
    const val AIRLINK_RECEIVER_OPTIONS = "AirLinkKey_KeyReceiverOptions"

    /**
     * H16的串口0波特率
     */
    const val AIRLINK_H16_UART0_BAUD_RATE = "AirLinkKey_KeyH16Uart0BaudRate"

    /**
     * H16的串口1波特率
     */
    const val AIRLINK_H16_UART1_BAUD_RATE = "AirLinkKey_KeyH16Uart1BaudRate"

    /**
     * H30的串口波特率
     */
    const val AIRLINK_H30_UART_BAUD_RATE = "AirLinkKey_KeyH30UartBaudRate"

    /**
     * H30的频段
     */
    const val AIRLINK_H30_BAND = "AirLinkKey_KeyH30Band"

    /**
     * H20接收机的串口0波特率
     */
    const val AIRLINK_H20_UART0_BAUD_RATE = "AirLinkKey_KeyH20Uart0BaudRate"
}
