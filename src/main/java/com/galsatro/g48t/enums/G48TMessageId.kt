package com.galsatro.g48t.enums

/**
 * 消息id
 */
enum class G48TMessageId(val id: Int) {

    /* region Gimbal */
    /** 云台状态 */
    GIMBAL_STATUS(0x20001),
    /** 云台控制 */
    GIMBAL_CONTROL(0x10),
    /** 云台控制确认 */
    GIMBAL_CONTROL_ACK(0x10010),

    /** 云台角度控制 */
    GIMBAL_ANGLE_CONTROL(0x12),
    /** 云台角度控制确认 */
    GIMBAL_ANGLE_CONTROL_ACK(0x10012),

    /** 云台模式设置 */
    GIMBAL_MODE_SET(0x14),
    /** 云台模式设置确认 */
    GIMBAL_MODE_SET_ACK(0x10014),

    /** 云台速度控制 */
    GIMBAL_SPEED_CONTROL(0x17),
    /** 云台速度控制确认 */
    GIMBAL_SPEED_CONTROL_ACK(0x10017),

    /** 云台固件版本 */
    GIMBAL_FIRMWARE_VERSION(0x18),
    /** 云台固件版本确认 */
    GIMBAL_FIRMWARE_VERSION_ACK(0x10018),

    /** 云台稳定控制 */
    GIMBAL_STABILIZE(0x33),
    /** 云台稳定控制确认 */
    GIMBAL_STABILIZE_ACK(0x10033),

    /** 飞控数据给云台相机 */
    FC_DATA_TO_CAMERA(0x32),

    /** 云台姿态 */
    GIMBAL_ATTITUDE(0x20002),
    /* endregion Gimbal */

    /* region System */

    /** 系统状态 */
    SYSTEM_STATUS(0x20003),
    /** 红外状态 */
    THERMAL_STATUS(0x20004),
    /** 可见光状态 */
    VISIBLE_STATUS(0x20005),
    /** 升级状态 */
    UPDATE_STATUS(0x20008),
    /* endregion System */

    /* region Thermal */

    /** 红外设置 */
    THERMAL_SETTINGS(0x100),
    /** 红外设置确认 */
    THERMAL_SETTINGS_ACK(0x10100),
    /** 红外变倍比例 */
    THERMAL_ZOOM_RATE(0x105),
    /** 红外变倍比例确认 */
    THERMAL_ZOOM_RATE_ACK(0x10105),
    /** 设置伪彩 */
    THERMAL_PALETTE(0x106),
    /** 设置伪彩确认 */
    THERMAL_PALETTE_ACK(0x10106),
    /** 开启测温之类的 */
    THERMAL_MEASURE_SWITCH(0x108),
    /** 开启测温之类的确认 */
    THERMAL_MEASURE_SWITCH_ACK(0x10108),
    /** 调整亮度 */
    THERMAL_SET_BRIGHTNESS(0x10B),
    /** 调整亮度确认 */
    THERMAL_SET_BRIGHTNESS_ACK(0x1010B),
    /** 调整对比度 */
    THERMAL_SET_CONTRAST(0x10C),
    /** 调整对比度确认 */
    THERMAL_SET_CONTRAST_ACK(0x1010C),
    /** 设置噪点抑制 */
    THERMAL_SET_NOISE_REDUCTION(0x10D),
    /** 设置噪点抑制确认 */
    THERMAL_SET_NOISE_REDUCTION_ACK(0x1010D),
    /** 调整图像增强 */
    THERMAL_SET_ENHANCEMENT(0x10E),
    /** 调整图像增强确认 */
    THERMAL_SET_ENHANCEMENT_ACK(0x1010E),
    /** 设置点测试温 */
    THERMAL_MEASURE_POINT(0x10F),
    /** 设置点测试温确认 */
    THERMAL_MEASURE_POINT_ACK(0x1010F),
    /** 设置区域测温 */
    THERMAL_MEASURE_AREA(0x110),
    /** 设置区域测温确认 */
    THERMAL_MEASURE_AREA_ACK(0x10110),
    /** 设置增益模式 */
    THERMAL_GAIN_MODE(0x123),
    /** 设置增益模式确认  */
    THERMAL_GAIN_MODE_ACK(0x10123),

    /** 温度OSD */
    THERMAL_TEMP_OSD(0x125),
    /** 温度OSD确认 */
    THERMAL_TEMP_OSD_ACK(0x10125),
    /** 双光融合比例状态 */
    THERMAL_MERGE(0x127),
    /** 双光融合比例状态确认 */
    THERMAL_MERGE_ACK(0x10127),
    /** 红外超分使能 */
    THERMAL_SUPER_RESOLUTION_ENABLE(0x180),
    /** 红外超分使能确认 */
    THERMAL_SUPER_RESOLUTION_ENABLE_ACK(0x10180),
    /* endregion Thermal */

    /* region Visible */
    /** 可见光参数 */
    VISIBLE_SETTINGS(0x200),
    /** 可见光参数确认 */
    VISIBLE_SETTINGS_ACK(0x10200),
    /** 可见光合并 */
    VISIBLE_MERGE(0x212),
    /** 可见光合并确认 */
    VISIBLE_MERGE_ACK(0x10212),
    /** 录像分辨率 */
    RECORD_RESOLUTION(0x201),
    /** 录像分辨率确认 */
    RECORD_RESOLUTION_ACK(0x10201),
    /** 照片分辨尺寸 */
    PHOTO_SIZE(0x202),
    /** 照片分辨尺寸确认 */
    PHOTO_SIZE_ACK(0x10202),
    /** ISO */
    VISIBLE_ISO(0x203),
    /** ISO确认 */
    VISIBLE_ISO_ACK(0x10203),
    /** 快门 */
    SHUTTER(0x204),
    /** 快门确认 */
    SHUTTER_ACK(0x10204),
    /** EV */
    EV(0x205),
    /** EV确认 */
    EV_ACK(0x10205),
    /** 白平衡 */
    WHITE_BALANCE(0x206),
    /** 白平衡确认 */
    WHITE_BALANCE_ACK(0x10206),
    /* endregion Visible */

    /* region Camera */
    /** 设置相机模式 */
    SET_CAMERA_MODE(0x300),
    /** 设置相机模式确认 */
    SET_CAMERA_MODE_ACK(0x10300),

    /**
     * 设置拍照
     */
    SHOOT_PHOTO_SETTING(0x301),
    /**
     * 设置拍照确认
     */
    SHOOT_PHOTO_SETTING_ACK(0x10301),
    /**
     * 拍照设置回传
     */
    SHOOT_PHOTO_SETTING_STATUS(0x20301),
    /**
     * 拍照 or 停止拍照
     */
    SHOOT_PHOTO(0x302),
    /**
     * 拍照确认
     */
    SHOOT_PHOTO_ACK(0x10302),
    /**
     * 拍照状态
     */
    SHOOT_PHOTO_STATUS(0x20302),

    /**
     * 开始or停止录像
     */
    TAKE_VIDEO(0x303),
    /** 开始or停止录像确认 */
    TAKE_VIDEO_ACK(0x10303),
    /** 录像状态 */
    TAKE_VIDEO_STATUS(0x20303),

    /** 设置可见变倍速率 */
    VISIBLE_ZOOM_RATE(0x304),
    /** 设置可见变倍速率确认 */
    VISIBLE_ZOOM_RATE_ACK(0x10304),
    /** 可见光变倍 */
    VISIBLE_ZOOM(0x306),
    /** 可见光变倍确认 */
    VISIBLE_ZOOM_ACK(0x10306),
    /** 设置预览分辨率 */
    SET_PREVIEW_RESOLUTION(0x30A),
    /** 设置预览分辨率确认 */
    SET_PREVIEW_RESOLUTION_ACK(0x1030A),
    /** 设置预览 比特率 */
    SET_PREVIEW_BITRATE(0x308),
    /** 设置预览 比特率确认 */
    SET_PREVIEW_BITRATE_ACK(0x10308),
    /** 设置编码 */
    SET_ENCODE(0x30B),
    /** 设置编码 确认 */
    SET_ENCODE_ACK(0x1030B),

    /** 格式化内存卡 */
    FORMAT_SD(0x30D),
    /** 格式化内存卡确认 */
    FORMAT_SD_ACK(0x1030D),
    /** 格式化内存卡 进度确认 */
    FORMAT_SD_STATUS(0x2030D),

    /** 同步时间 */
    SYNC_TIME(0x30E),
    /** 同步时间确认 */
    SYNC_TIME_ACK(0x1030E),

    /** 相机固件版本 */
    CAMERA_FIRMWARE_VERSION(0x317),
    /** 相机固件版本确认 */
    CAMERA_FIRMWARE_VERSION_ACK(0x10317),
    /** PIP */
    SET_PIP(0x318),
    /** PIP确认 */
    SET_PIP_ACK(0x10318),
    /** 设置图传IP */
    SET_IP(0x311),
    /** 设置图传IP确认 */
    SET_IP_ACK(0x10311),
    /** 请求图传IP */
    REQUEST_IP(0x312),
    /** 请求图传IP确认 */
    REQUEST_IP_ACK(0x10312),

    /** 相机OSD设置 */
    CAMERA_OSD_SETTING(0x314),
    /** 相机OSD设置确认 */
    CAMERA_OSD_SETTING_ACK(0x10314),

    /** 自定义OSD */
    CUSTOM_OSD(0x315),
    /** 自定义OSD确认 */
    CUSTOM_OSD_ACK(0x10315),

    /** 目标检测 */
    OBJECT_DETECT(0x319),
    /** 目标检测确认 */
    OBJECT_DETECT_ACK(0x10319),
    /** 目标检测数据显示状态 */
    OBJECT_DETECT_STATUS(0x20319),

    /** 指定区域跟踪 */
    REGION_TRACK(0x324),
    /** 指定区域跟踪确认 */
    REGION_TRACK_ACK(0x10324),
    /** 指定区域跟踪状态 */
    REGION_TRACK_STATUS(0x20324),

    /** 获取PCB温度 */
    GET_PCB_TEMP(0x325),
    /** 获取PCB温度确认 */
    GET_PCB_TEMP_ACK(0x10325),

    /** 使能图片预览界面 */
    ENABLE_PLAYBACK(0x32B),
    /** 使能图片预览界面确认 */
    ENABLE_PLAYBACK_ACK(0x1032B),
    /** 请求刷新媒体列表 */
    REFRESH_MEDIA_FILE_LIST(0x32C),
    /** 请求刷新媒体列表确认 */
    REFRESH_MEDIA_FILE_LIST_ACK(0x1032C),
    /**
     * 删除文件
     */
    DELETE_MEDIA_FILE(0x32D),
    /**
     * 删除文件确认
     */
    DELETE_MEDIA_FILE_ACK(0x1032D),
    /**
     * 删除文件状态
     */
    DELETE_MEDIA_FILE_STATUS(0x2032D),
    /**
     * 下载指定文件
     */
    DOWNLOAD_MEDIA_FILE(0x32E),
    /**
     * 下载指定文件确认
     */
    DOWNLOAD_MEDIA_FILE_ACK(0x1032E),
    /**
     * 下载指定文件状态
     */
    DOWNLOAD_MEDIA_FILE_STATUS(0x2032E),

    /**
     * 播放指定文件
     */
    START_PLAYBACK(0x32F),
    /**
     * 播放指定文件确认
     */
    START_PLAYBACK_ACK(0x1032F),
    /**
     * 播放指定文件状态
     */
    START_PLAYBACK_STATUS(0x2032F),


    /** 停止播放 */
    STOP_PLAYBACK(0x330),
    /** 停止播放确认 */
    STOP_PLAYBACK_ACK(0x10330),
    /** 停止播放状态 */
    STOP_PLAYBACK_STATUS(0x20330),


    /**
     * 暂停播放
     */
    PAUSE_PLAYBACK(0x331),
    /**
     * 暂停播放确认
     */
    PAUSE_PLAYBACK_ACK(0x10331),
    /**
     * 暂停播放状态
     */
    PAUSE_PLAYBACK_STATUS(0x20331),

    /**
     * 播放拖动
     */
    SEEK_TO_PLAYBACK(0x332),
    /**
     * 播放拖动确认
     */
    SEEK_TO_PLAYBACK_ACK(0x10332),
    /**
     * 播放拖动状态
     */
    SEEK_TO_PLAYBACK_STATUS(0x20332),

    /**
     * 下载or 播放状态
     */
    MEDIA_DOWNLOAD_OR_PLAYBACK_STATUS(0x20333),

    /** 在回放或者下载时设置IP地址 */
    SET_PLAYBACK_OR_DOWNLOAD_IP(0x334),
    /** 在回放或者下载时设置IP地址确认 */
    SET_PLAYBACK_OR_DOWNLOAD_IP_ACK(0x10334),
    /** 请求OSD配置 */
    REQUEST_OSD_CONFIG(0x335),
    /** 请求OSD配置确认 */
    REQUEST_OSD_CONFIG_ACK(0x10335),
    /** 请求用于播放和文件下载的相机IP地址 */
    GET_PLAYBACK_OR_DOWNLOAD_IP(0x339),
    /** 请求用于播放和文件下载的相机IP地址确认 */
    GET_PLAYBACK_OR_DOWNLOAD_IP_ACK(0x10339),
    /** 设置算法标签结果 */
    OBJECT_DETECT_LABEL(0x336),
    /** 设置算法标签结果确认 */
    OBJECT_DETECT_LABEL_ACK(0x10336),

    /* endregion Camera */

    /* region Laser */
    /** 单次激光 */
    SINGLE_LASER(0x400),
    /** 单次激光确认 */
    SINGLE_LASER_ACK(0x10400),
    /** 间隔测距 */
    INTERVAL_LASER(0x406),
    /** 间隔测距确认 */
    INTERVAL_LASER_ACK(0x10406),
    /** 间隔测距状态 */
    INTERVAL_LASER_STATUS(0x20406),
    /* endregion Laser */

    /* region Sbus */

    /** SBUS通道 */
    SBUS_CHANNEL_RANG(0x500),
    /** SBUS通道 */
    SBUS_CHANNEL_RANG_ACK(0x10500),

    /** SBUS通道配置  */
    SBUS_CHANNEL_CONFIG(0x501),
    /** SBUS通道配置 确认 */
    SBUS_CHANNEL_CONFIG_ACK(0x10501),

    /** 请求SBUS通道配置  */
    REQUEST_SBUS_CHANNEL_CONFIG(0x502),
    /** 请求SBUS通道配置 确认 */
    REQUEST_SBUS_CHANNEL_CONFIG_ACK(0x10502),

    /** SBUS扩展通道的指令配置  */
    SBUS_EXT_CHANNEL_CONFIG(0x504),
    /** SBUS扩展通道的指令配置 确认 */
    SBUS_EXT_CHANNEL_CONFIG_ACK(0x10504),

    /** SBUS开启标记  */
    SBUS_ENABLE(0x503),
    /** SBUS开启标记 确认 */
    SBUS_ENABLE_ACK(0x10503),
    /* endregion Sbus */

    /** 目标GPS请求 */
    TARGET_GPS_REQUEST(0x320),
    /** 目标GPS请求确认 */
    TARGET_GPS_REQUEST_ACK(0x10320),
    /** 目标GPS请求状态 */
    TARGET_GPS_REQUEST_STATUS(0x20320),

    /** 打开/关闭目标GPS请求 */
    TARGET_GPS_ENABLE(0x33B),
    /** 打开/关闭目标GPS请求确认 */
    TARGET_GPS_ENABLE_ACK(0x1033B),

    /**
     * Ids follow one scheme. A command uses a low id, its acknowledgement adds 0x10000 and its
     * status push adds 0x20000. For example, SHOOT_PHOTO is 0x302, SHOOT_PHOTO_ACK is 0x10302 and
     * SHOOT_PHOTO_STATUS is 0x20302. Pushes with no matching command, such as GIMBAL_STATUS
     * 0x20001, GIMBAL_ATTITUDE 0x20002 and SYSTEM_STATUS 0x20003, sit in the 0x20000 range alone.
     * Commands stay below 0x10000, so the three ranges do not overlap. UNKNOWN is 0xFFFFFFF, which
     * has seven hex digits and equals 268435455. That keeps it a positive Int far above every
     * declared id, so it cannot match a real command, ack or status.
     */
    UNKNOWN(0xFFFFFFF);

    /**
     * Shared lookup data, built once when the enum class initializes. Kotlin and Java callers see
     * the same array.
     */
    companion object {
        /**
         * Enum values() returns a fresh array copy on every call. Caching it here avoids one
         * allocation per find. JvmStatic lets Java call the getter as a static member.
         */
        @JvmStatic
        val values: Array<G48TMessageId> = values()

        /**
         * JvmStatic exposes find as a static method to Java callers, so they need no Companion
         * reference.
         */
        @JvmStatic
        fun find(id: Int): G48TMessageId {
            // Linear scan over every entry, so the cost grows with the number of declared ids. An
            // id that is not declared, including 0 or a negative value, yields UNKNOWN instead of
            // throwing. If two entries share an id, the one declared first is returned.
            return values.find { it.id == id } ?: UNKNOWN
        }
    }
}
