/*
 * Within this package the name System means this class, not java.lang.System. Its @type is
 * "System".
 */
package com.oblera.shared.events.schema.objects;

public class System extends SchemaObjectWithType {
}
