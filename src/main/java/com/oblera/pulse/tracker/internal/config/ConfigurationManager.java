/*
 * Loads the remote configuration. configure() checks the configuration URL, then queues a network
 * task that fetches the document, stores the result through ConfigurationDao and runs every
 * listener. If the URL is rejected, nothing is fetched, stored or announced.
 */
package com.oblera.pulse.tracker.internal.config;

import android.util.Log;

import com.oblera.pulse.tracker.internal.di.Provider;
import com.oblera.pulse.tracker.internal.repository.ConfigurationDao;
import com.oblera.pulse.tracker.internal.utils.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Fetches the remote configuration (identity service and data collector addresses) and stores it;
 * listeners hear when a new one is stored.
 */
public class ConfigurationManager {
    private final Provider<String> configurationUrlProvider;
    private final NetworkTaskFactory networkTaskFactory;
    private final ConfigurationDao configurationDao;
    /**
     * A copy-on-write list, so listeners can be added while a fetch is notifying them.
     */
    private final List<Runnable> listeners = new CopyOnWriteArrayList<>();

    ConfigurationManager(Provider<String> configurationUrlProvider,
                         NetworkTaskFactory networkTaskFactory,
                         ConfigurationDao configurationDao) {
        this.configurationUrlProvider = configurationUrlProvider;
        this.networkTaskFactory = networkTaskFactory;
        this.configurationDao = configurationDao;
    }

    public void addListener(Runnable listener) {
        listeners.add(listener);
    }

    public void configure() {
        // The URL is read from the provider on every call rather than once in the constructor.
        String url = configurationUrlProvider.get();
        if (!TextUtils.isValidBaseUrl(url)) {
            Log.e("PULSE", "Configuration URL must end with '/' and be a proper URL: " + url);
            return;
        }
        networkTaskFactory.enqueueConfigurationTask(configuration -> {
            // The configuration is inserted first, so listeners that read the DAO see the new one.
            configurationDao.insert(configuration);
            for (Runnable listener : listeners) {
                listener.run();
            }
        });
    }
}
