/*
 * One debug method taking a tag and a message, in the style of Log.d.
 */
package com.oblera.shared.events.log;

/**
 * Debug log the schema code writes to when a caller hands one in.
 */
public interface SPTLog {
    void d(String tag, String msg);
}
