/*
 * Base for typed objects whose `@id` sdrn is computed once in the constructor from client id,
 * content type and key.
 */
package com.oblera.shared.events.schema.objects;

import com.google.gson.annotations.SerializedName;

public abstract class SchemaObjectWithId extends SchemaObjectWithType {

    @SerializedName("@id")
    public String            id;


    /**
     * Defaults the content type, so client "abc" and key "42" give "sdrn:abc:content:42".
     */
    public SchemaObjectWithId(final String clientId, final String key) {
        this(clientId, "content", key);
    }

    public SchemaObjectWithId(final String clientId, final String contentType, final String key) {
        id = buildSdrnId(clientId, contentType, key);
    }

}
