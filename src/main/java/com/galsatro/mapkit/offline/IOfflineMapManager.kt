package com.galsatro.mapkit.offline

import android.content.Context

/**
 * Offline map operations; downloads, removal and updates are addressed by a city name string
 * rather than by an id.
 */
interface IOfflineMapManager {

    fun initContext(context: Context)

    fun getOfflineMapProvinceList(): MutableList<HEQOfflineMapProvince>

    fun getOfflineMapCityList(): MutableList<HEQOfflineMapCity>

    fun pauseDownload()

    fun getDownloadOfflineMapCityList(): MutableList<HEQOfflineMapCity>

    fun getDownloadingCityList(): MutableList<HEQOfflineMapCity>

    fun addOfflineManagerListener(listener: OfflineManagerListener)

    fun startDownload(cityName: String)

    fun remove(cityName: String)

    /**
     * 停止离线地图的下载任务
     */
    fun stopDownload()

    fun removeOfflineManagerListener(listener: OfflineManagerListener)

    /**
     * 通过名称更新离线地图
     */
    fun updateOfflineCityByName(cityName: String)
}
