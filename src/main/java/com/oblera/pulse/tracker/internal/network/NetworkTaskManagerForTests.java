package com.oblera.pulse.tracker.internal.network;

import android.content.Context;

import androidx.annotation.NonNull;

import com.oblera.pulse.tracker.internal.threads.HandlerWrapper;

/**
 * Watches no network: in advanced testing the network is taken as always there.
 */
class NetworkTaskManagerForTests extends NetworkTaskManager {

    NetworkTaskManagerForTests(@NonNull Context appContext,
                               @NonNull HandlerWrapper businessThreadHandler,
                               @NonNull BackoffStrategy backoffStrategy) {
        super(appContext, businessThreadHandler, backoffStrategy);
    }

    @Override
    protected void observeNetwork(@NonNull Context context) {
    }
}
