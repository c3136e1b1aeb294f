/*
 * Runs the configuration call synchronously and turns any response that is not a success into
 * null.
 */
package com.oblera.pulse.tracker.internal.config;

import androidx.annotation.Nullable;

import com.oblera.pulse.tracker.internal.repository.Configuration;

import java.io.IOException;

import retrofit2.Response;

class ConfigurationServiceWrapper {
    private final ConfigurationService configurationService;

    ConfigurationServiceWrapper(ConfigurationService configurationService) {
        this.configurationService = configurationService;
    }

    /**
     * Null when the server doesn't answer with a configuration.
     */
    @Nullable
    Configuration fetchConfiguration() throws IOException {
        // execute() blocks the calling thread, and the IOException it throws on a network failure
        // passes on to the caller.
        Response<Configuration> response = configurationService.getConfiguration().execute();
        // A 2xx answer with an empty body also yields null.
        return response.isSuccessful() ? response.body() : null;
    }
}
