/*
 * Declares the map contract for a 2D survey area on top of IMapComponent. Callers enable the
 * survey, optionally at a centre point, toggle editing, and set spacing, angle and turnaround
 * distance. The component exposes the area outline, its vertices and the generated waypoints and
 * reports changes to a SurveyChangeListener.
 */
package com.galsatro.mission.mapui.survey

import com.galsatro.drone.commom.LocationCoordinate2D
import com.galsatro.mapkit.IMapComponent
import com.galsatro.mapkit.mapkit.core.models.HEQLatLng
import com.galsatro.mission.listener.SurveyChangeListener

interface IMapping2dMap : IMapComponent {
    /**
     * centerLatLng defaults to null, so the survey can be enabled without a position.
     */
    fun enableSurvey(enable: Boolean, centerLatLng: LocationCoordinate2D? = null)
    fun enableEdit(edit: Boolean)
    fun setSurveySpace(space: Double)
    fun setPointLocation(type: Int, location: LocationCoordinate2D)
    /**
     * Nullable, unlike survey and vertex.
     */
    val waypoints: List<HEQLatLng>?
    fun removeCurrentVertex()
    fun setTurnaroundDistance(distance: Double)
    val survey: List<LocationCoordinate2D>
    fun setSurveyChangeListener(listener: SurveyChangeListener)
    val vertex: List<LocationCoordinate2D>
    /**
     * Uses the same element type that vertex exposes, so vertices read earlier can be loaded back.
     */
    fun loadVertex(vertex: List<LocationCoordinate2D>)
    fun enableIntercrop(enable: Boolean)
    fun setSurveyAngle(angle: Int)
    fun resetSurvey()
    //初始化基本测绘
    fun basicSurveyInit(centerLatLng: LocationCoordinate2D)

    /**
     * Unlike basicSurveyInit, takes no centre point.
     */
    fun circleSurveyInit()
}
