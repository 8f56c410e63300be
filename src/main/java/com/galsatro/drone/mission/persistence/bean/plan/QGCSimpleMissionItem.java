package com.galsatro.drone.mission.persistence.bean.plan;

import java.util.ArrayList;

/**
 * Plan-file simple item: one MAVLink mission item. params holds param1-4, then latitude, longitude
 * and altitude in degrees and metres; an empty slot is null.
 */
public class QGCSimpleMissionItem extends QGCMissionItem {

    private int command;
    private int frame;
    private int doJumpId;
    private boolean autoContinue = true;
    private int Altitude;
    private ArrayList<Float> params = new Params();

    /**
     * Setting a slot past the end fills the gap with nulls, so a new item can set latitude first.
     */
    static class Params extends ArrayList<Float> {
        @Override
        public Float set(int index, Float element) {
            while (size() <= index) add(null);
            return super.set(index, element);
        }
    }

    public int getCommand() {
        return command;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    public int getFrame() {
        return frame;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }

    public int getDoJumpId() {
        return doJumpId;
    }

    public void setDoJumpId(int doJumpId) {
        this.doJumpId = doJumpId;
    }

    public boolean isAutoContinue() {
        return autoContinue;
    }

    public boolean getAutoContinue() {
        return autoContinue;
    }

    public void setAutoContinue(boolean autoContinue) {
        this.autoContinue = autoContinue;
    }

    public int getAltitude() {
        return Altitude;
    }

    public void setAltitude(int altitude) {
        this.Altitude = altitude;
    }

    public ArrayList<Float> getParams() {
        return params;
    }

    public void setParams(ArrayList<Float> params) {
        this.params = params;
    }
}
