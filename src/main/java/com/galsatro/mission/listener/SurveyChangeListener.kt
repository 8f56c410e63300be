/*
 * Callbacks for survey edits: initialization, survey changes, and new take-off or loiter
 * coordinates.
 */
package com.galsatro.mission.listener

import com.galsatro.drone.commom.LocationCoordinate2D

interface SurveyChangeListener {
    fun onInitialized()
    fun onSurveyChange()
    fun onTakeOffChange(takeOff: LocationCoordinate2D)
    fun onLoiterChange(loiter: LocationCoordinate2D)
}
