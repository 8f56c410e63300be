/*
 * Gson deserializer that picks the concrete QGCMissionItem subclass from a mission item's JSON
 * type fields. A plain Gson built here does the actual parsing with default reflection, so parsing
 * the chosen class does not re-enter this method.
 */
package com.galsatro.drone.mission.persistence.bean.plan;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class MissionItemDeserializer implements JsonDeserializer<QGCMissionItem> {
    private final Gson gson = new Gson();
    private Map<String, Class<? extends QGCMissionItem>> typeMap;

    public MissionItemDeserializer() {
        typeMap = new HashMap<>();
        typeMap.put("SimpleItem", QGCSimpleMissionItem.class);
        typeMap.put("survey", QGCSurveyComplexMissionItem.class);
        typeMap.put("CorridorScan", QGCCorridorScanComplexMissionItem.class);
        typeMap.put("vtolLandingPattern", QGCVtolLandingPatternMissionItem.class);
    }

    @Override
    public QGCMissionItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // 根据类型字段将JSON反序列化为相应的类型
        JsonObject jsonObject = json.getAsJsonObject();
        String type;
        // A "type" of "SimpleItem" is itself the lookup key. Any other type uses
        // "complexItemType", and if that member is missing, get returns null and getAsString
        // throws.
        if ("SimpleItem".equals(jsonObject.get("type").getAsString())) {
            type = jsonObject.get("type").getAsString();
        } else {
            type = jsonObject.get("complexItemType").getAsString();
        }

        // For example, "survey" maps to QGCSurveyComplexMissionItem. An unmapped value falls back
        // to QGCComplexMissionItem, which keeps only the type fields.
        Class<? extends QGCMissionItem> specificClass = Objects.requireNonNullElse(typeMap.get(type),
                QGCComplexMissionItem.class);
        return gson.fromJson(json, specificClass);
    }
}
