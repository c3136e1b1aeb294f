/*
 * The consumer side of a DataSource, which handles one offered item per call.
 */
package com.oblera.pulse.tracker.internal.components;

/**
 * Works on the item a DataSource offers; calls token.proceedToNext() when done with it.
 */
public interface DataProcessor<T> {
    void processData(DataSource<T>.Token token, T data);
}
