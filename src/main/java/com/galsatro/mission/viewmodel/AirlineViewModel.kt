/*
 * Checks planned routes and survey areas against no-fly zones, and saves routes to the local
 * mission database. Waypoints are written as WKT text and parsed into JTS geometries. These are
 * tested for intersection against the zone polygons that the repository returns for a box grown
 * around the points. Each check returns an Observable for the caller to subscribe to, or null when
 * the route or area text fails to parse.
 */
package com.galsatro.mission.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.CameraSensorParam
import com.galsatro.drone.mission.IMissionControl
import com.galsatro.mapkit.mapkit.core.models.HEQLatLng
import com.galsatro.mapkit.noFlyZone.NoFlyZoneRepository
import com.galsatro.mapkit.noFlyZone.data.NoFlyZoneEntity
import com.galsatro.mission.database.AirlineEntity
import com.galsatro.mission.database.MissionDatabase
import com.calvafen.base.mmkv.MMKVClient
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.locationtech.jts.geom.Geometry
import org.locationtech.jts.io.ParseException
import org.locationtech.jts.io.WKTReader

/**
 * <pre>
 * desc   : 远距离航线任务view model
 * </pre>
 */
class AirlineViewModel : BaseMissionViewModel() {

    private var noFlyZoneDisposable: Disposable? = null

    //所有航点的高度
    private var allAltitude: Double = MMKVClient.decodeDouble("MissionAllAltitude", 50.0)

    private val noFlyZoneRepository = NoFlyZoneRepository()

    val cameraSensorParam = CameraSensorParam()

    // 获取禁飞区
    private fun getNFZ(
        startLocation: HEQLatLng,
        stopLocation: HEQLatLng
    ): Observable<List<NoFlyZoneEntity>> {
        // Delegates to the repository with two corner points, the same query the checks below make
        // with the box from getWaypointArea.
        return noFlyZoneRepository.searchNoFlyZone(startLocation, stopLocation)
    }

    fun checkCorridorIsInNFZ(nodes: List<HEQLatLng>) {

    }

    /**
     * 保存航线
     */
    fun saveAirline(saveEntity: AirlineEntity) {
        // Runs in viewModelScope on the IO dispatcher, off the main thread, and is cancelled when
        // the view model is cleared. The name is the lookup key: a row with the same name is
        // updated, otherwise the entity is inserted.
        viewModelScope.launch(Dispatchers.IO) {
            if (MissionDatabase.getDatabase().airlineDao().getByName(saveEntity.name) != null) {
                MissionDatabase.getDatabase().airlineDao().update(saveEntity)
            } else {
                MissionDatabase.getDatabase().airlineDao().insert(saveEntity)
            }
        }
    }

    /**
     * Read once from the SDK singleton when the view model is constructed.
     */
    private var missionControl: IMissionControl = HEQSDKManager.getInstance().missionControl

    var missionError = MutableLiveData<Int>()

    fun executeMission() {
    }

    // 航点范围外扩
    private fun getWaypointArea(waypoints: List<HEQLatLng>): List<HEQLatLng> {
        // 获取最大经度
        val maxLng = waypoints.maxOf { it.longitude } + 0.18

        // 获取最大纬度
        val maxLat = waypoints.maxOf { it.latitude } + 0.18

        // 获取最小经度
        val minLng = waypoints.minOf { it.longitude } - 0.18

        // 获取最小纬度
        val minLat = waypoints.minOf { it.latitude } - 0.18

        // Widens the bounding box by 0.18 on every side and returns two opposite corners, (maxLat,
        // minLng) then (minLat, maxLng). Points at lat 30.0 lng 120.0 and lat 30.5 lng 120.4 give
        // (30.68, 119.82) and (29.82, 120.58). maxOf and minOf throw NoSuchElementException on an
        // empty list.
        return listOf(HEQLatLng(maxLat, minLng), HEQLatLng(minLat, maxLng))
    }

    // 是否在禁飞区
    fun checkAirlineIsInNFZ(waypoints: List<HEQLatLng>): Observable<Boolean>? {
        val lineString = createLineString(waypoints)
        // 判断线路是否合适
        val lineStringGeometry = createGeometry(lineString) ?: return null

        val waypointArea = getWaypointArea(waypoints)
        // Each list the repository emits becomes one Boolean, in order. It is true as soon as one
        // zone polygon intersects the route, and false when none does.
        return noFlyZoneRepository.searchNoFlyZone(waypointArea[0],waypointArea[1])
            .concatMap { noFlyZoneEntities ->
                noFlyZoneEntities.forEach { noFlyZoneEntity ->
                    val peripheralPoi = noFlyZoneEntity.latLngList
                    val polygonStr = createPolygonString(peripheralPoi)
                    val polygonGeometry = createGeometry(polygonStr)
                    if (lineStringGeometry.intersects(polygonGeometry)) {
                        return@concatMap Observable.just(true)
                    }
                }
                return@concatMap Observable.just(false)
            }
    }

    fun checkSurveyIsInNFZ(polygon: List<HEQLatLng>): Observable<Boolean>? {
        val polygonStr = createPolygonString(polygon)
        // Same flow as the route check, but the area is parsed as a closed polygon, so a zone
        // lying wholly inside it also counts as intersecting.
        val polygonGeometry = createGeometry(polygonStr) ?: return null
        val waypointArea = getWaypointArea(polygon)
        return noFlyZoneRepository.searchNoFlyZone(waypointArea[0],waypointArea[1])
            .concatMap { noFlyZoneEntities ->
                noFlyZoneEntities.forEach { noFlyZoneEntity ->
                    val peripheralPoi = noFlyZoneEntity.latLngList
                    val noFlyPolygonStr = createPolygonString(peripheralPoi)
                    val noFlyPolygonGeometry = createGeometry(noFlyPolygonStr)
                    if (polygonGeometry.intersects(noFlyPolygonGeometry)) {
                        return@concatMap Observable.just(true)
                    }
                }
                return@concatMap Observable.just(false)
            }
    }

    // 创建线
    private fun createLineString(polygon: List<HEQLatLng>): String {
        if (polygon.isEmpty()) {
            return ""
        }

        // Points are written longitude first, the x y order WKT expects, and the first point is
        // repeated at the end. Points (lat 1, lng 2) and (lat 3, lng 4) give LINESTRING(2.0 1.0,
        // 4.0 3.0, 2.0 1.0).
        return StringBuilder()
            .apply {
                append("LINESTRING(")
                polygon.forEachIndexed { _, heqLatLng ->
                    append(heqLatLng.longitude)
                    append(" ")
                    append(heqLatLng.latitude)
                    append(", ")
                }
                append(polygon[0].longitude)
                append(" ")
                append(polygon[0].latitude)
                append(")")
            }.toString()
    }

    // 创建多边形
    private fun createPolygonString(polygon: List<HEQLatLng>): String {
        if (polygon.isEmpty()) {
            return ""
        }

        // Repeating the first point closes the ring, as a WKT polygon requires. The same two
        // points give POLYGON((2.0 1.0, 4.0 3.0, 2.0 1.0)).
        return StringBuilder()
            .apply {
                append("POLYGON((")
                polygon.forEachIndexed { _, heqLatLng ->
                    append(heqLatLng.longitude)
                    append(" ")
                    append(heqLatLng.latitude)
                    append(", ")
                }
                append(polygon[0].longitude)
                append(" ")
                append(polygon[0].latitude)
                append("))")
            }.toString()
    }

    private fun createGeometry(wkt: String): Geometry? {
        val reader = WKTReader()
        var geometry: Geometry? = null
        // Only a ParseException is caught. It is printed and becomes a null result, which makes
        // both checks return null.
        try {
            geometry = reader.read(wkt)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return geometry
    }
}
