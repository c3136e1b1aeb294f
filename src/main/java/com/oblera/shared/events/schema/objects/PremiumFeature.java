/*
 * No fields of its own; the inherited constructor sets @type to "PremiumFeature".
 */
package com.oblera.shared.events.schema.objects;

public class PremiumFeature extends SchemaObjectWithType {
}
