/*
 * Adds nothing; its @type comes out as "Page" from the class name.
 */
package com.oblera.shared.events.schema.objects;

public class Page extends SchemaObjectWithType {
}
