/*
 * Adds nothing; its @type comes out as "Application" from the class name.
 */
package com.oblera.shared.events.schema.objects;

public class Application extends SchemaObjectWithType {
}
