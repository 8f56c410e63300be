package com.galsatro.drone.commom

/**
 * Base callback interface class.
 */
interface BaseCallback
