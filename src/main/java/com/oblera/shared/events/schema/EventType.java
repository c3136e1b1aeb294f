/*
 * Holds just View and Engagement; renaming a constant changes the @type written.
 */
package com.oblera.shared.events.schema;

/**
 * The @type of a tracker event; the constant name is written as is.
 */
public enum EventType {
    View, Engagement
}
