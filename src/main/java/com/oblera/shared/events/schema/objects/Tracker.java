/*
 * No fields of its own; the inherited constructor sets @type to "Tracker".
 */
package com.oblera.shared.events.schema.objects;

public class Tracker extends SchemaObjectWithType {
}
