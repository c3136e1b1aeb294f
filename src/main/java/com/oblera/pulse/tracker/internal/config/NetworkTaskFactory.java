/*
 * Wraps configuration fetches as tasks for NetworkTaskManager. Each run asks the provider for a
 * ConfigurationServiceWrapper and fetches the configuration. It reports RESULT_DONE only after the
 * callback returns; a missing configuration or any exception reports RESULT_RETRY.
 */
package com.oblera.pulse.tracker.internal.config;

import android.util.Log;

import com.oblera.pulse.tracker.internal.di.Provider;
import com.oblera.pulse.tracker.internal.network.NetworkTaskManager;
import com.oblera.pulse.tracker.internal.network.Task;
import com.oblera.pulse.tracker.internal.repository.Configuration;

import java.io.IOException;

class NetworkTaskFactory {
    interface ConfigurationCallback {
        void onConfiguration(Configuration configuration);
    }

    private final NetworkTaskManager networkTaskManager;
    private final Provider<ConfigurationServiceWrapper> configurationServiceWrapperProvider;

    NetworkTaskFactory(NetworkTaskManager networkTaskManager,
                       Provider<ConfigurationServiceWrapper> configurationServiceWrapperProvider) {
        this.networkTaskManager = networkTaskManager;
        this.configurationServiceWrapperProvider = configurationServiceWrapperProvider;
    }

    /**
     * Queues a fetch of the configuration; it is retried with backoff until the server answers.
     */
    void enqueueConfigurationTask(final ConfigurationCallback callback) {
        networkTaskManager.enqueue(new Task() {
            @Override
            public int executeWithConnection() {
                try {
                    // The wrapper is taken from the provider on every run instead of being held by
                    // the task.
                    Configuration configuration = configurationServiceWrapperProvider.get().fetchConfiguration();
                    if (configuration == null) {
                        // An answer that is not a success comes back as null and is retried like
                        // an error.
                        return RESULT_RETRY;
                    }
                    callback.onConfiguration(configuration);
                    return RESULT_DONE;
                } catch (IOException | RuntimeException e) {
                    Log.w("PULSE", "Fetching the configuration failed", e);
                    return RESULT_RETRY;
                }
            }
        });
    }
}
