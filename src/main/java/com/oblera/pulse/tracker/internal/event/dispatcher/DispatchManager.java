/*
 * Listeners set up by the constructor call scheduleDispatch for new events, and call dispatch when
 * an identity becomes ready or the configuration changes. dispatch asks the DataSource for an
 * identity, which it takes from nextIdentityToSend and hands to processData. processData queues a
 * network task that posts that identity's events as one JSON array, deletes them on success and
 * moves the token on, so the next identity can be offered. Apart from the stored events, the only
 * state kept is the dispatchScheduled flag.
 */
package com.oblera.pulse.tracker.internal.event.dispatcher;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.oblera.pulse.tracker.environment.PulseEnvironment;
import com.oblera.pulse.tracker.internal.components.DataProcessor;
import com.oblera.pulse.tracker.internal.components.DataSource;
import com.oblera.pulse.tracker.internal.config.ConfigurationManager;
import com.oblera.pulse.tracker.internal.event.client.EventClient;
import com.oblera.pulse.tracker.internal.identity.manager.IdentificationManager;
import com.oblera.pulse.tracker.internal.network.NetworkTaskManager;
import com.oblera.pulse.tracker.internal.network.Task;
import com.oblera.pulse.tracker.internal.repository.Configuration;
import com.oblera.pulse.tracker.internal.repository.ConfigurationDao;
import com.oblera.pulse.tracker.internal.repository.Event;
import com.oblera.pulse.tracker.internal.repository.EventDao;
import com.oblera.pulse.tracker.internal.repository.Identity;
import com.oblera.pulse.tracker.internal.repository.IdentityDao;
import com.oblera.pulse.tracker.internal.threads.HandlerWrapper;

import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the stored events to the data collector of the configuration, oldest first, in batches of
 * the events of one identity. An identity must be ready first; its actor and device placeholders
 * are filled in on the way out. Events of an identity that may not be tracked are dropped.
 * Batches go out every interval_between_dispatches ms (at once when the handler is synchronous,
 * as in advanced testing) and when an identity becomes ready.
 */
public class DispatchManager implements DataProcessor<Identity> {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final HandlerWrapper businessThreadHandler;
    private final EventDao eventDao;
    private final IdentityDao identityDao;
    private final ConfigurationDao configurationDao;
    private final NetworkTaskManager networkTaskManager;
    private final OkHttpClient okHttpClient;
    private final EventClient eventClient;
    /**
     * Delay from the first new event to the dispatch that event triggers, set by
     * DispatcherDiModule.
     */
    private final long dispatchIntervalMs;
    private final ActorUpdater actorUpdater = new ActorUpdater();
    private final DeviceUpdater deviceUpdater;
    private final DataSource<Identity> identitiesWithEvents;
    private final Runnable scheduledDispatch = this::onScheduledDispatch;
    /**
     * True while a delayed dispatch is posted and has not run yet, so any number of events in one
     * interval post a single dispatch.
     */
    private boolean dispatchScheduled;

    DispatchManager(PulseEnvironment environment,
                    HandlerWrapper businessThreadHandler,
                    EventDao eventDao,
                    IdentityDao identityDao,
                    ConfigurationDao configurationDao,
                    ConfigurationManager configurationManager,
                    NetworkTaskManager networkTaskManager,
                    OkHttpClient okHttpClient,
                    IdentificationManager identificationManager,
                    EventClient eventClient,
                    long dispatchIntervalMs) {
        this.businessThreadHandler = businessThreadHandler;
        this.eventDao = eventDao;
        this.identityDao = identityDao;
        this.configurationDao = configurationDao;
        this.networkTaskManager = networkTaskManager;
        this.okHttpClient = okHttpClient;
        this.eventClient = eventClient;
        this.dispatchIntervalMs = dispatchIntervalMs;
        this.deviceUpdater = new DeviceUpdater(environment);
        this.identitiesWithEvents = new DataSource<Identity>(businessThreadHandler, this) {
            @Override
            protected Identity retrieveData() {
                return nextIdentityToSend();
            }
        };
        // The closing scheduleDispatch call covers events that are already stored when this object
        // is built.
        eventClient.addListener(this::scheduleDispatch);
        identificationManager.addListener(this::dispatch);
        configurationManager.addListener(this::dispatch);
        scheduleDispatch();
    }

    void scheduleDispatch() {
        // Example with 5000 ms: events arrive at 0, 200 and 400 ms. The first sets the flag and
        // posts for 5000 ms, the next two find the flag set and return, and one dispatch runs.
        if (businessThreadHandler.isSynchronous()) {
            dispatch();
        } else if (!dispatchScheduled) {
            dispatchScheduled = true;
            businessThreadHandler.postDelayed(scheduledDispatch, dispatchIntervalMs);
        }
    }

    private void onScheduledDispatch() {
        // Cleared first so that an event stored during this dispatch schedules the next one.
        dispatchScheduled = false;
        dispatch();
    }

    void dispatch() {
        // Without a data collector nothing is offered; the configuration listener calls this again
        // when the configuration changes.
        if (dataCollectorUrl() != null) {
            identitiesWithEvents.offerNext();
        }
    }

    /**
     * The identity of the oldest event, once it is ready; events nobody may send are dropped on the
     * way. Null when there is nothing to send now, and then waiting callers are released.
     */
    private Identity nextIdentityToSend() {
        Event oldest;
        // Each pass looks at the oldest event. An identity still waiting for the identity service
        // stops the search, so order is kept. A missing identity, or one that may not track, has
        // all its events deleted, and the loop then looks at the new oldest event.
        while ((oldest = eventDao.getOldest()) != null) {
            Identity identity = identityDao.get(oldest.identity);
            if (identity != null && !identity.isReady()) {
                return null;
            }
            if (identity != null && identity.isTrackingAllowed()) {
                return identity;
            }
            eventDao.deleteEventsForIdentity(oldest.identity);
        }
        // Reached only when no events are left, not when the search stops at an identity that is
        // not ready.
        eventClient.countDownLatches();
        return null;
    }

    @Override
    public void processData(final DataSource<Identity>.Token token, final Identity identity) {
        networkTaskManager.enqueue(() -> {
            // Read again because the configuration can change between offer and run; returning
            // here leaves the token on the same identity.
            String url = dataCollectorUrl();
            if (url == null) {
                return Task.RESULT_RETRY;
            }
            List<Event> events = eventDao.getEventsForIdentity(identity.id);
            // The events may have been deleted since the offer; then no request is made and the
            // next identity may go.
            if (events.isEmpty()) {
                token.proceedToNext();
                return Task.RESULT_DONE;
            }
            JsonArray batch = new JsonArray();
            for (Event event : events) {
                JsonObject body = JsonParser.parseString(event.body).getAsJsonObject();
                actorUpdater.update(body, identity);
                deviceUpdater.update(body, identity);
                batch.add(body);
            }
            Request request = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(batch.toString(), JSON))
                    .build();
            // try-with-resources closes the response. A non-2xx answer or any exception leaves the
            // events stored and the token in place.
            try (Response response = okHttpClient.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    Log.w("PULSE", "Data collector answered " + response.code());
                    return Task.RESULT_RETRY;
                }
            } catch (IOException | RuntimeException e) {
                Log.w("PULSE", "Sending events failed", e);
                return Task.RESULT_RETRY;
            }
            // Deletes exactly the events read above, so an event stored for this identity during
            // the request stays for a later batch.
            eventDao.delete(events);
            token.proceedToNext();
            return Task.RESULT_DONE;
        });
    }

    private String dataCollectorUrl() {
        Configuration configuration = configurationDao.get();
        return configuration != null ? configuration.dataCollector : null;
    }
}
