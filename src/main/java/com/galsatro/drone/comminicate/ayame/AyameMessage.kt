/*
 * Base message whose type field AyameClient reads first to choose a handler.
 */
package com.galsatro.drone.comminicate.ayame

open class AyameMessage(var type:String = ""){

}
