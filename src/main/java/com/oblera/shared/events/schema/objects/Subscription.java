/*
 * No fields of its own; the inherited constructor sets @type to "Subscription".
 */
package com.oblera.shared.events.schema.objects;

public class Subscription extends SchemaObjectWithType {
}
