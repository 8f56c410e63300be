/*
 * Read access that returns every stored plot entity as a list.
 */
package com.galsatro.mapkit.plot

interface PlotDao {

    fun findAllPlot(): List<PlotEntity>

}
