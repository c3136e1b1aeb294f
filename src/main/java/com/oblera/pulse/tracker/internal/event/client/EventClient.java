/*
 * put() moves to the client thread, where stamp() parses the event and adds the session and the
 * consents, and EventDao stores the result. A latch stays in pendingLatches until
 * countDownLatches() empties the list. resetSession() uses the same client handler, so session
 * changes and stamping happen on one thread.
 */
package com.oblera.pulse.tracker.internal.event.client;

import android.util.Log;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.oblera.pulse.tracker.consents.Consents;
import com.oblera.pulse.tracker.internal.consents.manager.ConsentsManager;
import com.oblera.pulse.tracker.internal.repository.EventDao;
import com.oblera.pulse.tracker.internal.threads.HandlerWrapper;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * Stamps the session and the current consents on each tracked event and stores it. Listeners run
 * on the business thread after each stored event; waiting callers are released once the stored
 * events are sent.
 */
public class EventClient {
    private final HandlerWrapper clientThreadHandler;
    private final HandlerWrapper businessThreadHandler;
    private final EventDao eventDao;
    private final ConsentsManager consentsManager;
    private final Session.SessionHolder sessionHolder;
    private final Gson gson = new Gson();
    private final List<Runnable> listeners = new CopyOnWriteArrayList<>();
    /**
     * Latches whose callers are still waiting; the list is copy-on-write, so countDownLatches()
     * can remove entries while it iterates over a snapshot.
     */
    private final List<CountDownLatch> pendingLatches = new CopyOnWriteArrayList<>();

    EventClient(HandlerWrapper clientThreadHandler, HandlerWrapper businessThreadHandler, EventDao eventDao,
                ConsentsManager consentsManager, String organization) {
        this.clientThreadHandler = clientThreadHandler;
        this.businessThreadHandler = businessThreadHandler;
        this.eventDao = eventDao;
        this.consentsManager = consentsManager;
        this.sessionHolder = new Session.SessionHolder(organization);
    }

    public void addListener(Runnable listener) {
        listeners.add(listener);
    }

    public void put(final String event, @Nullable final CountDownLatch dispatchLatch) {
        clientThreadHandler.post(() -> {
            try {
                // The event must be a JSON object string; anything else throws inside stamp() and
                // is handled below.
                eventDao.addEvent(stamp(event));
            } catch (RuntimeException e) {
                Log.e("PULSE", "Failed to store event", e);
                if (dispatchLatch != null) {
                    // Counting down on failure releases the waiting caller at once, instead of
                    // leaving it blocked on an event that was never stored.
                    dispatchLatch.countDown();
                }
                return;
            }
            if (dispatchLatch != null) {
                // The latch is registered only after a successful store, and countDownLatches()
                // releases it later.
                pendingLatches.add(dispatchLatch);
            }
            for (Runnable listener : listeners) {
                // Every listener is posted once for each stored event, so three events queue three
                // runs.
                businessThreadHandler.post(listener);
            }
        });
    }

    public void resetSession() {
        clientThreadHandler.post(sessionHolder::reset);
    }

    /**
     * Releases every caller waiting for its event to be sent.
     */
    public void countDownLatches() {
        for (CountDownLatch latch : pendingLatches) {
            // Each latch is counted down once and then dropped, so a later call never touches it
            // again.
            latch.countDown();
            pendingLatches.remove(latch);
        }
    }

    private String stamp(String event) {
        JsonObject json = JsonParser.parseString(event).getAsJsonObject();
        Session session = sessionHolder.retrieveAndProlong(new Date());
        JsonObject sessionJson = new JsonObject();
        sessionJson.addProperty("@id", session.getId());
        sessionJson.addProperty("startTime", session.getStartTime());
        // add() replaces any session key the event already had; for example, {"a":1} gains a
        // session object holding @id and startTime.
        json.add("session", sessionJson);
        Consents consents = consentsManager.getConsents();
        // Until the app sets consents, events are stored with no consents key at all.
        if (consents != null) {
            json.add("consents", gson.toJsonTree(consents));
        }
        return json.toString();
    }
}
