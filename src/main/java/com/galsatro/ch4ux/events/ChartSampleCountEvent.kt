/*
 * Event object carrying a chart sample count as a plain integer.
 */
package com.galsatro.ch4ux.events

class ChartSampleCountEvent(val count : Int) {
}
