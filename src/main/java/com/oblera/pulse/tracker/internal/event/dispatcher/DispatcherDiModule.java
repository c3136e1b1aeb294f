/*
 * Assembles the DispatchManager from seven other modules and reads its dispatch interval from the
 * environment. The provider's create() pulls every dependency from those modules only when
 * provideDispatchManager is first called, so creating this module sends nothing. Building the
 * DispatchManager is what registers its listeners and schedules the first dispatch.
 */
package com.oblera.pulse.tracker.internal.event.dispatcher;

import com.oblera.pulse.tracker.internal.PulseEnvironmentDiModule;
import com.oblera.pulse.tracker.internal.config.ConfigurationDiModule;
import com.oblera.pulse.tracker.internal.di.Provider;
import com.oblera.pulse.tracker.internal.di.SingletonProvider;
import com.oblera.pulse.tracker.internal.event.client.EventClientDiModule;
import com.oblera.pulse.tracker.internal.identity.manager.IdentificationDiModule;
import com.oblera.pulse.tracker.internal.network.NetworkDiModule;
import com.oblera.pulse.tracker.internal.repository.RepositoryDiModule;
import com.oblera.pulse.tracker.internal.threads.ThreadsDiModule;
import com.oblera.pulse.tracker.internal.utils.ObjectUtils;

public class DispatcherDiModule {
    /**
     * Read only inside create() and provideDispatchIntervalMs, both of which run after the
     * constructor has assigned these fields.
     */
    final PulseEnvironmentDiModule pulseEnvironmentDiModule;
    final ThreadsDiModule threadsDiModule;
    final RepositoryDiModule repositoryDiModule;
    final NetworkDiModule networkDiModule;
    final ConfigurationDiModule configurationDiModule;
    final IdentificationDiModule identificationDiModule;
    final EventClientDiModule eventClientDiModule;

    final Provider<DispatchManager> dispatchManagerProvider = new SingletonProvider<DispatchManager>() {
        @Override
        protected DispatchManager create() {
            return new DispatchManager(
                    pulseEnvironmentDiModule.providePulseEnvironment(),
                    threadsDiModule.provideBusinessThreadHandler(),
                    repositoryDiModule.provideEventDao(),
                    repositoryDiModule.provideIdentityDao(),
                    repositoryDiModule.provideConfigurationDao(),
                    configurationDiModule.provideConfigurationManager(),
                    networkDiModule.provideNetworkTaskManager(),
                    networkDiModule.provideOkHttpClient(),
                    identificationDiModule.provideIdentificationManager(),
                    eventClientDiModule.provideEventClient(),
                    provideDispatchIntervalMs());
        }
    };

    public DispatcherDiModule(PulseEnvironmentDiModule pulseEnvironmentDiModule,
                              ThreadsDiModule threadsDiModule,
                              RepositoryDiModule repositoryDiModule,
                              NetworkDiModule networkDiModule,
                              ConfigurationDiModule configurationDiModule,
                              IdentificationDiModule identificationDiModule,
                              EventClientDiModule eventClientDiModule) {
        this.pulseEnvironmentDiModule = pulseEnvironmentDiModule;
        this.threadsDiModule = threadsDiModule;
        this.repositoryDiModule = repositoryDiModule;
        this.networkDiModule = networkDiModule;
        this.configurationDiModule = configurationDiModule;
        this.identificationDiModule = identificationDiModule;
        this.eventClientDiModule = eventClientDiModule;
    }

    long provideDispatchIntervalMs() {
        // The option may hold any Number; for example an Integer 5000 becomes 5000L. A value of
        // another type fails the cast with ClassCastException, and a missing one passes through
        // ObjectUtils.requireNonNull first.
        return ((Number) ObjectUtils.requireNonNull(pulseEnvironmentDiModule.providePulseEnvironment()
                .getConfigurationOption("interval_between_dispatches"))).longValue();
    }

    /**
     * The first call here is what starts dispatching, since the manager's constructor registers
     * its listeners.
     */
    public DispatchManager provideDispatchManager() {
        return dispatchManagerProvider.get();
    }
}
