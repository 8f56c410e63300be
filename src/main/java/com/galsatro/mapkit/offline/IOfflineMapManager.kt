/*
 * Declares a city-based offline map manager. After initContext supplies a Context, callers list
 * provinces and cities, including downloaded and in-progress ones. They start, pause, stop, update
 * or remove downloads by city name, and register OfflineManagerListener objects to hear about the
 * results.
 */
package com.galsatro.mapkit.offline

import android.content.Context

interface IOfflineMapManager {

    fun initContext(context: Context)

    fun getOfflineMapProvinceList(): List<HEQOfflineMapProvince>

    fun getOfflineMapCityList(): List<HEQOfflineMapCity>

    fun pauseDownload()

    fun getDownloadOfflineMapCityList(): List<HEQOfflineMapCity>

    fun getDownloadingCityList(): List<HEQOfflineMapCity>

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
