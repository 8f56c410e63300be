/*
 * The four shape kinds that PlotEntity maps to geometry classes when parsing.
 */
package com.galsatro.mapkit.plot

enum class PlotType {
    POINT,
    LINE,
    POLYGON,
    CIRCLE
}
