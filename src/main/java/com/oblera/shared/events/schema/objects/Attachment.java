/*
 * No fields of its own; the inherited constructor sets @type to "Attachment".
 */
package com.oblera.shared.events.schema.objects;

public class Attachment extends SchemaObjectWithType {
}
