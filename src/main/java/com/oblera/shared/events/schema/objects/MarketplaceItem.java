/*
 * No fields of its own; the inherited constructor sets @type to "MarketplaceItem".
 */
package com.oblera.shared.events.schema.objects;

public class MarketplaceItem extends SchemaObjectWithType {
}
