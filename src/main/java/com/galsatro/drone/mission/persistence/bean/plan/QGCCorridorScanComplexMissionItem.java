/*
 * Corridor scan item that holds a polyline, a corridor width, an entry point and optional transect
 * settings. Its constructor sets type to "ComplexItem" and complexItemType to "CorridorScan", the
 * pair MissionItemDeserializer uses to map the JSON back to this class.
 */
package com.galsatro.drone.mission.persistence.bean.plan;

import java.util.ArrayList;

public class QGCCorridorScanComplexMissionItem extends QGCComplexMissionItem {
    private int version = 2;
    /**
     * An int, so a fractional width in JSON such as 50.5 fails to parse, while 50.0 reads as 50.
     */
    private int CorridorWidth = 50;
    private int EntryPoint = 0;//进入点，
    /**
     * Starts as an empty list rather than null, so an unset polyline is written as [] instead of
     * being left out.
     */
    private ArrayList<ArrayList<Double>> polyline = new ArrayList<ArrayList<Double>>();
    /**
     * Null until set, so Gson leaves the key out of the output by default.
     */
    private QGCTransectStyleComplexItem TransectStyleComplexItem = null;

    public QGCCorridorScanComplexMissionItem() {
        setType("ComplexItem");
        setComplexItemType("CorridorScan");
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getCorridorWidth() {
        return CorridorWidth;
    }

    public void setCorridorWidth(int corridorWidth) {
        CorridorWidth = corridorWidth;
    }

    public int getEntryPoint() {
        return EntryPoint;
    }

    public void setEntryPoint(int entryPoint) {
        EntryPoint = entryPoint;
    }

    public ArrayList<ArrayList<Double>> getPolyline() {
        return polyline;
    }

    public void setPolyline(ArrayList<ArrayList<Double>> polyline) {
        this.polyline = polyline;
    }

    public QGCTransectStyleComplexItem getTransectStyleComplexItem() {
        return TransectStyleComplexItem;
    }

    public void setTransectStyleComplexItem(QGCTransectStyleComplexItem transectStyleComplexItem) {
        TransectStyleComplexItem = transectStyleComplexItem;
    }
}
