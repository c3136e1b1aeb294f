/*
 * identify() is called from the constructor, on every new identity row and on every configuration
 * change. It asks the DataSource for the oldest row that is not ready, and processData sends that
 * row to the identity service in a network task. A good answer rewrites the row under its own id
 * as ready, posts each listener to the business thread and moves the token on, so the next row
 * that is not ready is offered. Any failure leaves the row not ready and the token where it is.
 */
package com.oblera.pulse.tracker.internal.identity.manager;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.oblera.pulse.tracker.advertising.vendors.AdvertisingVendors;
import com.oblera.pulse.tracker.consents.Consents;
import com.oblera.pulse.tracker.environment.PulseEnvironment;
import com.oblera.pulse.tracker.internal.components.DataProcessor;
import com.oblera.pulse.tracker.internal.components.DataSource;
import com.oblera.pulse.tracker.internal.config.ConfigurationManager;
import com.oblera.pulse.tracker.internal.consents.manager.ConsentsManager;
import com.oblera.pulse.tracker.internal.identity.client.IdentityClient;
import com.oblera.pulse.tracker.internal.network.NetworkTaskManager;
import com.oblera.pulse.tracker.internal.network.Task;
import com.oblera.pulse.tracker.internal.repository.Configuration;
import com.oblera.pulse.tracker.internal.repository.ConfigurationDao;
import com.oblera.pulse.tracker.internal.repository.Identity;
import com.oblera.pulse.tracker.internal.repository.IdentityDao;
import com.oblera.pulse.tracker.internal.threads.HandlerWrapper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Has the identity service (the "cis" address of the configuration) answer for each identity that
 * is not ready, oldest first, and stores its answer: environment id, JWE, whether to track, PPIDs.
 * Listeners run on the business thread when an identity becomes ready.
 */
public class IdentificationManager implements DataProcessor<Identity> {

    interface CisService {
        @POST
        Call<IdentityResponse> identify(@Url String url, @Body JsonObject body);
    }

    private final PulseEnvironment environment;
    private final HandlerWrapper businessThreadHandler;
    private final IdentityDao identityDao;
    private final ConfigurationDao configurationDao;
    private final NetworkTaskManager networkTaskManager;
    private final OkHttpClient okHttpClient;
    private final GsonConverterFactory gsonConverterFactory;
    private final ConsentsManager consentsManager;
    private final DataSource<Identity> notReadyIdentities;
    /**
     * Copy-on-write, so listeners can be added while a finished request loops over them.
     */
    private final List<Runnable> listeners = new CopyOnWriteArrayList<>();

    IdentificationManager(PulseEnvironment environment,
                          HandlerWrapper businessThreadHandler,
                          IdentityDao identityDao,
                          ConfigurationDao configurationDao,
                          ConfigurationManager configurationManager,
                          IdentityClient identityClient,
                          NetworkTaskManager networkTaskManager,
                          OkHttpClient okHttpClient,
                          GsonConverterFactory gsonConverterFactory,
                          ConsentsManager consentsManager) {
        this.environment = environment;
        this.businessThreadHandler = businessThreadHandler;
        this.identityDao = identityDao;
        this.configurationDao = configurationDao;
        this.networkTaskManager = networkTaskManager;
        this.okHttpClient = okHttpClient;
        this.gsonConverterFactory = gsonConverterFactory;
        this.consentsManager = consentsManager;
        this.notReadyIdentities = new DataSource<Identity>(businessThreadHandler, this) {
            @Override
            protected Identity retrieveData() {
                return identityDao.getOldestNotReady();
            }
        };
        identityClient.addListener(this::identify);
        configurationManager.addListener(this::identify);
        identify();
    }

    public void addListener(Runnable listener) {
        listeners.add(listener);
    }

    /**
     * Runs on the business thread; waits for a configuration before anything is sent.
     */
    void identify() {
        if (cisUrl() != null) {
            notReadyIdentities.offerNext();
        }
    }

    @Override
    public void processData(final DataSource<Identity>.Token token, final Identity identity) {
        networkTaskManager.enqueue(() -> {
            // Read again inside the task, since the configuration may have changed since the
            // offer.
            String cisUrl = cisUrl();
            if (cisUrl == null) {
                return Task.RESULT_RETRY;
            }
            // Decided per request, so a consent given later takes effect on the next row sent.
            String adId = shouldSendAdId() ? environment.getAdvertisingId() : null;
            IdentityResponse answer;
            try {
                Response<IdentityResponse> response = createService(cisUrl)
                        .identify(cisUrl, createRequest(identity, adId)).execute();
                // A non-2xx status, an empty body or any exception, including a malformed address
                // in createService, ends as null, and the row stays not ready.
                answer = response.isSuccessful() ? response.body() : null;
            } catch (IOException | RuntimeException e) {
                Log.w("PULSE", "Identification failed", e);
                answer = null;
            }
            if (answer == null) {
                return Task.RESULT_RETRY;
            }
            // The user id, change type and app tracking choice come from the row. The environment
            // id, JWE, PPIDs and refresh date come from the answer. The ad id is the one actually
            // sent, null when it was withheld. The service's doTracking becomes TRACKING_ENABLED
            // or TRACKING_DISABLED.
            identityDao.update(new Identity(identity.id, identity.changeType, answer.environmentId,
                    identity.userId, adId, answer.jweToken, identity.doTrackingApp,
                    answer.doTracking ? Identity.TRACKING_ENABLED : Identity.TRACKING_DISABLED,
                    true, answer.ppIds, answer.refreshAfter));
            // Posted only after the update, so each listener reads the row already marked ready.
            for (Runnable listener : listeners) {
                businessThreadHandler.post(listener);
            }
            token.proceedToNext();
            return Task.RESULT_DONE;
        });
    }

    private String cisUrl() {
        Configuration configuration = configurationDao.get();
        return configuration != null ? configuration.cis : null;
    }

    /**
     * With requireAdvertisingOptIn, the advertising id goes out only with an accepted advertising
     * consent.
     */
    private boolean shouldSendAdId() {
        if (!environment.getRequireAdvertisingOptIn()) {
            return true;
        }
        Consents consents = consentsManager.getConsents();
        // No stored consents counts the same as a refused consent.
        return consents != null && consents.isAdvertisingConsentAccepted();
    }

    @NonNull
    private JsonObject createRequest(Identity identity, String adId) {
        JsonObject request = new JsonObject();
        request.addProperty("clientId", environment.getAppClientId());
        request.addProperty("environmentId", identity.environmentId);
        request.addProperty("userId", identity.userId);
        // Gson turns a null value into a JSON null, so every key is always present in the request.
        request.addProperty("adId", adId);
        request.addProperty("jwe", identity.jweToken);
        // Only an explicit TRACKING_DISABLED sends false; TRACKING_UNKNOWN, as on the initial row,
        // sends true.
        request.addProperty("doTracking", identity.doTrackingApp != Identity.TRACKING_DISABLED);
        JsonArray vendors = new JsonArray();
        for (AdvertisingVendors vendor : environment.getAdvertisingVendors()) {
            // Locale.ROOT keeps the lowercase vendor names the same whatever the device locale is.
            vendors.add(vendor.name().toLowerCase(Locale.ROOT));
        }
        request.add("vendors", vendors);
        return request;
    }

    private CisService createService(String cisUrl) {
        // A new Retrofit and service are built for every request, so a changed cis address needs
        // nothing else.
        return new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(HttpUrl.get(cisUrl).resolve("/"))
                .addConverterFactory(gsonConverterFactory)
                .build()
                .create(CisService.class);
    }
}
