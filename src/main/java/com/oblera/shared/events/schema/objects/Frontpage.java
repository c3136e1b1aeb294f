/*
 * Adds nothing; its @type comes out as "Frontpage" from the class name.
 */
package com.oblera.shared.events.schema.objects;

public class Frontpage extends SchemaObjectWithType {
}
