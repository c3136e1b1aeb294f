/*
 * No fields of its own; the inherited constructor sets @type to "Organization".
 */
package com.oblera.shared.events.schema.objects;

public class Organization extends SchemaObjectWithType {
}
