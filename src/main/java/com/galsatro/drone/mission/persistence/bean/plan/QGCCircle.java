/*
 * Holds a circle's center coordinate list, null by default, and a radius of 1000.
 */
package com.galsatro.drone.mission.persistence.bean.plan;

import java.util.ArrayList;

public class QGCCircle {
    private ArrayList<Double> center = null;
    private double radius = 1000;
}
