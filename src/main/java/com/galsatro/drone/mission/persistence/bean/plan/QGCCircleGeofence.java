/*
 * Wraps one circle with an inclusion flag that is true by default, and version 1.
 */
package com.galsatro.drone.mission.persistence.bean.plan;

public class QGCCircleGeofence {

    private QGCCircle circle;
    private boolean inclusion = true;
    private int version = 1;

}
