/*
 * Looks up zones stored in a local database and returns those whose centre lies inside a latitude
 * and longitude box, with their vertex lists parsed. Both searches load every stored zone, filter
 * them in memory by centre point, then turn the comma-separated coordinate text into points on the
 * IO scheduler. One search takes the box from two screen corners; the other builds a square box
 * around a home point from a radius.
 */
package com.galsatro.mapkit.noFlyZone

import android.annotation.SuppressLint
import com.galsatro.mapkit.mapkit.core.models.HEQLatLng
import com.galsatro.mapkit.noFlyZone.data.NoFlyZoneDataBase
import com.galsatro.mapkit.noFlyZone.data.NoFlyZoneEntity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * 禁限飞查询
 */
internal class NoFlyZoneRepository {
    /**
     * The DAO comes from the shared database instance when this repository is created.
     */
    private val noFlyZoneDao = NoFlyZoneDataBase.getDatabase().noFlyZoneDao()

    /**
     * @param startLocation 查询区域左上角坐标
     * @param stopLocation 查询区域右下角坐标
     */
    @SuppressLint("CheckResult")
    fun searchNoFlyZone(
        startLocation: HEQLatLng,
        stopLocation: HEQLatLng
    ): Observable<List<NoFlyZoneEntity>> {
        val create = Observable.create<List<NoFlyZoneEntity>> {
            val allFlyZone = noFlyZoneDao.findAllFlyZone()
            // A zone is kept only if its centre is strictly inside the box; the top-left corner
            // has the larger latitude, so centreLat must be below start and above stop.
            val findFlyZoneNearBy = allFlyZone.filter { entity ->
                entity.centerLng > startLocation.longitude && entity.centerLng < stopLocation.longitude
                        && entity.centerLat < startLocation.latitude && entity.centerLat > stopLocation.latitude
            }
            //解析坐标字段
            findFlyZoneNearBy.forEach { entity ->
                val location = entity.coordinates.split(",");
                // A blank coordinate text leaves the entity's point list as it was.
                if (entity.coordinates.isBlank()) {
                    return@forEach
                }
                val arrayList = ArrayList<HEQLatLng>()
                // The text alternates longitude and latitude: "116.3,39.9,116.4,39.9" gives points
                // (lat 39.9, lng 116.3) and (lat 39.9, lng 116.4).
                for (index in location.indices step 2) {
                    arrayList.add(
                        HEQLatLng(
                            location[index + 1].toDouble(),
                            location[index].toDouble()
                        )
                    );
                }
                entity.latLngList = arrayList
            }
            // Emits one list, possibly empty, then completes.
            it.onNext(findFlyZoneNearBy)
            it.onComplete()
        }
        // Work runs on the IO scheduler and the result arrives on the main thread, where the
        // caller draws it.
        return create.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    fun searchNoFlyZoneByRadius(
        home: HEQLatLng,
        radius: Float
    ): Observable<List<NoFlyZoneEntity>> {
        return Observable.create<List<NoFlyZoneEntity>> {
            val allFlyZone = noFlyZoneDao.findAllFlyZone()
            //纬度1度约111km
            val scale = radius * 0.009
            val startLocation = HEQLatLng(home.latitude + scale, home.longitude - scale)
            val stopLocation = HEQLatLng(home.latitude - scale, home.longitude + scale)
            val findFlyZoneNearBy = allFlyZone.filter { entity ->
                entity.centerLng > startLocation.longitude && entity.centerLng < stopLocation.longitude
                        && entity.centerLat < startLocation.latitude && entity.centerLat > stopLocation.latitude
            }
            //解析坐标字段
            findFlyZoneNearBy.forEach { entity ->
                val location = entity.coordinates.split(",");
                if (entity.coordinates.isBlank()) {
                    return@forEach
                }
                val arrayList = ArrayList<HEQLatLng>()
                for (index in location.indices step 2) {
                    arrayList.add(
                        HEQLatLng(
                            location[index + 1].toDouble(),
                            location[index].toDouble()
                        )
                    );
                }
                entity.latLngList = arrayList
            }
            // Only subscribeOn is applied here, so subscribers receive the list on an IO thread.
            it.onNext(findFlyZoneNearBy)
            it.onComplete()
        }.subscribeOn(Schedulers.io())

    }
}
