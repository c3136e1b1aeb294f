/*
 * Adds nothing; its @type comes out as "Confirmation" from the class name.
 */
package com.oblera.shared.events.schema.objects;

public class Confirmation extends SchemaObjectWithType {
}
