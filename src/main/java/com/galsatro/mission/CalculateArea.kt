package com.galsatro.mission

import com.galsatro.drone.utils.CoordinateUtil

/**
 * The area helper the mission screens call: the polygon area in square metres, as computed by
 * [CoordinateUtil.calculateArea].
 */
typealias CalculateArea = CoordinateUtil
