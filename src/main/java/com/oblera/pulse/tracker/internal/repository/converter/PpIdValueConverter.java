/*
 * Room type converter that stores PpIdValues as JSON text through Gson and reads it back, mapping
 * null to null both ways.
 */
package com.oblera.pulse.tracker.internal.repository.converter;

import androidx.annotation.Nullable;
import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.oblera.pulse.tracker.advertising.PpIdValues;

/**
 * Stores the PPID values of an identity as JSON text.
 */
public class PpIdValueConverter {
    private final Gson gson = new Gson();

    @TypeConverter
    @Nullable
    public String fromPpIdValueToJson(@Nullable PpIdValues ppIdValues) {
        return ppIdValues == null ? null : gson.toJson(ppIdValues);
    }

    @TypeConverter
    @Nullable
    public PpIdValues toPpIdValuesFromJson(@Nullable String json) {
        // Gson matches JSON keys to PpIdValues field names. A renamed field would read as null
        // from rows stored before the rename.
        return json == null ? null : gson.fromJson(json, PpIdValues.class);
    }
}
