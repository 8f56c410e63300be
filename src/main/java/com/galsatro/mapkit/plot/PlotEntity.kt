package com.galsatro.mapkit.plot

import com.google.gson.Gson

/**
 * One stored plot; the shape is kept both as a Geometry object and as JSON.
 */
open class PlotEntity {


    var plotId: Int = 0

    var name: String = "P1"


    var createTime: Long = System.currentTimeMillis()
    var updateTime: Long = System.currentTimeMillis()


    var plotType: PlotType = PlotType.POINT

    var geometryJson: String? = null

    var color: Int = 0

    var geometry: Geometry? = null
        /**
         * Only updateGeometry can set this, which keeps it in step with geometryJson.
         */
        private set

    init {
        // Parsing always uses the POINT branch, because plotType is forced here first.
        plotType = PlotType.POINT
        try {
            geometry = when (plotType) {
                PlotType.POINT -> Gson().fromJson(
                    geometryJson,
                    PointGeometry::class.java
                )
                PlotType.LINE -> Gson().fromJson(
                    geometryJson,
                    LineGeometry::class.java
                )
                PlotType.POLYGON -> Gson().fromJson(
                    geometryJson,
                    PolygonGeometry::class.java
                )
                PlotType.CIRCLE -> Gson().fromJson(
                    geometryJson,
                    CircleGeometry::class.java
                )
            }
        } catch (e: Exception) {
            // A parse failure is only printed, and geometry is left null.
            e.printStackTrace()
        }

    }


    /**
     * Sets the object and its JSON together so the two stay consistent.
     */
    fun updateGeometry(geometry: Geometry) {
        this.geometry = geometry
        geometryJson = Gson().toJson(geometry)
    }

}
