/*
 * Holds the two HandlerWrapper instances it is built with and returns those same instances on
 * every provide call. All code that asks for the business or client handler therefore shares one
 * object each, and nothing here creates or replaces them.
 */
package com.oblera.pulse.tracker.internal.threads;

import androidx.annotation.NonNull;

public class ThreadsDiModule {

    private final HandlerWrapper businessThreadHandler;
    private final HandlerWrapper clientThreadHandler;

    public ThreadsDiModule(@NonNull HandlerWrapper businessThreadHandler,
                           @NonNull HandlerWrapper clientThreadHandler) {
        this.businessThreadHandler = businessThreadHandler;
        this.clientThreadHandler = clientThreadHandler;
    }

    @NonNull
    public HandlerWrapper provideBusinessThreadHandler() {
        return businessThreadHandler;
    }

    @NonNull
    public HandlerWrapper provideClientThreadHandler() {
        return clientThreadHandler;
    }
}
