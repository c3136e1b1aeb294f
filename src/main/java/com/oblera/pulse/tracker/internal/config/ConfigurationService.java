/*
 * Retrofit API for the configuration; the path "." resolves to the base URL itself when that URL
 * ends in a slash.
 */
package com.oblera.pulse.tracker.internal.config;

import com.oblera.pulse.tracker.internal.repository.Configuration;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The configuration document lives at the configuration URL itself.
 */
interface ConfigurationService {
    @GET(".")
    Call<Configuration> getConfiguration();
}
