/*
 * Root object of a plan: file type and ground station strings, the mission, geofence and rally
 * point sections, a version, and heqMission. The three sections are created eagerly, so an empty
 * plan still serializes each of them. heqMission stays null until it is set, so Gson leaves it out
 * by default.
 */
package com.galsatro.drone.mission.persistence.bean.plan;

public class QGCPlan {

    /**
     * Both strings are written as they are, and nothing here checks them when a plan is read.
     */
    private String fileType = "Plan";
    private String groundStation = "HEQ";
    private QGCMission mission = new QGCMission();//QGC飞行任务
    private QGCGeoFence geoFence = new QGCGeoFence();//QGC地理围栏
    private QGCRallyPoints rallyPoints = new QGCRallyPoints();//QGC集结点
    private int version = 1;//版本号

    private HEQMission heqMission;//飞行计划的相关数据

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getGroundStation() {
        return groundStation;
    }

    public void setGroundStation(String groundStation) {
        this.groundStation = groundStation;
    }

    public QGCMission getMission() {
        return mission;
    }

    public void setMission(QGCMission mission) {
        this.mission = mission;
    }

    public QGCGeoFence getGeoFence() {
        return geoFence;
    }

    public void setGeoFence(QGCGeoFence geoFence) {
        this.geoFence = geoFence;
    }

    public QGCRallyPoints getRallyPoints() {
        return rallyPoints;
    }

    public void setRallyPoints(QGCRallyPoints rallyPoints) {
        this.rallyPoints = rallyPoints;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public HEQMission getHeqMission() {
        return heqMission;
    }

    public void setHeqMission(HEQMission heqMission) {
        this.heqMission = heqMission;
    }
}
