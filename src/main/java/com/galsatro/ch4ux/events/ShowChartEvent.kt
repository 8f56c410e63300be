/*
 * Carries the chart visibility flag posted on EventBus by the settings switch.
 */
package com.galsatro.ch4ux.events

class ShowChartEvent(val show:Boolean) {
}
