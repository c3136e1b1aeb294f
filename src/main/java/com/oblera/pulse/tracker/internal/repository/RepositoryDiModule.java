/*
 * Decides once, at construction, whether the database lives in memory or on disk, then hands out
 * DAOs from that single provider. Every provide*Dao call goes through providePulseDatabase(), so
 * all DAOs share whatever database the provider returns.
 */
package com.oblera.pulse.tracker.internal.repository;

import androidx.annotation.NonNull;

import com.oblera.pulse.tracker.internal.PulseEnvironmentDiModule;
import com.oblera.pulse.tracker.internal.di.Provider;

public class RepositoryDiModule {

    private final Provider<PulseDatabase> pulseDatabaseProvider;

    public RepositoryDiModule(@NonNull PulseEnvironmentDiModule pulseEnvironmentDiModule) {
        // Advanced testing keeps the database in memory, so every test starts empty.
        if (Boolean.TRUE.equals(pulseEnvironmentDiModule.providePulseEnvironment()
                .getConfigurationOption("enable_advanced_testing"))) {
            pulseDatabaseProvider = new InMemoryPulseDatabaseProvider(pulseEnvironmentDiModule);
        } else {
            pulseDatabaseProvider = new OnDiskPulseDatabaseProvider(pulseEnvironmentDiModule);
        }
    }

    @NonNull
    public PulseDatabase providePulseDatabase() {
        return pulseDatabaseProvider.get();
    }

    @NonNull
    public IdentityDao provideIdentityDao() {
        return providePulseDatabase().identityDao();
    }

    @NonNull
    public EventDao provideEventDao() {
        return providePulseDatabase().eventDao();
    }

    @NonNull
    public ConfigurationDao provideConfigurationDao() {
        return providePulseDatabase().configurationDao();
    }

    @NonNull
    public CleanerDao provideCleanerDao() {
        return providePulseDatabase().cleanerDao();
    }
}
