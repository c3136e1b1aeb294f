/*
 * Runs refreshIfExpired each time the EventClient calls its listeners. Once the refresh date has
 * passed, it asks the IdentityClient for a new identity row.
 */
package com.oblera.pulse.tracker.internal.identity.manager;

import androidx.annotation.Nullable;

import com.oblera.pulse.tracker.internal.event.client.EventClient;
import com.oblera.pulse.tracker.internal.identity.client.IdentityClient;
import com.oblera.pulse.tracker.internal.repository.Identity;
import com.oblera.pulse.tracker.internal.repository.IdentityDao;
import com.oblera.pulse.tracker.internal.utils.ObleraUtils;

import java.util.Date;

/**
 * Asks the identity service again once the newest identity is past its "refresh after" date;
 * checked as events come in.
 */
public class CisRefreshManager {
    private final IdentityDao identityDao;
    private final IdentityClient identityClient;

    public CisRefreshManager(IdentityDao identityDao, IdentityClient identityClient, EventClient eventClient) {
        this.identityDao = identityDao;
        this.identityClient = identityClient;
        eventClient.addListener(this::refreshIfExpired);
    }

    void refreshIfExpired() {
        Identity last = identityDao.getLast();
        // A newest row that is not ready is already waiting for an answer; skipping it keeps later
        // events from adding more rows while it waits.
        if (last == null || !last.isReady()) {
            return;
        }
        Date refreshAfter = parse(last.refreshAfter);
        // Example: with refresh after 10:00, an event at 10:05 asks for a refresh. With no date,
        // or one that parsing turns into no date, nothing is asked.
        if (refreshAfter != null && new Date().after(refreshAfter)) {
            identityClient.refreshIdentity();
        }
    }

    @Nullable
    private static Date parse(@Nullable String date) {
        return date == null ? null : ObleraUtils.parseDate(date);
    }
}
