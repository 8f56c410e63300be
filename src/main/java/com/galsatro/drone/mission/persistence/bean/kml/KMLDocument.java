/*
 * Declares an empty public class with no fields or methods.
 */
package com.galsatro.drone.mission.persistence.bean.kml;

public class KMLDocument {

}
