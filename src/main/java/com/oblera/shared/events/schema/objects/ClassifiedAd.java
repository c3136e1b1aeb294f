/*
 * No fields of its own; the inherited constructor sets @type to "ClassifiedAd".
 */
package com.oblera.shared.events.schema.objects;

public class ClassifiedAd extends SchemaObjectWithType {
}
