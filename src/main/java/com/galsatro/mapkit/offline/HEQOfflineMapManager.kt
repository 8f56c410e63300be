/*
 * Drives AMap offline map downloads through IOfflineMapManager and relays the SDK's callbacks to a
 * single optional listener. setMapProvider rejects GOOGLE by throwing; other providers are
 * accepted without change. initContext must come before any download, list, update or remove call,
 * because those use the lateinit SDK manager and would otherwise throw
 * UninitializedPropertyAccessException. Each list call builds new HEQ objects holding only name
 * and code.
 */
package com.galsatro.mapkit.offline

import android.content.Context

import com.amap.api.maps.offlinemap.OfflineMapManager
import com.amap.api.maps.offlinemap.OfflineMapManager.OfflineMapDownloadListener
import com.galsatro.mapkit.map.MapProvider

/**
 * 离线地图功能
 */
class HEQOfflineMapManager : IOfflineMapManager, OfflineMapDownloadListener {

    /**
     * 当前地图渠道
     */
    private var mapProvider: MapProvider = MapProvider.AMAP

    /**
     * 离线状态下载监听
     */
    private var listener: OfflineManagerListener? = null

    /**
     * 高德离线地图管理类
     */
    private lateinit var amapManager: OfflineMapManager

    /**
     * 校验地图渠道，谷歌地图暂不支持离线地图
     */
    fun setMapProvider(mapProvider: MapProvider) {
        // A plain Exception, so callers passing GOOGLE must catch it.
        if (mapProvider == MapProvider.GOOGLE) throw Exception("该地图渠道暂不支持下载离线地图")
    }

    /**
     * Replaces any earlier listener; only the latest one receives events.
     */
    override fun addOfflineManagerListener(listener: OfflineManagerListener) {
        this.listener = listener
    }

    /**
     * Clears the listener even when a different one is passed in.
     */
    override fun removeOfflineManagerListener(listener: OfflineManagerListener) {
        this.listener = null
    }

    override fun initContext(context: Context) {
        // This object becomes the SDK's callback target, so the SDK can call the three override
        // callbacks below.
        amapManager = OfflineMapManager(context, this)
    }

    /**
     * The SDK finds the city by name; the call returns before the download ends.
     */
    override fun startDownload(cityName: String) {
        amapManager.downloadByCityName(cityName)
    }

    override fun pauseDownload() {
        amapManager.pause()
    }

    override fun stopDownload() {
        amapManager.stop()
    }

    override fun getOfflineMapCityList(): List<HEQOfflineMapCity> {
        // Empty when the SDK has no cities; describeContents is left empty.
        val list: MutableList<HEQOfflineMapCity> = ArrayList()
        for (item in amapManager.getOfflineMapCityList()) {
            val city = HEQOfflineMapCity()
            city.cityName = item.getCity()
            city.code = item.getCode()
            list.add(city)
        }
        return list
    }

    override fun getOfflineMapProvinceList(): List<HEQOfflineMapProvince> {
        val list: MutableList<HEQOfflineMapProvince> = ArrayList()
        for (item in amapManager.getOfflineMapProvinceList()) {
            val province = HEQOfflineMapProvince()
            province.provinceName = item.getProvinceName()
            // The province code is taken from getProvinceCode.
            province.code = item.getProvinceCode()
            list.add(province)
        }
        return list
    }

    /**
     * Built from the SDK list of downloaded cities.
     */
    override fun getDownloadOfflineMapCityList(): List<HEQOfflineMapCity> {
        // Downloaded cities, copied with name and code only.
        val list: MutableList<HEQOfflineMapCity> = ArrayList()
        for (item in amapManager.getDownloadOfflineMapCityList()) {
            val city = HEQOfflineMapCity()
            city.cityName = item.getCity()
            city.code = item.getCode()
            list.add(city)
        }
        return list
    }

    override fun getDownloadingCityList(): List<HEQOfflineMapCity> {
        val list: MutableList<HEQOfflineMapCity> = ArrayList()
        for (item in amapManager.getDownloadingCityList()) {
            val city = HEQOfflineMapCity()
            city.cityName = item.getCity()
            city.code = item.getCode()
            list.add(city)
        }
        return list
    }

    override fun updateOfflineCityByName(cityName: String) {
        amapManager.updateOfflineCityByName(cityName)
    }

    override fun remove(cityName: String) {
        amapManager.remove(cityName)
    }

    /**
     * A null downName becomes an empty string; status and completeCode pass through, and events
     * are lost while no listener is set.
     */
    override fun onDownload(status: Int, completeCode: Int, downName: String?) {
        listener?.onDownload(status, completeCode, downName ?: "")
    }

    override fun onCheckUpdate(hasNew: Boolean, name: String?) {
        // hasNew is forwarded; a null name becomes an empty string.
        listener?.onCheckUpdate(hasNew, name ?: "")
    }

    override fun onRemove(success: Boolean, name: String?, describe: String?) {
        // Only the name gets a default; describe may reach the listener as null.
        listener?.onRemove(success, name ?: "", describe)
    }
}
