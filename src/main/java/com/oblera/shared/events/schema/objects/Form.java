/*
 * No fields of its own; the inherited constructor sets @type to "Form".
 */
package com.oblera.shared.events.schema.objects;

public class Form extends SchemaObjectWithType {
}
