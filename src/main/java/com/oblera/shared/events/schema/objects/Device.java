/*
 * Adds nothing; its @type comes out as "Device" from the class name.
 */
package com.oblera.shared.events.schema.objects;

public class Device extends SchemaObjectWithType {
}
