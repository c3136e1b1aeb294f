/*
 * Gson deserializer that turns the identity service's JSON answer into an IdentityResponse. The
 * nested ppIds object is handed to whatever deserializer the context has for PpIdValues.
 */
package com.oblera.pulse.tracker.internal.network.converter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.oblera.pulse.tracker.advertising.PpIdValues;
import com.oblera.pulse.tracker.internal.identity.manager.IdentityResponse;

import java.lang.reflect.Type;

/**
 * Reads the identity service's answer: {"environmentId", "jwe", "doTracking", "ppIds",
 * "refreshAfter"}. A missing doTracking counts as true.
 */
public class IdentityResponseConverter implements JsonDeserializer<IdentityResponse> {

    @Override
    public IdentityResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // An answer that is not an object fails the whole parse instead of yielding an empty
        // response.
        if (!json.isJsonObject()) {
            throw new JsonParseException("Identity response is not an object");
        }
        JsonObject object = json.getAsJsonObject();
        JsonElement doTracking = object.get("doTracking");
        JsonElement ppIds = object.get("ppIds");
        return new IdentityResponse(
                PpIdValuesConverter.string(object, "environmentId"),
                PpIdValuesConverter.string(object, "jwe"),
                doTracking == null || doTracking.isJsonNull() || doTracking.getAsBoolean(),
                ppIds == null ? null : context.<PpIdValues>deserialize(ppIds, PpIdValues.class),
                PpIdValuesConverter.string(object, "refreshAfter"));
    }
}
