/*
 * Creates the IdentificationManager from the environment, threads, repository, configuration,
 * identity client, network and consents modules. The provider's create() asks each module for its
 * part only when provideIdentificationManager is first called. The manager's constructor then
 * registers with the IdentityClient and ConfigurationManager and makes its first identify() call,
 * so requests to the identity service can start from that first call.
 */
package com.oblera.pulse.tracker.internal.identity.manager;

import com.oblera.pulse.tracker.internal.PulseEnvironmentDiModule;
import com.oblera.pulse.tracker.internal.config.ConfigurationDiModule;
import com.oblera.pulse.tracker.internal.consents.manager.ConsentsManagerDiModule;
import com.oblera.pulse.tracker.internal.di.Provider;
import com.oblera.pulse.tracker.internal.di.SingletonProvider;
import com.oblera.pulse.tracker.internal.identity.client.IdentityClientDiModule;
import com.oblera.pulse.tracker.internal.network.NetworkDiModule;
import com.oblera.pulse.tracker.internal.repository.RepositoryDiModule;
import com.oblera.pulse.tracker.internal.threads.ThreadsDiModule;

public class IdentificationDiModule {
    /**
     * Read only by create(), which runs after the constructor has assigned all seven fields.
     */
    final PulseEnvironmentDiModule pulseEnvironmentDiModule;
    final ThreadsDiModule threadsDiModule;
    final RepositoryDiModule repositoryDiModule;
    final ConfigurationDiModule configurationDiModule;
    final IdentityClientDiModule identityClientDiModule;
    final NetworkDiModule networkDiModule;
    final ConsentsManagerDiModule consentsManagerDiModule;

    final Provider<IdentificationManager> identificationManagerProvider = new SingletonProvider<IdentificationManager>() {
        @Override
        protected IdentificationManager create() {
            return new IdentificationManager(
                    pulseEnvironmentDiModule.providePulseEnvironment(),
                    threadsDiModule.provideBusinessThreadHandler(),
                    repositoryDiModule.provideIdentityDao(),
                    repositoryDiModule.provideConfigurationDao(),
                    configurationDiModule.provideConfigurationManager(),
                    identityClientDiModule.provideIdentityClient(),
                    networkDiModule.provideNetworkTaskManager(),
                    networkDiModule.provideOkHttpClient(),
                    networkDiModule.provideGsonConverterFactory(),
                    consentsManagerDiModule.provideConsentsManager());
        }
    };

    public IdentificationDiModule(PulseEnvironmentDiModule pulseEnvironmentDiModule,
                                  ThreadsDiModule threadsDiModule,
                                  RepositoryDiModule repositoryDiModule,
                                  ConfigurationDiModule configurationDiModule,
                                  IdentityClientDiModule identityClientDiModule,
                                  NetworkDiModule networkDiModule,
                                  ConsentsManagerDiModule consentsManagerDiModule) {
        this.pulseEnvironmentDiModule = pulseEnvironmentDiModule;
        this.threadsDiModule = threadsDiModule;
        this.repositoryDiModule = repositoryDiModule;
        this.configurationDiModule = configurationDiModule;
        this.identityClientDiModule = identityClientDiModule;
        this.networkDiModule = networkDiModule;
        this.consentsManagerDiModule = consentsManagerDiModule;
    }

    public IdentificationManager provideIdentificationManager() {
        return identificationManagerProvider.get();
    }
}
