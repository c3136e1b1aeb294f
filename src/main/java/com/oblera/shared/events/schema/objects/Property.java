/*
 * Adds nothing; its @type comes out as "Property" from the class name.
 */
package com.oblera.shared.events.schema.objects;

public class Property extends SchemaObjectWithType {
}
