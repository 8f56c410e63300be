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
        set(value) {
            field = value
            parseGeometry()
        }

    var geometryJson: String? = null
        set(value) {
            field = value
            parseGeometry()
        }

    var color: Int = 0

    var geometry: Geometry? = null
        /**
         * Set by updateGeometry, or parsed from geometryJson by plotType whenever either is set,
         * which keeps it in step with geometryJson.
         */
        private set

    private fun parseGeometry() {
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
            // A parse failure is only printed, and geometry is left as it was.
            e.printStackTrace()
        }

    }


    /**
     * Sets the object and its JSON together so the two stay consistent.
     */
    fun updateGeometry(geometry: Geometry) {
        geometryJson = Gson().toJson(geometry)
        this.geometry = geometry
    }

}
