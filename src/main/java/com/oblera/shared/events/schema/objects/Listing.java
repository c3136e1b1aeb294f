/*
 * Adds nothing; its @type comes out as "Listing" from the class name.
 */
package com.oblera.shared.events.schema.objects;

public class Listing extends SchemaObjectWithType {
}
