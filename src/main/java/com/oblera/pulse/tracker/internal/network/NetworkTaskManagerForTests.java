/*
 * NetworkTaskManager variant that turns off both network watching and automatic rescheduling after
 * a failure, so retries happen only when called for explicitly.
 */
package com.oblera.pulse.tracker.internal.network;

import android.content.Context;

import androidx.annotation.NonNull;

import com.oblera.pulse.tracker.internal.threads.HandlerWrapper;

/**
 * Watches no network: in advanced testing the network is taken as always there. Its handler runs
 * delayed work at once, so a failed task is not rescheduled by itself (that would loop); it waits
 * for retryNetworkOperations().
 */
class NetworkTaskManagerForTests extends NetworkTaskManager {

    NetworkTaskManagerForTests(@NonNull Context appContext,
                               @NonNull HandlerWrapper businessThreadHandler,
                               @NonNull BackoffStrategy backoffStrategy) {
        super(appContext, businessThreadHandler, backoffStrategy);
    }

    /**
     * No connectivity listener is registered, so no change in the network ever starts a retry from
     * here.
     */
    @Override
    protected void observeNetwork(@NonNull Context context) {
    }

    @Override
    protected void rescheduleAfterFailure() {
    }
}
