/*
 * Adds nothing; its @type comes out as "MarketplaceCategory" from the class name.
 */
package com.oblera.shared.events.schema.objects;

public class MarketplaceCategory extends SchemaObjectWithType {
}
