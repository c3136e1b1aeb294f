/*
 * Receives event counters and settings changes for the notification.
 */
package com.oblera.pulse.android.unicorn.domain.usecase

interface NotificationUpdaterProvider {

    fun updateNotificationCounters(valid: Int, invalid: Int, failed: Int)

    fun onNotificationSettingsChanged()
}
