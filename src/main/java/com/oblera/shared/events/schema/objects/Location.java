/*
 * No fields of its own; the inherited constructor sets @type to "Location".
 */
package com.oblera.shared.events.schema.objects;

public class Location extends SchemaObjectWithType {
}
