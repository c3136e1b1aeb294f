/*
 * Adds nothing; its @type comes out as "PostalAddress" from the class name.
 */
package com.oblera.shared.events.schema.objects;

public class PostalAddress extends SchemaObjectWithType {
}
