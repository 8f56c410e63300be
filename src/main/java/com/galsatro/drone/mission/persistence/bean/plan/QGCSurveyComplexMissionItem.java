/*
 * Survey item that holds a polygon, an angle, an entry location, an alternate-transect flag,
 * version 4 and optional transect settings. Its constructor sets type to "ComplexItem" and
 * complexItemType to "survey", the key MissionItemDeserializer maps back to this class.
 */
package com.galsatro.drone.mission.persistence.bean.plan;

import java.util.ArrayList;

public class QGCSurveyComplexMissionItem extends QGCComplexMissionItem {

    private int version = 4;
    /**
     * The angle and the entry location are ints, so a fractional JSON value such as 45.5 fails to
     * parse.
     */
    private int angle = 0;
    private int entryLocation = 0;
    private boolean flyAlternateTransects = false;
    /**
     * Null by default, so an unset polygon is left out of the output, unlike the corridor
     * polyline, which defaults to [].
     */
    private ArrayList<ArrayList<Double>> polygon = null;
    /**
     * Null until set, so Gson leaves the key out by default.
     */
    private QGCTransectStyleComplexItem TransectStyleComplexItem = null;


    public QGCSurveyComplexMissionItem() {
        setType("ComplexItem");
        setComplexItemType("survey");
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public int getEntryLocation() {
        return entryLocation;
    }

    public void setEntryLocation(int entryLocation) {
        this.entryLocation = entryLocation;
    }

    public boolean isFlyAlternateTransects() {
        return flyAlternateTransects;
    }

    public void setFlyAlternateTransects(boolean flyAlternateTransects) {
        this.flyAlternateTransects = flyAlternateTransects;
    }

    /**
     * Returns the stored list itself, or null if none was set.
     */
    public ArrayList<ArrayList<Double>> getPolygon() {
        return polygon;
    }

    public void setPolygon(ArrayList<ArrayList<Double>> polygon) {
        this.polygon = polygon;
    }

    public QGCTransectStyleComplexItem getTransectStyleComplexItem() {
        return TransectStyleComplexItem;
    }

    public void setTransectStyleComplexItem(QGCTransectStyleComplexItem transectStyleComplexItem) {
        TransectStyleComplexItem = transectStyleComplexItem;
    }
}
