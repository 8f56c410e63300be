package com.galsatro.drone.rtk

/**
 * RTK基站来源类
 */
enum class RTKReferenceStationSource {
    //QX网络服务
    QX_NETWORK_SERVICE,
    //NTRIP网络服务
    NTRIP_NETWORK_SERVICE,
    //自定义网络服务
    CUSTOM_NETWORK_SERVICE,
    //基站
    BASE_STATION
}
