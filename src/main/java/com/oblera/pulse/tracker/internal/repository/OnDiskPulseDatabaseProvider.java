/*
 * Builds the persistent PulseDatabase as a Room file database, named by the environment's
 * database_name configuration option. It registers the upgrade steps 1 to 2, 2 to 3 and 7 to 8.
 * The journal uses TRUNCATE mode.
 */
package com.oblera.pulse.tracker.internal.repository;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.oblera.pulse.tracker.internal.PulseEnvironmentDiModule;
import com.oblera.pulse.tracker.internal.di.SingletonProvider;
import com.oblera.pulse.tracker.internal.utils.ObjectUtils;

class OnDiskPulseDatabaseProvider extends SingletonProvider<PulseDatabase> {
    private final PulseEnvironmentDiModule pulseEnvironmentDiModule;

    OnDiskPulseDatabaseProvider(PulseEnvironmentDiModule pulseEnvironmentDiModule) {
        this.pulseEnvironmentDiModule = pulseEnvironmentDiModule;
    }

    @Override
    protected PulseDatabase create() {
        return Room.databaseBuilder(pulseEnvironmentDiModule.providePulseEnvironment().getApplicationContext(),
                        PulseDatabase.class, provideDatabaseName())
                // Versions without a migration here fall back to a destructive migration.
                .addMigrations(PulseDatabase.MIGRATION_1_2, PulseDatabase.MIGRATION_2_3, PulseDatabase.MIGRATION_7_8)
                .fallbackToDestructiveMigration()
                .setJournalMode(RoomDatabase.JournalMode.TRUNCATE)
                .build();
    }

    String provideDatabaseName() {
        // The option value is cast to String, so an option holding any other type throws
        // ClassCastException here. The name is read from configuration each time this method runs.
        return (String) ObjectUtils.requireNonNull(pulseEnvironmentDiModule.providePulseEnvironment().getConfigurationOption("database_name"));
    }
}
