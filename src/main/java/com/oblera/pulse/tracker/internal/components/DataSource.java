/*
 * Buffers one item at a time from the subclass's retrieveData and hands it, with a Token, to a
 * DataProcessor on the handler's thread. offerNext fetches only while nothing is pending, and it
 * posts a dispatch only when the fetch yields an item. When finished, the processor calls
 * Token.proceedToNext, which cancels a dispatch still in the queue, drops the item and offers the
 * next, so items reach the processor strictly one after another.
 */
package com.oblera.pulse.tracker.internal.components;

import com.oblera.pulse.tracker.internal.threads.HandlerWrapper;
import com.oblera.pulse.tracker.internal.utils.AssertionUtils;

public abstract class DataSource<T> {

    private final HandlerWrapper handler;
    private final DataProcessor<T> dataProcessor;
    private final Runnable dispatchDataRunnable;
    private final Token token;

    private T item;

    protected DataSource(HandlerWrapper handler, DataProcessor<T> dataProcessor) {
        this.handler = handler;
        this.dataProcessor = dataProcessor;
        this.dispatchDataRunnable = new DispatchDataRunnable();
        this.token = new Token();
    }

    public final void offerNext() {
        // A non-null item means one is still waiting for its token, so further calls do nothing; a
        // null fetch leaves the source idle until offerNext runs again.
        if (item == null) {
            item = retrieveData();
            if (item != null) {
                handler.post(dispatchDataRunnable);
            }
        }
    }

    protected abstract T retrieveData();

    void dispatchData() {
        AssertionUtils.assertNotNull("Attempted to dispatch null to DataProcessor.", item);
        dataProcessor.processData(token, item);
    }

    void clear() {
        handler.removeCallbacks(dispatchDataRunnable);
        item = null;
    }

    class DispatchDataRunnable implements Runnable {

        @Override
        public void run() {
            dispatchData();
        }
    }

    public class Token {

        public void proceedToNext() {
            clear();
            offerNext();
        }
    }
}
