package com.galsatro.uxsdk.bean

/**
 * Mutable holder for one settings row. Every field has a non-null default except data.
 */
class SettingBean {
    /**标题*/
    var title: String = ""

    /**数据*/
    var data: Any? = null

    /**数据类型*/
    var dataType: Int = 0

    /**设置类型*/
    var settingType: Type = Type.UNKNOWN

    /**描述文字*/
    var description: String = ""

    /**是否有下一级*/
    var hasChildSetting = false

    enum class Type {
        //准备设置视频分辨率
        ReadyVideoSize,

        //设置视频分辨率
        SetVideoSize,

        //准备设置拍照分辨率
        ReadyImageSize,

        //设置拍照分辨率
        SetImageSize,

        //格式化SD卡
        SDFormat,

        //准备设置分屏样式
        DividingLine,

        //选择分屏
        SetDividingLine,
        /**
         * Fallback for settingType when no specific setting applies.
         */
        UNKNOWN
    }
}
