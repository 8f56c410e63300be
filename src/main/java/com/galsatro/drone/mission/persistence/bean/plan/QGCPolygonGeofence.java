package com.galsatro.drone.mission.persistence.bean.plan;

import java.util.ArrayList;

public class QGCPolygonGeofence {

    private boolean inclusion = true;
    /**
     * A flat list of Doubles that is null by default, so it is omitted when unset.
     */
    private ArrayList<Double> polygon;
    private int version = 1;

}
