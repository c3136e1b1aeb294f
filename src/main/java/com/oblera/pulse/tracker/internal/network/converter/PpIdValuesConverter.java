/*
 * Gson deserializer for the per-vendor PPID pairs. It also provides the null-tolerant string
 * reader that IdentityResponseConverter uses.
 */
package com.oblera.pulse.tracker.internal.network.converter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.oblera.pulse.tracker.advertising.PpIdValues;

import java.lang.reflect.Type;

/**
 * Reads the identity service's "ppIds" object: {"xandr": {"ppId1": .., "ppId2": ..}, "adform": ..,
 * "delta": ..}; a missing vendor stays null.
 */
public class PpIdValuesConverter implements JsonDeserializer<PpIdValues> {

    @Override
    public PpIdValues deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // Unlike IdentityResponseConverter, a value that is not an object yields null rather than
        // an error, so a malformed ppIds does not fail the whole identity answer.
        if (!json.isJsonObject()) {
            return null;
        }
        JsonObject object = json.getAsJsonObject();
        return new PpIdValues(vendor(object, "xandr"), vendor(object, "adform"), vendor(object, "delta"));
    }

    private static PpIdValues.VendorPpIds vendor(JsonObject object, String name) {
        JsonElement element = object.get(name);
        // A vendor that is absent or not an object becomes null. Inside a vendor that is present,
        // each ppId can still be null.
        if (element == null || !element.isJsonObject()) {
            return null;
        }
        JsonObject vendor = element.getAsJsonObject();
        return new PpIdValues.VendorPpIds(string(vendor, "ppId1"), string(vendor, "ppId2"));
    }

    static String string(JsonObject object, String name) {
        JsonElement element = object.get(name);
        // Absent keys and JSON null both give null. Numbers and booleans come back as their text,
        // while a nested object makes getAsString throw.
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
