/*
 * The type passed up is always "uielement", and uiType records which kind of element it is. The
 * constructor leaves elementType unset, and customFields is written under the key "spt:custom".
 * Gson writes uiType as the constant's name.
 */
package com.oblera.shared.events.schema.objects;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class UIElement extends SchemaObjectWithId {
    public UIType            uiType;
    public String            elementType;
    public String            name;
    @SerializedName("spt:custom")
    public Map<String, Object> customFields;

    public UIElement(final String clientId, final UIType uiType, final String id, final String name) {
        super(clientId, "uielement", id);
        this.uiType = uiType;
        this.name = name;
    }

    public enum UIType {
        Content, Article, Product
    }
}
