/*
 * Base mission item that holds only the type string, which is "SimpleItem" unless a subclass
 * constructor overrides it.
 */
package com.galsatro.drone.mission.persistence.bean.plan;

public class QGCMissionItem {

    private String type = "SimpleItem";

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
