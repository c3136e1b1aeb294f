/*
 * No fields of its own; the inherited constructor sets @type to "Job".
 */
package com.oblera.shared.events.schema.objects;

public class Job extends SchemaObjectWithType {
}
