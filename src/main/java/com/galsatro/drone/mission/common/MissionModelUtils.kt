/*
 * Declares an empty class with no properties or methods.
 */
package com.galsatro.drone.mission.common

class MissionModelUtils
