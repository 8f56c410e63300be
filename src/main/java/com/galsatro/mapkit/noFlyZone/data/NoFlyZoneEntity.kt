package com.galsatro.mapkit.noFlyZone.data

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.galsatro.mapkit.mapkit.core.models.HEQLatLng

/**
 * 禁飞区数据对象
 */
@Entity(tableName = "no_fly_zone")
class NoFlyZoneEntity {
    // Generated, so every zone of data.json gets its own row.
    @PrimaryKey(autoGenerate = true)
    var id = 0
    var code = ""
    var name = "未命名"
    var centerLat = 0.0
    var centerLng = 0.0
    var coordinates = ""//原始点阵坐标
    /**
     * Stored through the type converters registered on NoFlyZoneDataBase.
     */
    var latLngList: List<HEQLatLng> = ArrayList()//点阵坐标
    var type = 0
    var endTime: Long = 0
}
