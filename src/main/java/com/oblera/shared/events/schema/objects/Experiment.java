/*
 * The @type is "Experiment"; id and variant are plain public fields, null until set.
 */
package com.oblera.shared.events.schema.objects;

public class Experiment extends SchemaObjectWithType {
    public String            id;
    public String            variant;
}
