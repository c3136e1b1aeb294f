package com.oblera.shared.events.schema.objects;

import com.google.gson.annotations.SerializedName;

import javax.validation.constraints.Pattern;

public class Actor extends SchemaObjectWithoutType {
    /** Schibsteds user-id. */
    @SerializedName("spt:userId")
    public String            sptUserId;
    @SerializedName("@id")
    @Pattern(regexp = "^sdrn:([^:]+):(user):(.*)$")
    public String            id;

    /**
     * @param clientId Client id.
     * @param userId Key to identify object in client's system.
     */
    public Actor(final String clientId, final String userId) {
        // If either argument is null, id stays null and no validation runs, so nothing is thrown
        // here.
        if (userId == null || clientId == null)
            return;
        // A userId that starts with "sdrn:" or "urn:" throws IllegalArgumentException.
        id = buildSdrnId(clientId, "user", userId);
    }
}
