/*
 * Generic single-method callback receiving one new value of type T.
 */
package com.galsatro.drone.fc.listeners

 interface ValueChangeListener<T> {
    fun onChange(value: T)
}
