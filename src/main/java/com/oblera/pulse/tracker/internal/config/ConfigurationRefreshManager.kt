/*
 * Decides whether the stored configuration has expired and, if so, asks the configuration manager
 * to reload it. The check runs whenever the event client notifies its listener. It reads the saved
 * refresh timestamp and interval from the DAO, falling back to the provider's default interval.
 */
package com.oblera.pulse.tracker.internal.config

import com.oblera.pulse.tracker.internal.event.client.EventClient
import com.oblera.pulse.tracker.internal.repository.ConfigurationDao
import java.util.Date

class ConfigurationRefreshManager(
    private val configurationManager: ConfigurationManager,
    private val configurationDao: ConfigurationDao,
    eventClient: EventClient
) {
    init {
        // Registered once per instance during construction, so each listener call re-runs the
        // expiry check.
        eventClient.addListener {
            fetchConfigurationAndDecideToRefreshIt()
        }
    }

    fun fetchConfigurationAndDecideToRefreshIt() {
        val localConfiguration = retrieveFromDatabase()

        // A missing row or a null timestamp both yield null, which forces a refresh below.
        val configurationRefreshDate = localConfiguration?.configurationRefreshTimestamp?.let(::getDate)

        if (configurationRefreshDate != null) {
            val timeToLivePeriod = localConfiguration?.configurationRefreshInterval
                ?: ConfigurationProvider.defaultRefreshInterval

            if (shouldRefreshConfiguration(configurationRefreshDate, timeToLivePeriod))
                refreshConfiguration()
        } else {
            refreshConfiguration()
        }
    }

    private fun refreshConfiguration() {
        configurationManager.configure()
    }

    private fun shouldRefreshConfiguration(
        configurationRefreshDate: Date,
        timeToLivePeriodInMinutes: Int
    ): Boolean {
        val currentDate = Date()
        val minutesInMilliseconds = timeToLivePeriodInMinutes * 60 * 1000
        // Mutates the Date built by getDate, not stored data: a refresh at time T with 30 minutes
        // gives T plus 1,800,000 ms.
        val expirationDate = configurationRefreshDate.apply {
            time += minutesInMilliseconds
        }

        // Strictly after, so a check at exactly the expiry instant does not refresh.
        return currentDate.after(expirationDate)
    }

    private fun getDate(timestamp: Long?) = timestamp?.let(::Date)

    private fun retrieveFromDatabase() = configurationDao.get()
}
