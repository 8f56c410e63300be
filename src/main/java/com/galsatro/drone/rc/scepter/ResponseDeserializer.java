/*
 * Turns a scepter response JSON object into a BaseScepterResponse, choosing the payload class from
 * the command string. The command, target and direction strings are copied unchanged. The payload
 * object is passed back to Gson's context, which deserializes it into the class that matches the
 * command. The deserializer keeps no state between calls.
 */
package com.galsatro.drone.rc.scepter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class ResponseDeserializer implements JsonDeserializer<BaseScepterResponse> {
    @Override
    public BaseScepterResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        // All three keys must be present: JsonObject.get returns null for a missing key, and
        // calling getAsString on that null throws.
        String command = jsonObject.get("command").getAsString();
        String target = jsonObject.get("target").getAsString();
        String direction = jsonObject.get("direction").getAsString();

        JsonObject payloadJson = jsonObject.getAsJsonObject("payload");
        BaseScepterPayload payload = null;

        // A command outside these six cases leaves payload null, and the response is still built
        // with its other three fields.
        switch (command) {
            case "RC_STATUS_CALLBACK":
                payload = context.deserialize(payloadJson, RCStatusPayload.class);
                break;
            case "CHANNEL_INFO_CALLBACK":
                payload = context.deserialize(payloadJson, ChannelInfoPayload.class);
                break;
            case "VERSION_NOTIFY":
                payload = context.deserialize(payloadJson, VersionNotifyPayload.class);
                break;
            case "BAND_INFO_CALLBACK":
                payload = context.deserialize(payloadJson, BandInfoPayload.class);
                break;
            case "GET_STATUS_CALLBACK":
                payload = context.deserialize(payloadJson, StatusCallbackPayload.class);
                break;
            case "OPERATE_MODE":
                payload = context.deserialize(payloadJson, OperateModePayload.class);
                break;
        }
        BaseScepterResponse response = new BaseScepterResponse();
        response.setPayload(payload);
        response.setCommand(command);
        response.setTarget(target);
        response.setDirection(direction);
        return response;
    }
}
