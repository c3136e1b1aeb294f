/*
 * Adds nothing; its @type comes out as "BusinessTransaction" from the class name.
 */
package com.oblera.shared.events.schema.objects;

public class BusinessTransaction extends SchemaObjectWithType {
}
