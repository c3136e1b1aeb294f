/*
 * Adds nothing; its @type comes out as "TypedContent" from the class name.
 */
package com.oblera.shared.events.schema.objects;

public class TypedContent extends SchemaObjectWithType {
}
