/*
 * No fields of its own; the inherited constructor sets @type to "RatingResult".
 */
package com.oblera.shared.events.schema.objects;

public class RatingResult extends SchemaObjectWithType {
}
