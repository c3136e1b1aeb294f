/*
 * Applies new consent settings and, when the advertising consent flips, resets the user's identity
 * on the client thread. setConsents compares the incoming consents with the stored ones, stores
 * them, then posts one of two prebuilt runnables. Acceptance keeps stored data, while refusal
 * first wipes it through CleanerDao. Both paths then report the change to IdentityClient with the
 * last known user id and token, or with nulls when there is none.
 */
package com.oblera.pulse.tracker.internal.consents.client;

import android.util.Log;

import com.oblera.pulse.tracker.consents.Consents;
import com.oblera.pulse.tracker.internal.consents.manager.ConsentsManager;
import com.oblera.pulse.tracker.internal.identity.client.IdentityClient;
import com.oblera.pulse.tracker.internal.repository.CleanerDao;
import com.oblera.pulse.tracker.internal.repository.Identity;
import com.oblera.pulse.tracker.internal.threads.HandlerWrapper;
import com.oblera.pulse.tracker.internal.utils.ObjectUtils;

public class ConsentsClient {

    /**
     * Held as fields so the same Runnable instances are posted each time.
     */
    private final Runnable resetIdentityAndClearDatabaseRunnable = this::resetIdentityAndClearDatabase;
    private final Runnable resetIdentityRunnable = this::resetIdentityAndKeepDatabase;
    private final HandlerWrapper clientThreadWrapper;
    private final ConsentsManager consentsManager;
    private final CleanerDao cleanerDao;
    private final IdentityClient identityClient;

    public ConsentsClient(HandlerWrapper clientThreadWrapper,
                          ConsentsManager consentsManager,
                          CleanerDao cleanerDao,
                          IdentityClient identityClient) {
        this.clientThreadWrapper = clientThreadWrapper;
        this.consentsManager = consentsManager;
        this.cleanerDao = cleanerDao;
        this.identityClient = identityClient;
    }

    public void setConsents(Consents consents) {
        // A null argument is logged and ignored, and the stored consents and identity stay as they
        // are.
        if (consents == null) {
            Log.w("PULSE",
                    "Consents object is null. You should never pass null consents object to setConsents() method.");
            return;
        }

        // Computed before the new consents are stored, so the comparison is against the ones
        // previously held.
        final boolean advertisingConsentChanged = consents.isAdvertisingConsentChanged(consentsManager.getConsents());

        consentsManager.setConsents(consents);

        if (advertisingConsentChanged) {
            if (consents.isAdvertisingConsentAccepted()) {
                // Always keep database
                clientThreadWrapper.post(resetIdentityRunnable);
            } else {
                // Always clear database
                clientThreadWrapper.post(resetIdentityAndClearDatabaseRunnable);
            }
        }
    }

    private void resetIdentityAndClearDatabase() {
        resetIdentity(true);
    }

    private void resetIdentityAndKeepDatabase() {
        resetIdentity(false);
    }

    private void resetIdentity(Boolean shouldClearDatabase) {
        // The last identity is read before the clean call, so the ids passed on below reflect the
        // state before any wipe.
        final Identity lastIdentity = identityClient.getLastIdentity();

        if (shouldClearDatabase) {
            ObjectUtils.requireNonNull(cleanerDao).clean(0, 0);
        }

        if (lastIdentity != null) {
            ObjectUtils.requireNonNull(identityClient).advertisementConsentChanged(
                    lastIdentity.userId, lastIdentity.jweToken);
        } else {
            ObjectUtils.requireNonNull(identityClient).advertisementConsentChanged(null, null);
        }
    }
}
