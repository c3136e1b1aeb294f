/*
 * Builds the EventClient from the thread, repository, consents and environment modules it is
 * given. The provider's create() reads the four module fields only when provideEventClient is
 * first called, so they are set by then. The anonymous provider is built before the constructor
 * body runs, so a create() call made any earlier would find them unset.
 */
package com.oblera.pulse.tracker.internal.event.client;

import com.oblera.pulse.tracker.internal.PulseEnvironmentDiModule;
import com.oblera.pulse.tracker.internal.consents.manager.ConsentsManagerDiModule;
import com.oblera.pulse.tracker.internal.di.Provider;
import com.oblera.pulse.tracker.internal.di.SingletonProvider;
import com.oblera.pulse.tracker.internal.repository.RepositoryDiModule;
import com.oblera.pulse.tracker.internal.threads.ThreadsDiModule;

public class EventClientDiModule {
    final PulseEnvironmentDiModule pulseEnvironmentDiModule;
    final ThreadsDiModule threadsDiModule;
    final RepositoryDiModule repositoryDiModule;
    final ConsentsManagerDiModule consentsManagerDiModule;

    final Provider<EventClient> eventClientProvider = new SingletonProvider<EventClient>() {
        @Override
        protected EventClient create() {
            return new EventClient(
                    threadsDiModule.provideClientThreadHandler(),
                    threadsDiModule.provideBusinessThreadHandler(),
                    repositoryDiModule.provideEventDao(),
                    consentsManagerDiModule.provideConsentsManager(),
                    pulseEnvironmentDiModule.providePulseEnvironment().getOrganization());
        }
    };

    public EventClientDiModule(PulseEnvironmentDiModule pulseEnvironmentDiModule,
                               ThreadsDiModule threadsDiModule,
                               RepositoryDiModule repositoryDiModule,
                               ConsentsManagerDiModule consentsManagerDiModule) {
        this.pulseEnvironmentDiModule = pulseEnvironmentDiModule;
        this.threadsDiModule = threadsDiModule;
        this.repositoryDiModule = repositoryDiModule;
        this.consentsManagerDiModule = consentsManagerDiModule;
    }

    /**
     * Every call goes through the same provider object, which runs create() to build the client.
     */
    public EventClient provideEventClient() {
        return eventClientProvider.get();
    }
}
