/*
 * Keeps process-wide map-kit state: the Application, and settings kept in the "map_kit"
 * SharedPreferences file. setApplication must run before any other method, because each of those
 * methods reads the lateinit application. updateAllDataBase rebuilds the no-fly-zone database from
 * the bundled data.json asset and then stores a version string. checkDataBaseUpdate reports
 * whether that string is present. The map provider and map type are saved as integers and mapped
 * back to enums when read.
 */
package com.galsatro.mapkit

import android.app.Application
import android.content.Context
import androidx.core.content.edit

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galsatro.mapkit.map.MapProvider
import com.galsatro.mapkit.mapkit.core.maps.HEQMap
import com.galsatro.mapkit.noFlyZone.data.JsonBean
import com.galsatro.mapkit.noFlyZone.data.NoFlyZoneDataBase
import com.galsatro.mapkit.noFlyZone.data.NoFlyZoneEntity

object MapKitInit {

    fun updatePrivacy(context: Context) {

    }

    /**
     * The setter is renamed on the JVM because the generated setApplication(Application) would
     * clash with the explicit function below.
     */
    @set:JvmName("assignApplication")
    lateinit var application: Application

    fun setApplication(application: Application) {
        this.application = application
    }

    /*
       数据库相关
     */
    fun checkDataBaseUpdate(versionCode: Int): Boolean {
        // This returns true only after updateAllDataBase has stored a non-empty version string.
        val lastUpdate = application.getSharedPreferences("map_kit", Context.MODE_PRIVATE).getString("NoFlyZoneDataVersion", "")
        return lastUpdate.isNullOrEmpty().not()
    }

    fun updateAllDataBase() {
        val gson = Gson()
        val listType = object : TypeToken<ArrayList<JsonBean>>() {}.type

        val bs: ByteArray = application.assets.open("data.json").use { input -> input.readBytes() }

        val dataList = gson.fromJson<ArrayList<JsonBean>>(String(bs), listType)
        // Existing rows are cleared first, so the data.json contents replace the stored data
        // rather than adding duplicate zones.
        NoFlyZoneDataBase.getDatabase().clearAllTables()
        for (flyBean in dataList) {
            val flyZone = NoFlyZoneEntity().apply {
                type = flyBean.type
                // If the center point is missing, the center falls back to 0.0, 0.0.
                centerLat = flyBean.centerPoint?.lat ?: 0.0
                centerLng = flyBean.centerPoint?.lng ?: 0.0

                // The points are flattened to longitude first: (lng 1, lat 2), (lng 3, lat 4)
                // gives "1,2,3,4,", and the trailing comma is then removed.
                var coordinates = StringBuilder()
                flyBean.childPoint.forEach {
                    coordinates.append(it.lng)
                    coordinates.append(",")
                    coordinates.append(it.lat)
                    coordinates.append(",")
                }
                // This guard keeps deleteCharAt from running on an empty builder when a zone has
                // no child points.
                if (coordinates.isNotEmpty()) {
                    coordinates.deleteCharAt(coordinates.length - 1)
                }
                this.coordinates = coordinates.toString()
                this.name = flyBean.name
                this.endTime = flyBean.endTime
                this.code = flyBean.code
            }
            NoFlyZoneDataBase.getDatabase().noFlyZoneDao().insertFlyZone(flyZone)
        }
        application.getSharedPreferences("map_kit", Context.MODE_PRIVATE)
                .edit{
                    putString("NoFlyZoneDataVersion", "1.0.0")
                }


    }


    /*
        地图配置相关类
     */

    fun getMapProvider(): MapProvider {
        // The default 3, and any value other than 0 or 2, resolves to MAPLIBRE.
        val index =  application.getSharedPreferences("map_kit", Context.MODE_PRIVATE).getInt("MapProvider", 3)
        return when (index) {
            0 -> {
                MapProvider.GOOGLE
            }
            2 -> {
                MapProvider.AMAP
            }
            else -> {
                MapProvider.MAPLIBRE
            }
        }
    }

    fun setMapProvider(mapProvider: MapProvider) {
        application.getSharedPreferences("map_kit", Context.MODE_PRIVATE)
                .edit {
                    putInt("MapProvider", mapProvider.index)
                }
    }

    fun getMapType(): HEQMap.MapType{
        val index = application.getSharedPreferences("map_kit", Context.MODE_PRIVATE).getInt("MapType", 2)
        // Only 1 gives NORMAL; the default 2 and any other value give SATELLITE.
        return if (index == 1){
            HEQMap.MapType.NORMAL
        } else{
            HEQMap.MapType.SATELLITE
        }
    }

    fun setMapType(mapType: HEQMap.MapType){
        application.getSharedPreferences("map_kit", Context.MODE_PRIVATE)
                .edit {
                    putInt("MapType", mapType.value)
                }
    }
}
