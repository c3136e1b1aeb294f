/*
 * A source of a T value, read through get().
 */
package com.oblera.pulse.tracker.internal.di;

public interface Provider<T> {
    T get();
}
