/*
 * Contract for a map plot component: plots are addressed by integer id, the add methods return the
 * new id, and PlotEvent carries the added, picked and modified callbacks.
 */
package com.galsatro.mapkit.plot

import com.galsatro.mapkit.mapkit.core.models.HEQLatLng

interface IPlotComponent {

    interface PlotEvent {
        fun onPlotAdded(plotId:Int)
        fun onPlotPick(plotId:Int)
        fun onPlotModified(plotId:Int)
    }

    fun setPlotMode(plotMode: PlotMode)
    fun pickPlot(plotId:Int)
    fun modifyPlot(plotEntity:PlotEntity)
    fun removePlot(plotId: Int)

    fun addPoint(heqLatLng: HEQLatLng):Int
    fun addCircle(heqLatLng: HEQLatLng):Int
}
