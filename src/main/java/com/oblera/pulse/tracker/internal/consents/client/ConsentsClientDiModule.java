/*
 * Builds one ConsentsClient from the threads, consents manager, repository and identity client
 * modules, and hands the same instance to every caller.
 */
package com.oblera.pulse.tracker.internal.consents.client;

import com.oblera.pulse.tracker.internal.consents.manager.ConsentsManagerDiModule;
import com.oblera.pulse.tracker.internal.di.Provider;
import com.oblera.pulse.tracker.internal.di.SingletonProvider;
import com.oblera.pulse.tracker.internal.identity.client.IdentityClientDiModule;
import com.oblera.pulse.tracker.internal.repository.RepositoryDiModule;
import com.oblera.pulse.tracker.internal.threads.ThreadsDiModule;

public class ConsentsClientDiModule {
    final ThreadsDiModule threadsDiModule;
    final ConsentsManagerDiModule consentsManagerDiModule;
    final RepositoryDiModule repositoryDiModule;
    final IdentityClientDiModule identityClientDiModule;

    /**
     * This field is initialized before the constructor assigns the module fields; that works only
     * because create() runs on the first get(), after construction.
     */
    final Provider<ConsentsClient> consentsClientProvider = new SingletonProvider<ConsentsClient>() {
        @Override
        protected ConsentsClient create() {
            return new ConsentsClient(
                    threadsDiModule.provideClientThreadHandler(),
                    consentsManagerDiModule.provideConsentsManager(),
                    repositoryDiModule.provideCleanerDao(),
                    identityClientDiModule.provideIdentityClient());
        }
    };

    public ConsentsClientDiModule(ThreadsDiModule threadsDiModule,
                                  ConsentsManagerDiModule consentsManagerDiModule,
                                  RepositoryDiModule repositoryDiModule,
                                  IdentityClientDiModule identityClientDiModule) {
        this.threadsDiModule = threadsDiModule;
        this.consentsManagerDiModule = consentsManagerDiModule;
        this.repositoryDiModule = repositoryDiModule;
        this.identityClientDiModule = identityClientDiModule;
    }

    /**
     * Every call returns the same ConsentsClient, which is created on the first call.
     */
    public ConsentsClient provideConsentsClient() {
        return consentsClientProvider.get();
    }
}
