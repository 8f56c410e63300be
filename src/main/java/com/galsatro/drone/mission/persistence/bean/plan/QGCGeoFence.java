/*
 * Geofence section: version 2, and circle and polygon lists that start empty, so both serialize as
 * [].
 */
package com.galsatro.drone.mission.persistence.bean.plan;

import java.util.ArrayList;

public class QGCGeoFence {
    private int version = 2;
    private ArrayList<QGCCircleGeofence> circles = new ArrayList<QGCCircleGeofence>();
    private ArrayList<QGCPolygonGeofence> polygons = new ArrayList<QGCPolygonGeofence>();


}
