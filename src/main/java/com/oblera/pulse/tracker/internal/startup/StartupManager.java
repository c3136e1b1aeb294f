/*
 * Constructing a StartupManager does the whole job. The constructor calls clean once, with caps of
 * 5000 events and 100 identities, and the class has no other method.
 */
package com.oblera.pulse.tracker.internal.startup;

import com.oblera.pulse.tracker.internal.repository.CleanerDao;

/**
 * Trims the database when the tracker starts, so events that could never be sent don't pile up.
 */
public class StartupManager {
    static final int MAX_EVENTS = 5000;
    static final int MAX_IDENTITIES = 100;

    StartupManager(CleanerDao cleanerDao) {
        cleanerDao.clean(MAX_EVENTS, MAX_IDENTITIES);
    }
}
