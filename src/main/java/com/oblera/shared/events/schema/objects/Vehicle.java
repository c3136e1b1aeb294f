/*
 * No fields of its own; the inherited constructor sets @type to "Vehicle".
 */
package com.oblera.shared.events.schema.objects;

public class Vehicle extends SchemaObjectWithType {
}
