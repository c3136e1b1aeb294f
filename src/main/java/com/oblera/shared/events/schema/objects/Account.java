/*
 * No fields of its own; the inherited constructor sets @type to "Account".
 */
package com.oblera.shared.events.schema.objects;

public class Account extends SchemaObjectWithType {
}
