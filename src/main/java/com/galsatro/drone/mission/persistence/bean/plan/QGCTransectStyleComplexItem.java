/*
 * Transect settings nested in survey and corridor scan items: behavior flags, turnaround distance,
 * version, camera calculation, generated simple items and visual transect points. The lists and
 * CameraCalc start as non-null objects, so an untouched instance still serializes each of them.
 * Gson uses the capitalized field names as JSON keys.
 */
package com.galsatro.drone.mission.persistence.bean.plan;

import java.util.ArrayList;

public class QGCTransectStyleComplexItem {

    private boolean CameraTriggerInTurnAround = false;
    private boolean FollowTerrain = false;
    private boolean HoverAndCapture = false;
    /**
     * The declared element type is QGCSimpleMissionItem, so Gson reads each element as that class.
     */
    private ArrayList<QGCSimpleMissionItem> Items = new ArrayList<QGCSimpleMissionItem>();
    private boolean Refly90Degrees = false;
    /**
     * An int, so a fractional distance in JSON fails to parse, while 10.0 reads as 10.
     */
    private int TurnAroundDistance = 10;
    private int version = 1;
    /**
     * Starts with QGCCameraCalc's own defaults, so the camera values are present even if the
     * caller never sets them.
     */
    private QGCCameraCalc CameraCalc = new QGCCameraCalc();
    /**
     * Each inner list is one point; the list starts empty and is written as [] until filled.
     */
    private ArrayList<ArrayList<Double>> VisualTransectPoints = new ArrayList<ArrayList<Double>>();

    public boolean isCameraTriggerInTurnAround() {
        return CameraTriggerInTurnAround;
    }

    public void setCameraTriggerInTurnAround(boolean cameraTriggerInTurnAround) {
        CameraTriggerInTurnAround = cameraTriggerInTurnAround;
    }

    public boolean isFollowTerrain() {
        return FollowTerrain;
    }

    public void setFollowTerrain(boolean followTerrain) {
        FollowTerrain = followTerrain;
    }

    public boolean isHoverAndCapture() {
        return HoverAndCapture;
    }

    public void setHoverAndCapture(boolean hoverAndCapture) {
        HoverAndCapture = hoverAndCapture;
    }

    public boolean isRefly90Degrees() {
        return Refly90Degrees;
    }

    public void setRefly90Degrees(boolean refly90Degrees) {
        Refly90Degrees = refly90Degrees;
    }

    public int getTurnAroundDistance() {
        return TurnAroundDistance;
    }

    public void setTurnAroundDistance(int turnAroundDistance) {
        TurnAroundDistance = turnAroundDistance;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public QGCCameraCalc getCameraCalc() {
        return CameraCalc;
    }

    /**
     * Returns the stored list itself, so changes made by callers show up in this object.
     */
    public ArrayList<QGCSimpleMissionItem> getItems() {
        return Items;
    }

    public void setItems(ArrayList<QGCSimpleMissionItem> items) {
        Items = items;
    }

    public void setCameraCalc(QGCCameraCalc cameraCalc) {
        CameraCalc = cameraCalc;
    }

    public ArrayList<ArrayList<Double>> getVisualTransectPoints() {
        return VisualTransectPoints;
    }

    public void setVisualTransectPoints(ArrayList<ArrayList<Double>> visualTransectPoints) {
        VisualTransectPoints = visualTransectPoints;
    }
}
