/*
 * Adds nothing; its @type comes out as "Message" from the class name.
 */
package com.oblera.shared.events.schema.objects;

public class Message extends SchemaObjectWithType {
}
