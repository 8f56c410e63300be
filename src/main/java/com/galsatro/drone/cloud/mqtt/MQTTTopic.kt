/*
 * Holds MQTT topic format strings, each with one %s slot under thing/product/ for the caller to
 * fill.
 */
package com.galsatro.drone.cloud.mqtt

object MQTTTopic {
    const val Property = "thing/product/%s/osd"

    const val Requests = "thing/product/%s/request"

    const val Services = "thing/product/%s/services"

    const val Events = "thing/product/%s/events"

    const val Mavlink = "thing/product/%s/mavlink"

}
