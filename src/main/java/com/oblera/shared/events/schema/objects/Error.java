/*
 * Within this package the name Error means this class, not java.lang.Error. Its @type is "Error".
 */
package com.oblera.shared.events.schema.objects;

public class Error extends SchemaObjectWithType {
}
