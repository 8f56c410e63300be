package com.galsatro.drone.mission.persistence.bean.plan;

import java.util.ArrayList;

/**
 * Rally points section of a plan file; written empty, as no rally points are planned here.
 */
public class QGCRallyPoints {
    private int version = 2;
    private ArrayList<ArrayList<Double>> points = new ArrayList<ArrayList<Double>>();
}
