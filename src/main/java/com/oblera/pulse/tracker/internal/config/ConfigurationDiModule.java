/*
 * Wires the configuration subsystem from the environment, repository, network and event-client
 * modules. Four held providers build the converter factory, the network task factory, the
 * configuration manager and the refresh manager in their create methods. Each create pulls its
 * dependencies through the provide methods here, which delegate to the other modules. The
 * configuration service and its wrapper are not held in a provider, so each call builds a new
 * Retrofit client from the configuration URL current at that moment.
 */
package com.oblera.pulse.tracker.internal.config;

import com.oblera.pulse.tracker.environment.PulseEnvironment;
import com.oblera.pulse.tracker.internal.PulseEnvironmentDiModule;
import com.oblera.pulse.tracker.internal.di.Provider;
import com.oblera.pulse.tracker.internal.di.SingletonProvider;
import com.oblera.pulse.tracker.internal.event.client.EventClient;
import com.oblera.pulse.tracker.internal.event.client.EventClientDiModule;
import com.oblera.pulse.tracker.internal.network.NetworkDiModule;
import com.oblera.pulse.tracker.internal.network.NetworkTaskManager;
import com.oblera.pulse.tracker.internal.repository.ConfigurationDao;
import com.oblera.pulse.tracker.internal.repository.RepositoryDiModule;
import com.oblera.pulse.tracker.internal.utils.ObjectUtils;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ConfigurationDiModule {

    final PulseEnvironmentDiModule pulseEnvironmentDiModule;
    final RepositoryDiModule repositoryDiModule;
    final NetworkDiModule networkDiModule;
    final EventClientDiModule eventClientDiModule;

    final Provider<ConverterFactory> converterFactoryProvider = new SingletonProvider<ConverterFactory>() {
        @Override
        protected ConverterFactory create() {
            return new ConverterFactory(
                    provideConfigurationName(),
                    providePulseEnvironment().getCompanyBelonging());
        }
    };

    final Provider<NetworkTaskFactory> networkTaskFactoryProvider = new SingletonProvider<NetworkTaskFactory>() {
        @Override
        protected NetworkTaskFactory create() {
            return new NetworkTaskFactory(
                    provideNetworkTaskManager(),
                    new Provider<ConfigurationServiceWrapper>() {
                        @Override
                        public ConfigurationServiceWrapper get() {
                            return provideConfigurationServiceWrapper();
                        }
                    });
        }
    };

    final Provider<ConfigurationManager> configurationManagerProvider = new SingletonProvider<ConfigurationManager>() {
        @Override
        protected ConfigurationManager create() {
            return new ConfigurationManager(
                    new Provider<String>() {
                        @Override
                        public String get() {
                            return provideConfigurationUrl();
                        }
                    },
                    provideNetworkTaskFactory(),
                    provideConfigurationDao()
            );
        }
    };

    final Provider<ConfigurationRefreshManager> configurationRefreshManagerProvider = new SingletonProvider<ConfigurationRefreshManager>() {
        @Override
        protected ConfigurationRefreshManager create() {
            return new ConfigurationRefreshManager(
                    provideConfigurationManager(),
                    provideConfigurationDao(),
                    provideEventClient()
            );
        }
    };

    public ConfigurationDiModule(
            PulseEnvironmentDiModule pulseEnvironmentDiModule,
            RepositoryDiModule repositoryDiModule,
            NetworkDiModule networkDiModule,
            EventClientDiModule eventClientDiModule) {

        this.pulseEnvironmentDiModule = pulseEnvironmentDiModule;
        this.repositoryDiModule = repositoryDiModule;
        this.networkDiModule = networkDiModule;
        this.eventClientDiModule = eventClientDiModule;
    }

    PulseEnvironment providePulseEnvironment() {
        return pulseEnvironmentDiModule.providePulseEnvironment();
    }

    ConfigurationDao provideConfigurationDao() {
        return repositoryDiModule.provideConfigurationDao();
    }

    NetworkTaskManager provideNetworkTaskManager() {
        return networkDiModule.provideNetworkTaskManager();
    }

    EventClient provideEventClient() {
        return eventClientDiModule.provideEventClient();
    }

    OkHttpClient provideOkHttpClient() {
        return networkDiModule.provideOkHttpClient();
    }

    GsonConverterFactory provideGsonConverterFactory() {
        return networkDiModule.provideGsonConverterFactory();
    }

    /**
     * A configuration_url option overrides the environment's URL: when the option is set, its
     * value is returned; when it is absent (null), getConfigurationUrl is used. An option value
     * that is not a String fails the cast with ClassCastException.
     */
    String provideConfigurationUrl() {
        final PulseEnvironment pulseEnvironment = providePulseEnvironment();
        final String urlOverride = (String) pulseEnvironment.getConfigurationOption("configuration_url");
        return urlOverride != null ? urlOverride : pulseEnvironment.getConfigurationUrl();
    }

    /**
     * The configuration name has no fallback, unlike the URL: the configuration_name option is
     * required and is passed through ObjectUtils.requireNonNull.
     */
    String provideConfigurationName() {
        final PulseEnvironment pulseEnvironment = providePulseEnvironment();
        return (String) ObjectUtils.requireNonNull(
                pulseEnvironment.getConfigurationOption("configuration_name"));
    }

    ConverterFactory provideConverterFactory() {
        return converterFactoryProvider.get();
    }

    /**
     * Retrofit asks converter factories in the order they were added and uses the first one that
     * can handle a type, so ConverterFactory gets first pick and Gson handles the rest. Retrofit
     * also rejects a base URL whose path does not end in a slash.
     */
    ConfigurationService provideConfigurationService() {
        return new Retrofit.Builder()
                .client(provideOkHttpClient())
                .baseUrl(provideConfigurationUrl())
                .addConverterFactory(provideConverterFactory())
                .addConverterFactory(provideGsonConverterFactory())
                .build()
                .create(ConfigurationService.class);
    }

    ConfigurationServiceWrapper provideConfigurationServiceWrapper() {
        return new ConfigurationServiceWrapper(provideConfigurationService());
    }

    NetworkTaskFactory provideNetworkTaskFactory() {
        return networkTaskFactoryProvider.get();
    }

    public ConfigurationManager provideConfigurationManager() {
        return configurationManagerProvider.get();
    }

    public ConfigurationRefreshManager provideConfigurationRefreshManager() {
        return configurationRefreshManagerProvider.get();
    }
}
