/*
 * No fields of its own; the inherited constructor sets @type to "NetworkConnectivity".
 */
package com.oblera.shared.events.schema.objects;

public class NetworkConnectivity extends SchemaObjectWithType {
}
