/*
 * Creates the LiveDataManager from the identity DAO and the IdentificationManager.
 */
package com.oblera.pulse.tracker.internal.identity.livedata;

import com.oblera.pulse.tracker.internal.PulseEnvironmentDiModule;
import com.oblera.pulse.tracker.internal.di.Provider;
import com.oblera.pulse.tracker.internal.di.SingletonProvider;
import com.oblera.pulse.tracker.internal.identity.manager.IdentificationDiModule;
import com.oblera.pulse.tracker.internal.repository.RepositoryDiModule;

public class LiveDataDiModule {
    final PulseEnvironmentDiModule pulseEnvironmentDiModule;
    final RepositoryDiModule repositoryDiModule;
    /**
     * Read only when create() runs, after the constructor has set it.
     */
    final IdentificationDiModule identificationDiModule;

    /**
     * Building the manager registers it as an IdentificationManager listener and publishes the
     * newest ready identity at once, so asking for it is what starts publishing. It also creates
     * the IdentificationManager if that has not been created yet.
     */
    final Provider<LiveDataManager> liveDataManagerProvider = new SingletonProvider<LiveDataManager>() {
        @Override
        protected LiveDataManager create() {
            return new LiveDataManager(
                    repositoryDiModule.provideIdentityDao(),
                    identificationDiModule.provideIdentificationManager());
        }
    };

    public LiveDataDiModule(PulseEnvironmentDiModule pulseEnvironmentDiModule,
                            RepositoryDiModule repositoryDiModule,
                            IdentificationDiModule identificationDiModule) {
        this.pulseEnvironmentDiModule = pulseEnvironmentDiModule;
        this.repositoryDiModule = repositoryDiModule;
        this.identificationDiModule = identificationDiModule;
    }

    public LiveDataManager provideLiveDataManager() {
        return liveDataManagerProvider.get();
    }
}
