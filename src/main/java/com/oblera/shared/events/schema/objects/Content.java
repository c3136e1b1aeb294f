/*
 * No fields of its own; the inherited constructor sets @type to "Content".
 */
package com.oblera.shared.events.schema.objects;

public class Content extends SchemaObjectWithType {
}
