/*
 * Builds the network layer from the environment and thread modules: a backoff strategy, a network
 * task manager, the interceptors, an OkHttpClient and a Gson converter factory. Each object is
 * made in the create() method of a provider field and reached through a provide method. Builders
 * pull their inputs from other provide methods, so the OkHttpClient, for instance, draws on the
 * three timeouts and both interceptor lists. Configuration options are read from the
 * PulseEnvironment when a create() or provide method runs, not in the constructor. Only the task
 * manager, the OkHttpClient and the converter factory have public provide methods.
 */
package com.oblera.pulse.tracker.internal.network;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.oblera.pulse.tracker.advertising.PpIdValues;
import com.oblera.pulse.tracker.environment.PulseEnvironment;
import com.oblera.pulse.tracker.internal.PulseEnvironmentDiModule;
import com.oblera.pulse.tracker.internal.di.Provider;
import com.oblera.pulse.tracker.internal.di.SingletonProvider;
import com.oblera.pulse.tracker.internal.identity.manager.IdentityResponse;
import com.oblera.pulse.tracker.internal.network.converter.IdentityResponseConverter;
import com.oblera.pulse.tracker.internal.network.converter.PpIdValuesConverter;
import com.oblera.pulse.tracker.internal.threads.HandlerWrapper;
import com.oblera.pulse.tracker.internal.threads.ThreadsDiModule;
import com.oblera.pulse.tracker.internal.utils.ObjectUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkDiModule {

    final PulseEnvironmentDiModule pulseEnvironmentDiModule;
    final ThreadsDiModule threadsDiModule;

    /**
     * The two modules are stored as given, and every environment value and thread handler used
     * here is fetched from them on demand.
     */
    public NetworkDiModule(PulseEnvironmentDiModule pulseEnvironmentDiModule, ThreadsDiModule threadsDiModule) {
        this.pulseEnvironmentDiModule = pulseEnvironmentDiModule;
        this.threadsDiModule = threadsDiModule;
    }

    @NonNull
    PulseEnvironment providePulseEnvironment() {
        return pulseEnvironmentDiModule.providePulseEnvironment();
    }

    @NonNull
    HandlerWrapper provideBusinessThreadHandler() {
        return threadsDiModule.provideBusinessThreadHandler();
    }

    /**
     * The option must hold a Long: the cast throws ClassCastException for any other type, and the
     * result is unboxed to a primitive long.
     */
    long provideBaseBackoffDelayMs() {
        return (Long) ObjectUtils.requireNonNull(providePulseEnvironment()
                .getConfigurationOption("network_backoff_base_delay"));
    }

    boolean shouldAddJitter() {
        // Boolean.TRUE.equals gives true only for a Boolean true; an absent option, a false value
        // or a value of another type, such as the string "true", all give false. The other flag
        // options below are read the same way.
        Object option = providePulseEnvironment().getConfigurationOption("network_backoff_add_jitter");
        return Boolean.TRUE.equals(option);
    }

    final Provider<BackoffStrategy> backoffStrategyProvider = new SingletonProvider<BackoffStrategy>() {
        @NonNull
        @Override
        protected BackoffStrategy create() {
            long baseDelayMs = provideBaseBackoffDelayMs();
            // When jitter is off, null goes in place of the Random, so BackoffStrategy.create gets
            // only the base delay and no random source.
            if (shouldAddJitter()) {
                return BackoffStrategy.create(baseDelayMs, new Random());
            } else {
                return BackoffStrategy.create(baseDelayMs, null);
            }
        }
    };

    @NonNull
    BackoffStrategy provideBackoffStrategy() {
        return backoffStrategyProvider.get();
    }

    boolean isAdvancedTestingEnabled() {
        Object option = providePulseEnvironment().getConfigurationOption("enable_advanced_testing");
        return Boolean.TRUE.equals(option);
    }

    boolean isOldAndroidApi() {
        return Build.VERSION.SDK_INT < 26;
    }

    final Provider<NetworkTaskManager> networkTaskManagerProvider = new SingletonProvider<NetworkTaskManager>() {
        @NonNull
        @Override
        protected NetworkTaskManager create() {
            Context context = providePulseEnvironment().getApplicationContext();
            HandlerWrapper businessThreadHandler = provideBusinessThreadHandler();
            BackoffStrategy backoffStrategy = provideBackoffStrategy();
            NetworkTaskManager manager;
            // The test option is checked before the API level, so with it on the tests variant is
            // used on every Android version. Below API 26 (Android 8.0) the receiver variant is
            // chosen; otherwise the callback variant is used.
            if (isAdvancedTestingEnabled()) {
                manager = new NetworkTaskManagerForTests(context, businessThreadHandler, backoffStrategy);
            } else if (isOldAndroidApi()) {
                manager = new NetworkTaskManagerWithReceiver(context, businessThreadHandler, backoffStrategy);
            } else {
                manager = new NetworkTaskManagerWithCallback(context, businessThreadHandler, backoffStrategy);
            }
            // init() calls observeNetwork with the application context, so the manager already
            // watches the network when it is handed to a caller.
            manager.init();
            return manager;
        }
    };

    @NonNull
    public NetworkTaskManager provideNetworkTaskManager() {
        return networkTaskManagerProvider.get();
    }

    @Nullable
    String provideUserAgent() {
        // May be null; it is passed unchanged to DefaultHeadersInterceptor.
        return providePulseEnvironment().getDeviceProperties().getUserAgent();
    }

    final Provider<DefaultHeadersInterceptor> defaultHeadersInterceptorProvider = new SingletonProvider<DefaultHeadersInterceptor>() {
        @NonNull
        @Override
        protected DefaultHeadersInterceptor create() {
            String userAgent = provideUserAgent();
            return new DefaultHeadersInterceptor(userAgent);
        }
    };

    @NonNull
    DefaultHeadersInterceptor provideDefaultHeadersInterceptor() {
        return defaultHeadersInterceptorProvider.get();
    }

    final Provider<GzipInterceptor> gzipInterceptor = new SingletonProvider<GzipInterceptor>() {
        @NonNull
        @Override
        protected GzipInterceptor create() {
            return new GzipInterceptor();
        }
    };

    @NonNull
    GzipInterceptor provideGzipInterceptor() {
        return gzipInterceptor.get();
    }

    boolean shouldEnableHttpLogging() {
        Object option = providePulseEnvironment().getConfigurationOption("enable_http_logging");
        return Boolean.TRUE.equals(option);
    }

    @NonNull
    List<Interceptor> provideNetworkInterceptors() {
        // Copies the environment's interceptors into a new LinkedList, so the list returned here
        // is separate from the environment's own list.
        return new LinkedList<>(providePulseEnvironment().getNetworkInterceptors());
    }

    @NonNull
    List<Interceptor> provideInterceptors() {
        // OkHttp runs application interceptors in the order they are added. The default headers
        // and gzip interceptors come first, then the environment's interceptors, and the logging
        // interceptor goes last, so it logs the request as the earlier interceptors left it.
        LinkedList<Interceptor> interceptors = new LinkedList<>();
        interceptors.add(provideDefaultHeadersInterceptor());
        interceptors.add(provideGzipInterceptor());
        interceptors.addAll(providePulseEnvironment().getInterceptors());
        if (shouldEnableHttpLogging()) {
            // Any Throwable from building the logging interceptor, including an Error, is caught,
            // so the client is still built, only without logging. The Log call has its own catch,
            // so a failure there is swallowed too.
            try {
                HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                interceptors.add(loggingInterceptor);
            } catch (Throwable e) {
                try {
                    Log.e("PULSE", "Failed to enable HTTP logging", e);
                } catch (Exception ignore) {
                }
            }
        }
        return interceptors;
    }

    long provideConnectTimeoutMs() {
        // The connect, read and write timeouts are each 5 seconds, that is 5000 ms, and are handed
        // to OkHttp in milliseconds.
        return TimeUnit.SECONDS.toMillis(5);
    }

    long provideReadTimeoutMs() {
        return TimeUnit.SECONDS.toMillis(5);
    }

    long provideWriteTimeoutMs() {
        return TimeUnit.SECONDS.toMillis(5);
    }

    final Provider<OkHttpClient> okHttpClientProvider = new SingletonProvider<OkHttpClient>() {
        @NonNull
        @Override
        protected OkHttpClient create() {
            OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
            okHttpClientBuilder.connectTimeout(provideConnectTimeoutMs(), TimeUnit.MILLISECONDS);
            okHttpClientBuilder.readTimeout(provideReadTimeoutMs(), TimeUnit.MILLISECONDS);
            okHttpClientBuilder.writeTimeout(provideWriteTimeoutMs(), TimeUnit.MILLISECONDS);
            // OkHttp keeps network interceptors and application interceptors in separate lists, so
            // the order of these two loops does not matter; within each list, the order is the one
            // the provide methods return.
            for (Interceptor networkInterceptor : provideNetworkInterceptors()) {
                okHttpClientBuilder.addNetworkInterceptor(networkInterceptor);
            }
            for (Interceptor interceptor : provideInterceptors()) {
                okHttpClientBuilder.addInterceptor(interceptor);
            }
            return okHttpClientBuilder.build();
        }
    };

    @NonNull
    public OkHttpClient provideOkHttpClient() {
        return okHttpClientProvider.get();
    }

    final Provider<GsonConverterFactory> gsonConverterFactoryProvider = new SingletonProvider<GsonConverterFactory>() {
        @NonNull
        @Override
        protected GsonConverterFactory create() {
            // The custom adapters for PpIdValues and IdentityResponse replace Gson's
            // reflection-based handling of those two types wherever this factory is used.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(PpIdValues.class, new PpIdValuesConverter())
                    .registerTypeAdapter(IdentityResponse.class, new IdentityResponseConverter())
                    .create();
            return GsonConverterFactory.create(gson);
        }
    };

    @NonNull
    public GsonConverterFactory provideGsonConverterFactory() {
        return gsonConverterFactoryProvider.get();
    }

}
