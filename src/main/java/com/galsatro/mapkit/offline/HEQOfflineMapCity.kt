package com.galsatro.mapkit.offline

/**
 * 离线地图区域数据
 */
class HEQOfflineMapCity {
    /**
     * 名称
     */
    var cityName: String = ""

    /**
     * 编码
     */
    var code: String = ""

    /**
     * 内容描述
     */
    var describeContents: String = ""
}
