/*
 * The type passed up is always "video". customFields goes out under "spt:custom", and while it is
 * null Gson leaves it out by default.
 */
package com.oblera.shared.events.schema.objects;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class Video extends SchemaObjectWithId {
    @SerializedName("spt:custom")
    public Map<String, Object> customFields;

    public Video(final String clientId, final String videoId) {
        super(clientId, "video", videoId);
    }
}
