/*
 * getClass() reads the runtime class, so new Account() gets "Account" and renaming a subclass
 * changes its @type. The field is public and may be overwritten after construction.
 */
package com.oblera.shared.events.schema.objects;

import com.google.gson.annotations.SerializedName;

public abstract class SchemaObjectWithType extends SchemaObjectWithoutType {

    /**
     * Defaults to the simple class name, the same label SDKGson registers the class under.
     */
    @SerializedName("@type")
    public String atType;

    public SchemaObjectWithType() {
        atType = getClass().getSimpleName();
    }
}
