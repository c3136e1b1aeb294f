/*
 * Receives broadcasts from the notification's clear button and, for the clearEvents action, wipes
 * stored events through PulseUnicorn's storage; a null intent or any other action is ignored.
 */
package com.oblera.pulse.unicorn.android.core.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.oblera.pulse.unicorn.android.PulseUnicorn

internal class NotificationActionBroadcastReceiver : BroadcastReceiver() {
    companion object {
        const val CLEAR_EVENTS_ACTION = "clearEvents"
    }

    override fun onReceive(
        context: Context?,
        intent: Intent?,
    ) {
        intent?.let {
            // Matches the action that the notification's clear-button PendingIntent sets.
            when (it.action) {
                CLEAR_EVENTS_ACTION -> clearEvents()
            }
        }
    }

    private fun clearEvents() {
        PulseUnicorn.pulseUnicornStorage.clearEvents()
    }
}
