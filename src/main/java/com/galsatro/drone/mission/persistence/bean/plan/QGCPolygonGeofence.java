package com.galsatro.drone.mission.persistence.bean.plan;

import java.util.ArrayList;

public class QGCPolygonGeofence {

    private boolean inclusion = true;
    /**
     * The vertices as [latitude, longitude] pairs; null by default, so it is omitted when unset.
     */
    private ArrayList<ArrayList<Double>> polygon;
    private int version = 1;

}
