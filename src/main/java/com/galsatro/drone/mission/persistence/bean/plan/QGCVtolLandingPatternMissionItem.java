/*
 * Holds the settings of a VTOL landing pattern as a complex mission item in a plan, as plain
 * fields with getters and setters and no other logic. The constructor fixes the two type strings
 * kept by the parent class, so each new instance is already tagged as a vtolLandingPattern complex
 * item. The five flags start true and the loiter radius starts at 75. The two coordinate lists
 * start null and stay null until a setter assigns them.
 */
package com.galsatro.drone.mission.persistence.bean.plan;

import java.util.ArrayList;

public class QGCVtolLandingPatternMissionItem extends QGCComplexMissionItem {

    private boolean altitudesAreRelative = true;
    private boolean loiterClockwise = true;
    private boolean stopTakingPhotos = true;
    private boolean stopVideoPhotos = true;
    private boolean useLoiterToAlt = true;
    /**
     * Null until set. The getter returns this list object itself, so a caller that edits the
     * returned list edits this item, and any reader must allow for null.
     */
    private ArrayList<Double> landCoordinate = null;
    private ArrayList<Double> landingApproachCoordinate = null;
    private int loiterRadius = 75;

    /**
     * The parent constructor runs before the two type fields are set, so these two values take the
     * place of any that the parent constructor sets.
     */
    public QGCVtolLandingPatternMissionItem() {
        super();
        setType("ComplexItem");
        setComplexItemType("vtolLandingPattern");
    }

    public boolean isAltitudesAreRelative() {
        return altitudesAreRelative;
    }

    public void setAltitudesAreRelative(boolean altitudesAreRelative) {
        this.altitudesAreRelative = altitudesAreRelative;
    }

    public boolean isLoiterClockwise() {
        return loiterClockwise;
    }

    public void setLoiterClockwise(boolean loiterClockwise) {
        this.loiterClockwise = loiterClockwise;
    }

    public boolean isStopTakingPhotos() {
        return stopTakingPhotos;
    }

    public void setStopTakingPhotos(boolean stopTakingPhotos) {
        this.stopTakingPhotos = stopTakingPhotos;
    }

    public boolean isStopVideoPhotos() {
        return stopVideoPhotos;
    }

    public void setStopVideoPhotos(boolean stopVideoPhotos) {
        this.stopVideoPhotos = stopVideoPhotos;
    }

    public boolean isUseLoiterToAlt() {
        return useLoiterToAlt;
    }

    public void setUseLoiterToAlt(boolean useLoiterToAlt) {
        this.useLoiterToAlt = useLoiterToAlt;
    }

    public ArrayList<Double> getLandCoordinate() {
        return landCoordinate;
    }

    public void setLandCoordinate(ArrayList<Double> landCoordinate) {
        this.landCoordinate = landCoordinate;
    }

    public ArrayList<Double> getLandingApproachCoordinate() {
        return landingApproachCoordinate;
    }

    public void setLandingApproachCoordinate(ArrayList<Double> landingApproachCoordinate) {
        this.landingApproachCoordinate = landingApproachCoordinate;
    }

    public int getLoiterRadius() {
        return loiterRadius;
    }

    public void setLoiterRadius(int loiterRadius) {
        this.loiterRadius = loiterRadius;
    }
}
