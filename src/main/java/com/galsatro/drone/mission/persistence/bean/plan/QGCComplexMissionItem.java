/*
 * Base for complex items: the constructor sets type to "ComplexItem", and complexItemType,
 * "survey" by default, is the key MissionItemDeserializer looks up.
 */
package com.galsatro.drone.mission.persistence.bean.plan;

public class QGCComplexMissionItem extends QGCMissionItem {

    private String complexItemType = "survey";

    public QGCComplexMissionItem() {
        setType("ComplexItem");
    }

    public String getComplexItemType() {
        return complexItemType;
    }

    public void setComplexItemType(String complexItemType) {
        this.complexItemType = complexItemType;
    }
}
