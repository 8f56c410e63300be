/*
 * Carries the new alarm on/off state posted on EventBus when the alarm switch changes.
 */
package com.galsatro.ch4ux.events

class AlarmEnableEvent(val enable: Boolean) {
}
