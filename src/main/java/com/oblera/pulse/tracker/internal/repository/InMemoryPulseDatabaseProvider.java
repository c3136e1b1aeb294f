/*
 * Builds PulseDatabase as a Room in-memory database, using the application context from the
 * environment module. Main-thread queries are allowed. Before building, it closes the database it
 * built last time. That last instance lives in a static field, so every provider object shares it.
 */
package com.oblera.pulse.tracker.internal.repository;

import android.util.Log;

import androidx.room.Room;

import com.oblera.pulse.tracker.internal.PulseEnvironmentDiModule;
import com.oblera.pulse.tracker.internal.di.SingletonProvider;

class InMemoryPulseDatabaseProvider extends SingletonProvider<PulseDatabase> {

    private final PulseEnvironmentDiModule pulseEnvironmentDiModule;
    private static PulseDatabase previousInstance;

    InMemoryPulseDatabaseProvider(PulseEnvironmentDiModule pulseEnvironmentDiModule) {
        this.pulseEnvironmentDiModule = pulseEnvironmentDiModule;
    }

    @Override
    protected PulseDatabase create() {
        // The close must come first because the static field is overwritten next; the previous
        // database would otherwise no longer be reachable from this class.
        closePreviousInstance();
        previousInstance = Room.inMemoryDatabaseBuilder(
                        pulseEnvironmentDiModule.providePulseEnvironment().getApplicationContext(),
                        PulseDatabase.class)
                .allowMainThreadQueries()
                .build();
        return previousInstance;
    }

    private static void closePreviousInstance() {
        if (previousInstance != null) {
            try {
                Log.d("PULSE", "Previous instance of in-memory database found. Closing it...");
                previousInstance.close();
            } catch (Exception ignore) {
            }
        }
    }
}
