/*
 * NetworkTaskManager variant that listens for the connectivity-change broadcast and tells the base
 * class when the active network is connected.
 */
package com.oblera.pulse.tracker.internal.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;

import com.oblera.pulse.tracker.internal.threads.HandlerWrapper;

/**
 * Before API 26: retries the queue when the connectivity broadcast reports a connection.
 */
@SuppressWarnings("deprecation")
class NetworkTaskManagerWithReceiver extends NetworkTaskManager {

    NetworkTaskManagerWithReceiver(@NonNull Context appContext,
                                   @NonNull HandlerWrapper businessThreadHandler,
                                   @NonNull BackoffStrategy backoffStrategy) {
        super(appContext, businessThreadHandler, backoffStrategy);
    }

    @Override
    protected void observeNetwork(@NonNull Context context) {
        // The broadcast only says that connectivity changed, not that a connection was gained, so
        // onReceive checks the active network itself.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectivityManager connectivityManager =
                        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // A missing connectivity service is treated like having no active network, so
                // nothing is posted.
                NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
                // Broadcasts for a lost connection, or for a network still connecting, are
                // ignored; only a connected active network starts a retry.
                if (networkInfo != null && networkInfo.isConnected()) {
                    postConnectionAvailable();
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
