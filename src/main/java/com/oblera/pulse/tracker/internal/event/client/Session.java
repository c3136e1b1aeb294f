/*
 * Tracks the current session for an organization and starts a new one after 30 minutes without
 * activity. SessionHolder keeps one Session. Each retrieveAndProlong either creates it, replaces
 * it after a gap of 30 minutes or more since the last touch, or moves its last-touch date forward.
 * The id and start time stay fixed for the life of the session.
 */
package com.oblera.pulse.tracker.internal.event.client;

import com.oblera.pulse.tracker.internal.utils.ObleraUtils;

import java.util.Date;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

class Session {

    private final String id;
    private final String startTime;

    private Date date;

    Session(String id, Date date) {
        this.id = id;
        this.date = date;
        this.startTime = ObleraUtils.formatDate(date);
    }

    public String getId() {
        return id;
    }

    public String getStartTime() {
        return startTime;
    }

    Date getDate() {
        return date;
    }

    static class SessionHolder {

        private static final long SESSION_TIMEOUT_MS = TimeUnit.MINUTES.toMillis(30);

        private final String organization;
        private Session session;

        SessionHolder(String organization) {
            this.organization = organization;
        }

        public Session retrieveAndProlong(Date date) {
            if (session == null) {
                session = create(date);
            } else {
                // Example: if the session was last touched at 10:00, a call at 10:29 prolongs it,
                // while a call at 10:30 (a gap of exactly 1,800,000 ms) starts a new one.
                if (date.getTime() - session.getDate().getTime() >= SESSION_TIMEOUT_MS) {
                    session = create(date);
                } else {
                    session.date = date;
                }
            }
            return session;
        }

        public void reset() {
            session = null;
        }

        private Session create(Date date) {
            return new Session(ObleraUtils.formatSessionId(organization, UUID.randomUUID().toString()), date);
        }
    }
}
