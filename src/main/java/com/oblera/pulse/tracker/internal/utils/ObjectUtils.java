/*
 * Returns its argument unchanged so it can wrap an expression inline. A null argument throws a
 * NullPointerException with no message.
 */
package com.oblera.pulse.tracker.internal.utils;

public final class ObjectUtils {

    private ObjectUtils() {
    }

    public static <T> T requireNonNull(T object) {
        if (object == null) {
            throw new NullPointerException();
        }
        return object;
    }
}
