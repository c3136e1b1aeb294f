/*
 * No fields of its own; the inherited constructor sets @type to "Discount".
 */
package com.oblera.shared.events.schema.objects;

public class Discount extends SchemaObjectWithType {
}
