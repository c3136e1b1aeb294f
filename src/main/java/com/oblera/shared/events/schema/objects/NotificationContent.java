/*
 * Adds nothing; its @type comes out as "NotificationContent" from the class name.
 */
package com.oblera.shared.events.schema.objects;

public class NotificationContent extends SchemaObjectWithType {
}
