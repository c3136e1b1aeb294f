/*
 * No fields of its own; the inherited constructor sets @type to "Payment".
 */
package com.oblera.shared.events.schema.objects;

public class Payment extends SchemaObjectWithType {
}
