/*
 * A lazy single-instance holder that uses double-checked locking on a volatile field.
 */
package com.oblera.pulse.tracker.internal.di;

/**
 * Creates its value on the first get() and returns the same value afterwards.
 */
public abstract class SingletonProvider<T> implements Provider<T> {

    private volatile T instance;

    protected abstract T create();

    @Override
    public T get() {
        T result = instance;
        if (result == null) {
            synchronized (this) {
                // The field is checked again under the lock, so threads that raced past the first
                // check still create only once.
                result = instance;
                if (result == null) {
                    result = create();
                    instance = result;
                }
            }
        }
        return result;
    }
}
