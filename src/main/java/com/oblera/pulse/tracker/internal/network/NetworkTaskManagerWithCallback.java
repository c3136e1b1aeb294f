/*
 * NetworkTaskManager variant that learns of connectivity through a default-network callback and
 * tells the base class whenever a network becomes available.
 */
package com.oblera.pulse.tracker.internal.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import androidx.annotation.NonNull;

import com.oblera.pulse.tracker.internal.threads.HandlerWrapper;

/**
 * From API 26: retries the queue when the default network becomes available.
 */
class NetworkTaskManagerWithCallback extends NetworkTaskManager {

    NetworkTaskManagerWithCallback(@NonNull Context appContext,
                                   @NonNull HandlerWrapper businessThreadHandler,
                                   @NonNull BackoffStrategy backoffStrategy) {
        super(appContext, businessThreadHandler, backoffStrategy);
    }

    @Override
    protected void observeNetwork(@NonNull Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without the connectivity service, nothing is registered and no network event will
        // trigger a retry.
        if (connectivityManager == null) {
            return;
        }
        // onAvailable fires each time a network becomes the default. A switch from Wi-Fi to mobile
        // data therefore also calls postConnectionAvailable().
        connectivityManager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(@NonNull Network network) {
                postConnectionAvailable();
            }
        });
    }
}
