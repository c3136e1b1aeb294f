/*
 * Each change is posted to the client thread. There it reads the newest identity row, copies every
 * field except the ones the change sets, and writes a new row. These posts run one after another,
 * so each change builds on the row written by the one before. advertisementConsentChanged is the
 * exception and writes on the calling thread. Every write posts each listener to the business
 * thread.
 */
package com.oblera.pulse.tracker.internal.identity.client;

import androidx.annotation.Nullable;

import com.oblera.pulse.tracker.internal.repository.Identity;
import com.oblera.pulse.tracker.internal.repository.IdentityDao;
import com.oblera.pulse.tracker.internal.threads.HandlerWrapper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Records each change of the user's identity as a new identity row that is not ready yet; the
 * identification manager then has the identity service answer for it. Listeners run on the
 * business thread when a row is added.
 */
public class IdentityClient {
    private final HandlerWrapper clientThreadHandler;
    private final HandlerWrapper businessThreadHandler;
    private final IdentityDao identityDao;
    /**
     * Copy-on-write, so a listener added while add() loops over the list does not break the loop.
     */
    private final List<Runnable> listeners = new CopyOnWriteArrayList<>();

    IdentityClient(HandlerWrapper clientThreadHandler, HandlerWrapper businessThreadHandler,
                   IdentityDao identityDao) {
        this.clientThreadHandler = clientThreadHandler;
        this.businessThreadHandler = businessThreadHandler;
        this.identityDao = identityDao;
        // Events are stored against the newest identity, so one must exist before the first event.
        clientThreadHandler.post(() -> {
            if (identityDao.getLast() == null) {
                // Runs only on a fresh database: every field is null and both tracking values are
                // unknown.
                add(Identity.CHANGE_TYPE_INITIAL, null, null, null, Identity.TRACKING_UNKNOWN, Identity.TRACKING_UNKNOWN);
            }
        });
    }

    public void addListener(Runnable listener) {
        listeners.add(listener);
    }

    public void setUserId(@Nullable final String userId) {
        clientThreadHandler.post(() -> {
            Identity last = identityDao.getLast();
            // Keeps the environment id, JWE and both tracking values; only the user id changes.
            add(Identity.CHANGE_TYPE_USER, environmentId(last), userId, jweToken(last),
                    doTrackingApp(last), doTrackingCis(last));
        });
    }

    public void resetEnvironmentId() {
        clientThreadHandler.post(() -> {
            Identity last = identityDao.getLast();
            // Drops the environment id and JWE and makes the identity service's tracking answer
            // unknown again, but keeps the user id and the app's own tracking choice.
            add(Identity.CHANGE_TYPE_RESET, null, userId(last), null, doTrackingApp(last), Identity.TRACKING_UNKNOWN);
        });
    }

    /**
     * @param doTracking 1 enables tracking, 2 disables it
     */
    public void setTracking(final int doTracking) {
        clientThreadHandler.post(() -> {
            Identity last = identityDao.getLast();
            add(Identity.CHANGE_TYPE_TRACKING, environmentId(last), userId(last), jweToken(last),
                    doTracking, doTrackingCis(last));
        });
    }

    /**
     * Asks the identity service again for the newest identity, e.g. when it has expired.
     */
    public void refreshIdentity() {
        clientThreadHandler.post(() -> {
            Identity last = identityDao.getLast();
            // Copies every value; what matters is the new row that is not ready, which makes the
            // identity service answer again.
            add(Identity.CHANGE_TYPE_REFRESH, environmentId(last), userId(last), jweToken(last),
                    doTrackingApp(last), doTrackingCis(last));
        });
    }

    @Nullable
    public Identity getLastIdentity() {
        // May return a row that is not ready yet, and null before the first row is written.
        return identityDao.getLast();
    }

    /**
     * Called on the client thread (by the consents client) once the database is cleaned, so the
     * row is written at once and no event can come between.
     */
    public void advertisementConsentChanged(@Nullable String userId, @Nullable String jweToken) {
        Identity last = identityDao.getLast();
        // The user id and JWE come from the caller, not from the newest row.
        add(Identity.CHANGE_TYPE_CONSENT, environmentId(last), userId, jweToken, doTrackingApp(last),
                doTrackingCis(last));
    }

    private void add(int changeType, @Nullable String environmentId, @Nullable String userId,
                     @Nullable String jweToken, int doTrackingApp, int doTrackingCis) {
        // New rows are written without an ad id, PPIDs or a refresh date and are not ready; the
        // identity service's answer fills those in later.
        identityDao.add(new Identity(0, changeType, environmentId, userId, null, jweToken,
                doTrackingApp, doTrackingCis, false, null, null));
        for (Runnable listener : listeners) {
            businessThreadHandler.post(listener);
        }
    }

    /**
     * These helpers let a change run before any row exists: strings become null and tracking
     * values become TRACKING_UNKNOWN.
     */
    private static String environmentId(@Nullable Identity identity) {
        return identity != null ? identity.environmentId : null;
    }

    private static String userId(@Nullable Identity identity) {
        return identity != null ? identity.userId : null;
    }

    private static String jweToken(@Nullable Identity identity) {
        return identity != null ? identity.jweToken : null;
    }

    private static int doTrackingApp(@Nullable Identity identity) {
        return identity != null ? identity.doTrackingApp : Identity.TRACKING_UNKNOWN;
    }

    private static int doTrackingCis(@Nullable Identity identity) {
        return identity != null ? identity.doTrackingCis : Identity.TRACKING_UNKNOWN;
    }
}
