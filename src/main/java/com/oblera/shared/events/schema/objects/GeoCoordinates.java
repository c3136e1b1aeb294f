/*
 * Holds no coordinate fields; only @type "GeoCoordinates" is set, by the inherited constructor.
 */
package com.oblera.shared.events.schema.objects;

public class GeoCoordinates extends SchemaObjectWithType {
}
