/*
 * Wires the tracker's dependency modules by hand. The constructor builds each module from the
 * environment, two handler wrappers and the modules built before it, and each getter asks the
 * matching module for a component. The construction order follows the dependencies, so every
 * module exists before any module that takes it. Because the fields are final, moving a line above
 * the module it needs does not compile. The getters only delegate, so whether repeated calls
 * return the same object depends on each module's provide method.
 */
package com.oblera.pulse.tracker.internal;

import androidx.annotation.NonNull;

import com.oblera.pulse.tracker.environment.PulseEnvironment;
import com.oblera.pulse.tracker.internal.config.ConfigurationDiModule;
import com.oblera.pulse.tracker.internal.config.ConfigurationManager;
import com.oblera.pulse.tracker.internal.config.ConfigurationRefreshManager;
import com.oblera.pulse.tracker.internal.consents.client.ConsentsClient;
import com.oblera.pulse.tracker.internal.consents.client.ConsentsClientDiModule;
import com.oblera.pulse.tracker.internal.consents.manager.ConsentsManagerDiModule;
import com.oblera.pulse.tracker.internal.event.client.EventClient;
import com.oblera.pulse.tracker.internal.event.client.EventClientDiModule;
import com.oblera.pulse.tracker.internal.event.dispatcher.DispatchManager;
import com.oblera.pulse.tracker.internal.event.dispatcher.DispatcherDiModule;
import com.oblera.pulse.tracker.internal.identity.client.IdentityClient;
import com.oblera.pulse.tracker.internal.identity.client.IdentityClientDiModule;
import com.oblera.pulse.tracker.internal.identity.livedata.LiveDataDiModule;
import com.oblera.pulse.tracker.internal.identity.livedata.LiveDataManager;
import com.oblera.pulse.tracker.internal.identity.manager.CisRefreshManager;
import com.oblera.pulse.tracker.internal.identity.manager.IdentificationDiModule;
import com.oblera.pulse.tracker.internal.identity.manager.IdentificationManager;
import com.oblera.pulse.tracker.internal.identity.refreshmanager.CisRefreshDiModule;
import com.oblera.pulse.tracker.internal.network.NetworkDiModule;
import com.oblera.pulse.tracker.internal.network.NetworkTaskManager;
import com.oblera.pulse.tracker.internal.repository.RepositoryDiModule;
import com.oblera.pulse.tracker.internal.startup.StartupDiModule;
import com.oblera.pulse.tracker.internal.startup.StartupManager;
import com.oblera.pulse.tracker.internal.threads.HandlerWrapper;
import com.oblera.pulse.tracker.internal.threads.ThreadsDiModule;

class DiModuleBuilder {
    private final IdentityClientDiModule identityClientDiModule;
    private final IdentificationDiModule identificationDiModule;
    private final ConfigurationDiModule configurationDiModule;
    private final NetworkDiModule networkDiModule;
    private final DispatcherDiModule dispatcherDiModule;
    private final EventClientDiModule eventClientDiModule;
    private final LiveDataDiModule liveDataDiModule;
    private final StartupDiModule startupDiModule;
    private final ConsentsManagerDiModule consentsManagerDiModule;
    private final ConsentsClientDiModule consentsClientDiModule;
    private final CisRefreshDiModule cisRefreshDiModule;

    /**
     * Base modules that most of the others take as constructor arguments.
     */
    private final PulseEnvironmentDiModule pulseEnvironmentDiModule;
    private final RepositoryDiModule repositoryDiModule;
    private final ThreadsDiModule threadsDiModule;

    DiModuleBuilder(@NonNull PulseEnvironment pulseEnvironment,
                    @NonNull HandlerWrapper businessHandlerWrapper,
                    @NonNull HandlerWrapper clientHandlerWrapper) {

        // The environment module comes first because the repository, network, event,
        // configuration, identification, dispatcher and live-data modules all take it.
        pulseEnvironmentDiModule = new PulseEnvironmentDiModule(pulseEnvironment);
        repositoryDiModule = new RepositoryDiModule(pulseEnvironmentDiModule);
        // One module holds both handler wrappers, and the identity, event, consents, network,
        // identification and dispatcher modules share it.
        threadsDiModule = new ThreadsDiModule(businessHandlerWrapper, clientHandlerWrapper);
        startupDiModule = new StartupDiModule(repositoryDiModule);
        // Needs no other module, so it can be built here, before the event, consents and
        // identification modules that take it.
        consentsManagerDiModule = new ConsentsManagerDiModule();
        identityClientDiModule = new IdentityClientDiModule(threadsDiModule, repositoryDiModule);
        // The event client module must exist before the configuration, dispatcher and
        // cisRefreshDiModule modules, which all take it.
        eventClientDiModule = new EventClientDiModule(pulseEnvironmentDiModule, threadsDiModule, repositoryDiModule, consentsManagerDiModule);
        consentsClientDiModule = new ConsentsClientDiModule(threadsDiModule, consentsManagerDiModule, repositoryDiModule, identityClientDiModule);
        networkDiModule = new NetworkDiModule(pulseEnvironmentDiModule, threadsDiModule);
        // Configuration needs the network and event client modules, so it comes after both.
        configurationDiModule = new ConfigurationDiModule(pulseEnvironmentDiModule, repositoryDiModule, networkDiModule, eventClientDiModule);
        // Takes seven modules, including configuration and identity client, so it can only come
        // after them.
        identificationDiModule = new IdentificationDiModule(pulseEnvironmentDiModule, threadsDiModule, repositoryDiModule, configurationDiModule, identityClientDiModule, networkDiModule, consentsManagerDiModule);
        // Depends on the identification, configuration and event client modules, which makes it
        // one of the last modules built.
        dispatcherDiModule = new DispatcherDiModule(pulseEnvironmentDiModule,
                threadsDiModule,
                repositoryDiModule,
                networkDiModule,
                configurationDiModule,
                identificationDiModule,
                eventClientDiModule);
        // The live-data and refresh modules are built last; nothing in this class passes them to
        // another module.
        liveDataDiModule = new LiveDataDiModule(pulseEnvironmentDiModule, repositoryDiModule, identificationDiModule);
        cisRefreshDiModule = new CisRefreshDiModule(repositoryDiModule, identityClientDiModule, eventClientDiModule);
    }

    /**
     * Each getter asks its module for the component and adds nothing of its own.
     */
    public StartupManager getStartupManager() {
        return startupDiModule.provideStartupManager();
    }

    public IdentityClient getIdentityClient() {
        return identityClientDiModule.provideIdentityClient();
    }

    public EventClient getEventClient() {
        return eventClientDiModule.provideEventClient();
    }

    public NetworkTaskManager getNetworkTaskManager() {
        return networkDiModule.provideNetworkTaskManager();
    }

    public ConfigurationManager getConfigurationManager() {
        return configurationDiModule.provideConfigurationManager();
    }

    public IdentificationManager getIdentificationManager() {
        return identificationDiModule.provideIdentificationManager();
    }

    public DispatchManager getDispatchManager() {
        return dispatcherDiModule.provideDispatchManager();
    }

    public LiveDataManager getLiveDataManager() {
        return liveDataDiModule.provideLiveDataManager();
    }

    public ConsentsClient getConsentsClient() { return consentsClientDiModule.provideConsentsClient(); }

    public CisRefreshManager getCisRefreshManager() { return cisRefreshDiModule.provideCisRefreshManager(); }

    /**
     * The configuration module supplies both the configuration manager and its refresh manager.
     */
    public ConfigurationRefreshManager getConfigurationRefreshManager() {
        return configurationDiModule.provideConfigurationRefreshManager();
    }
}
