/*
 * These checks never throw. A failed condition writes its message at error level under the tag
 * "PULSE", and assertNotNull and assertEquals both reduce to assertTrue, so that is the single
 * place that reports. The caller builds the message even when the check passes.
 */
package com.oblera.pulse.tracker.internal.utils;

import android.util.Log;

/**
 * Reports broken expectations in the log; the tracker goes on.
 */
public final class AssertionUtils {

    private AssertionUtils() {
    }

    public static void assertTrue(String message, boolean condition) {
        if (!condition) {
            Log.e("PULSE", message);
        }
    }

    public static void assertNotNull(String message, Object object) {
        assertTrue(message, object != null);
    }

    public static void assertEquals(String message, long expected, long actual) {
        assertTrue(message, expected == actual);
    }
}
