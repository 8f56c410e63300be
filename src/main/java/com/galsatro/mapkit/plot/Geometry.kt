/*
 * Empty marker interface that every plot shape class here implements.
 */
package com.galsatro.mapkit.plot

interface Geometry {
}
