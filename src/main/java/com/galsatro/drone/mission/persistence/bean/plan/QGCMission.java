/*
 * Mission section of a plan: speed, firmware, vehicle and altitude-mode settings as plain ints, a
 * planned home position, and the ordered list of mission items. Items are declared as the base
 * QGCMissionItem, so reading them back as subclasses depends on a deserializer such as
 * MissionItemDeserializer being registered with the Gson instance used.
 */
package com.galsatro.drone.mission.persistence.bean.plan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class QGCMission {

    private int cruiseSpeed = 10;
    /**
     * firmwareType, vehicleType and the other numeric settings are stored as given, with no range
     * checks.
     */
    private int firmwareType = 12;
    private int globalPlanAltitudeMode = 1;
    private int hoverSpeed = 10;
    private int vehicleType = 20;
    private int version = 2;

    /**
     * Three zeros copied into an ArrayList, because the list from Arrays.asList cannot grow or
     * shrink and this one can.
     */
    private ArrayList<Double> plannedHomePosition = new ArrayList<>(Arrays.asList(0.0, 0.0, 0.0));
    /**
     * LinkedList is only the default; setItems takes any List, and Gson fills a List field with an
     * ArrayList when it reads one.
     */
    private List<QGCMissionItem> items = new LinkedList<>();

    public int getCruiseSpeed() {
        return cruiseSpeed;
    }

    public void setCruiseSpeed(int cruiseSpeed) {
        this.cruiseSpeed = cruiseSpeed;
    }

    public int getFirmwareType() {
        return firmwareType;
    }

    public void setFirmwareType(int firmwareType) {
        this.firmwareType = firmwareType;
    }

    public int getGlobalPlanAltitudeMode() {
        return globalPlanAltitudeMode;
    }

    public void setGlobalPlanAltitudeMode(int globalPlanAltitudeMode) {
        this.globalPlanAltitudeMode = globalPlanAltitudeMode;
    }

    public int getHoverSpeed() {
        return hoverSpeed;
    }

    public void setHoverSpeed(int hoverSpeed) {
        this.hoverSpeed = hoverSpeed;
    }

    public int getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(int vehicleType) {
        this.vehicleType = vehicleType;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public ArrayList<Double> getPlannedHomePosition() {
        return plannedHomePosition;
    }

    public void setPlannedHomePosition(ArrayList<Double> plannedHomePosition) {
        this.plannedHomePosition = plannedHomePosition;
    }

    /**
     * Returns the stored list itself, so changes made by callers show up in this mission.
     */
    public List<QGCMissionItem> getItems() {
        return items;
    }

    public void setItems(List<QGCMissionItem> items) {
        this.items = items;
    }
}
