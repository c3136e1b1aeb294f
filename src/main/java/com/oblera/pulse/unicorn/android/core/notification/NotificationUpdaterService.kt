/*
 * Keeps the library's notifications in step with stored settings and event counts. Construction
 * runs init(). init() copies any supplied PulseUnicornConfig into persistent storage, builds three
 * RemoteViews layouts and wires their buttons to pending intents. It then posts or cancels the
 * sticky notification according to the stored settings and creates the two pop-up channels.
 * Afterwards, updateNotificationCounters writes new counts into the detailed layouts, re-posts the
 * stored sticky notification and may raise pop-ups, while onNotificationSettingsChanged repeats
 * the whole init() sequence. Shared state is the lateinit manager, notification and layouts, plus
 * the last invalid and failed counts that decide pop-ups.
 */
package com.oblera.pulse.unicorn.android.core.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.m10s.pulse.unicorn.R
import com.oblera.pulse.android.unicorn.domain.model.StickyNotificationEnum
import com.oblera.pulse.android.unicorn.domain.usecase.NotificationUpdaterProvider
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornPersistentStorageProvider
import com.oblera.pulse.unicorn.android.PulseUnicornConfig
import com.oblera.pulse.unicorn.android.ui.ActivityUnicorn

/**
 * Service class that is used to update UI of notifications
 */
internal class NotificationUpdaterService(
    var context: Context,
    var persistentStorageService: PulseUnicornPersistentStorageProvider,
    var pulseUnicornConfig: PulseUnicornConfig?,
) : NotificationUpdaterProvider {
    private lateinit var notificationManager: NotificationManager
    /**
     * Set by whichever sticky show method ran last; updateCollectedEventsValues re-posts this same
     * object after changing the layouts.
     */
    private lateinit var notification: Notification

    /**
     * Rebuilt on every init(), so counter texts go back to the layout defaults until the next
     * counter update.
     */
    private lateinit var notificationLayoutSimple: RemoteViews
    private lateinit var notificationLayoutCollapsed: RemoteViews
    private lateinit var notificationLayoutExpanded: RemoteViews

    private lateinit var stickyNotificationChannelId: String
    private lateinit var failedPopUpNotificationChannelId: String
    private lateinit var invalidPopUpNotificationChannelId: String

    /**
     * Last counts passed to the pop-up methods, starting at 0; a pop-up is raised only when a new
     * count differs from a non-zero previous one.
     */
    private var failedCount: Int = 0
    private var invalidCount: Int = 0

    companion object {
        /**
         * Each string is both a channel id and, parsed with toInt(), a notification id; for
         * example, the sticky notification posts as 1231231. The values must stay numeric, or
         * toInt() throws NumberFormatException.
         */
        const val STICKY_NOTIFICATION_ID = "1231231"
        const val FAILED_NOTIFICATION_ID = "13375571"
        const val INVALID_NOTIFICATION_ID = "13375561"
    }

    init {
        init()
        stickyNotificationChannelId = STICKY_NOTIFICATION_ID
        failedPopUpNotificationChannelId = FAILED_NOTIFICATION_ID
        invalidPopUpNotificationChannelId = INVALID_NOTIFICATION_ID
    }

    /**
     * Order matters: settings reach storage before showStickyNotification reads them, and the
     * manager and layouts exist before buttons are wired and the notification is built.
     */
    private fun init() {
        preSetupNotificationConfig(pulseUnicornConfig)

        initNotificationManager()
        setupRemoteViews()
        setupClearEventsButton()
        setupOpenPulseUnicornButton()
        showStickyNotification()

        createInvalidNotificationChannel()
        createFailedNotificationChannel()
    }

    /**
     * With a null config nothing is written, so the settings already in storage stay in force.
     * Otherwise every run, including each re-init, writes the config values over the stored ones.
     * The type is stored by enum name so that StickyNotificationEnum.valueOf can read it back.
     */
    private fun preSetupNotificationConfig(pulseUnicornConfig: PulseUnicornConfig?) {
        pulseUnicornConfig?.let { safeConfig ->
            persistentStorageService.setStickyNotificationEnabled(safeConfig.enableStickyNotification)
            persistentStorageService.setStickyNotificationType(safeConfig.stickyNotificationType.name)
            persistentStorageService.setPopUpNotificationEnabled(safeConfig.enablePopupNotification)
            persistentStorageService.setInformAboutFailedEvents(safeConfig.enableFailedEventNotification)
            persistentStorageService.setInformAboutInvalidEvents(safeConfig.enableInvalidEventNotification)
            safeConfig.notificationChannelIdConfig?.let {
                stickyNotificationChannelId = it.stickyNotificationChannelId
                failedPopUpNotificationChannelId = it.failedPopUpNotificationChannelId
                invalidPopUpNotificationChannelId = it.invalidPopUpNotificationChannelId
            }
        }
    }

    private fun initNotificationManager() {
        notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    private fun setupRemoteViews() {
        notificationLayoutCollapsed =
            RemoteViews(
                context.packageName,
                R.layout.pulse_unicorn_layout_notification_collapsed,
            )
        notificationLayoutExpanded =
            RemoteViews(
                context.packageName,
                R.layout.pulse_unicorn_layout_notification_expanded,
            )
        notificationLayoutSimple =
            RemoteViews(
                context.packageName,
                R.layout.pulse_unicorn_layout_notification_simple,
            )
    }

    /**
     * Opens ActivityUnicorn as a launcher-style entry in a new task, reusing the top instance.
     * Request code 0 with FLAG_UPDATE_CURRENT makes every call return the same PendingIntent,
     * updated in place. Android 12 and later require the mutability flag to be given explicitly.
     */
    private fun getUnicornPendingIntent(): PendingIntent {
        val unicornActivityIntent =
            Intent(
                context,
                ActivityUnicorn::class.java,
            ).apply {
                action = Intent.ACTION_MAIN
                addCategory(Intent.CATEGORY_LAUNCHER)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }

        return PendingIntent.getActivity(
            context,
            0,
            unicornActivityIntent,
            PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
    }

    /**
     * Both detailed layouts share one broadcast PendingIntent aimed at
     * NotificationActionBroadcastReceiver, with the action that receiver checks for. The simple
     * layout has no clear button.
     */
    private fun setupClearEventsButton() {
        val clearEventsAction =
            Intent(
                context,
                NotificationActionBroadcastReceiver::class.java,
            ).apply {
                action = NotificationActionBroadcastReceiver.CLEAR_EVENTS_ACTION
            }
        val clearEventsPendingAction =
            PendingIntent.getBroadcast(
                context,
                0,
                clearEventsAction,
                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
            )
        notificationLayoutExpanded.setOnClickPendingIntent(
            R.id.notification_expanded_clear_all_events,
            clearEventsPendingAction,
        )

        notificationLayoutCollapsed.setOnClickPendingIntent(
            R.id.notification_collapsed_clear_all_events,
            clearEventsPendingAction,
        )
    }

    private fun setupOpenPulseUnicornButton() {
        notificationLayoutSimple.setOnClickPendingIntent(
            R.id.notification_simple_open_pulse_unicorn,
            getUnicornPendingIntent(),
        )
    }

    /**
     * valueOf throws IllegalArgumentException if the stored type is not an exact
     * StickyNotificationEnum name.
     */
    private fun showStickyNotification() {
        if (persistentStorageService.getStickyNotificationEnabled()) {
            when (StickyNotificationEnum.valueOf(persistentStorageService.getStickyNotificationType())) {
                StickyNotificationEnum.SIMPLE_NOTIFICATION -> {
                    showStickySimpleNotification()
                }

                StickyNotificationEnum.DETAILED_NOTIFICATION -> {
                    showStickyDetailedNotification()
                }
            }
        } else {
            // When the sticky notification is disabled, this removes any one still shown under id
            // 1231231, for example when init() runs again after a settings change.
            notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(STICKY_NOTIFICATION_ID.toInt())
        }
    }

    /**
     * The collapsed and expanded layouts carry the counters and the clear button. The channel is
     * created before notify because, from Android 8, a notification posted to a missing channel is
     * not shown.
     */
    private fun showStickyDetailedNotification() {
        val builder =
            NotificationCompat
                .Builder(context, STICKY_NOTIFICATION_ID)
                .setSmallIcon(R.drawable.pulse_unicorn_ic_pulse_unicorn)
                .setAutoCancel(false)
                .setContentIntent(getUnicornPendingIntent())
                .setStyle(NotificationCompat.DecoratedCustomViewStyle())
                .setCustomContentView(notificationLayoutCollapsed)
                .setCustomBigContentView(notificationLayoutExpanded)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setVibrate(longArrayOf(0L))
                .setSound(null)

        val notificationManager = NotificationManagerCompat.from(context)
        createNotificationChannel()

        this.notification = builder.build()
        // FLAG_NO_CLEAR stops clear-all from removing the sticky notification, and
        // setAutoCancel(false) keeps a tap from dismissing it.
        this.notification.flags = Notification.FLAG_NO_CLEAR

        notificationManager.notify(STICKY_NOTIFICATION_ID.toInt(), this.notification)
    }

    /**
     * Uses only the simple layout, whose button opens ActivityUnicorn; counters are never written
     * to this layout.
     */
    private fun showStickySimpleNotification() {
        val builder =
            NotificationCompat
                .Builder(context, STICKY_NOTIFICATION_ID)
                .setSmallIcon(R.drawable.pulse_unicorn_ic_pulse_unicorn)
                .setAutoCancel(false)
                .setContentIntent(getUnicornPendingIntent())
                .setStyle(NotificationCompat.DecoratedCustomViewStyle())
                .setCustomContentView(notificationLayoutSimple)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setVibrate(longArrayOf(0L))
                .setSound(null)

        val notificationManager = NotificationManagerCompat.from(context)
        createNotificationChannel()

        this.notification = builder.build()
        this.notification.flags = Notification.FLAG_NO_CLEAR

        notificationManager.notify(STICKY_NOTIFICATION_ID.toInt(), this.notification)
    }

    /**
     * Channels exist only from Android O, so below it the notification is posted without one.
     * Re-creating an existing channel id keeps the importance the user set, so this can run on
     * every show.
     */
    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel =
                NotificationChannel(
                    STICKY_NOTIFICATION_ID,
                    "Pulse Unicorn channel",
                    importance,
                ).apply {
                    description = "Pulse Unicorn events"
                    setSound(null, null)
                }
            notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * Pop-up channels use IMPORTANCE_MAX so their notifications can appear as heads-up alerts.
     * Both channels are created on every init(), even when pop-ups are off in storage.
     */
    private fun createInvalidNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel =
                NotificationChannel(
                    INVALID_NOTIFICATION_ID,
                    "Pulse Unicorn invalid events channel",
                    NotificationManager.IMPORTANCE_MAX,
                ).apply {
                    description = "Pulse Unicorn invalid events"
                }

            notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    private fun createFailedNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel =
                NotificationChannel(
                    FAILED_NOTIFICATION_ID,
                    "Pulse Unicorn failed events channel",
                    NotificationManager.IMPORTANCE_MAX,
                ).apply {
                    description = "Pulse Unicorn failed events"
                }

            notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * Acts only while the sticky notification is enabled and detailed. Otherwise neither the
     * layouts nor invalidCount and failedCount change, so later pop-up checks compare against
     * older values.
     */
    override fun updateNotificationCounters(
        valid: Int,
        invalid: Int,
        failed: Int,
    ) {
        if (persistentStorageService.getStickyNotificationEnabled() &&
            StickyNotificationEnum.valueOf(persistentStorageService.getStickyNotificationType()) ==
            StickyNotificationEnum.DETAILED_NOTIFICATION
        ) {
            updateCollectedEventsValues(valid, invalid, failed)
            showInvalidNotification(invalid)
            showFailedNotification(failed)
        }
    }

    /**
     * Re-running init() rebuilds the layouts without counters, re-posts or cancels the sticky
     * notification and re-creates the channels.
     */
    override fun onNotificationSettingsChanged() {
        init()
    }

    /**
     * Writes the counts into both detailed layouts, then re-posts the stored notification under
     * the sticky id, replacing the visible one.
     */
    private fun updateCollectedEventsValues(
        valid: Int,
        invalid: Int,
        failed: Int,
    ) {
        setNotificationValues(notificationLayoutCollapsed, valid, invalid, failed)
        setNotificationValues(notificationLayoutExpanded, valid, invalid, failed)

        notificationManager.notify(STICKY_NOTIFICATION_ID.toInt(), notification)
    }

    private fun setNotificationValues(
        remoteViews: RemoteViews?,
        validCounter: Int,
        invalidCounter: Int,
        errorCounter: Int,
    ) {
        remoteViews?.setTextViewText(
            R.id.notification_event_valid_counter,
            validCounter.toString(),
        )
        remoteViews?.setTextViewText(
            R.id.notification_event_invalid_counter,
            invalidCounter.toString(),
        )
        remoteViews?.setTextViewText(
            R.id.notification_event_failed_counter,
            errorCounter.toString(),
        )
    }

    /**
     * A trace of the rule: after construction invalidCount is 0, so a first call with 3 shows
     * nothing and records 3. A later 5 differs from the non-zero 3 and pops up. Then 0 shows
     * nothing, and a following 1 is silent because the previous value was 0. A drop such as 5 to 2
     * also pops up. One fixed id means each new pop-up replaces the last.
     */
    private fun showInvalidNotification(invalid: Int) {
        persistentStorageService.getInformAboutInvalidEvents().let { inform ->
            if (inform) {
                if (invalidCount != invalid && invalidCount != 0 && invalid != 0) {
                    val popUpNotificationBuilder =
                        NotificationCompat
                            .Builder(context, INVALID_NOTIFICATION_ID)
                            .setSmallIcon(R.drawable.pulse_unicorn_ic_pulse_unicorn)
                            .setContentIntent(
                                getUnicornPendingIntent(),
                            ).setContentTitle(
                                context.getString(R.string.pulse_unicorn_invalid_event_detected),
                            ).setPriority(NotificationCompat.PRIORITY_MAX)
                            .setVibrate(longArrayOf(0L))
                            .setSound(null)

                    NotificationManagerCompat.from(context).notify(
                        INVALID_NOTIFICATION_ID.toInt(),
                        popUpNotificationBuilder.build(),
                    )
                }
            }
        }
        // Recorded whether or not the inform setting is on, so turning it on later compares
        // against the latest count.
        invalidCount = invalid
    }

    /**
     * Same rule as showInvalidNotification, applied to failed counts with their own channel, id
     * and title.
     */
    private fun showFailedNotification(failed: Int) {
        persistentStorageService.getInformAboutFailedEvents().let { inform ->
            if (inform) {
                if (failedCount != failed && failedCount != 0 && failed != 0) {
                    val popUpNotificationBuilder =
                        NotificationCompat
                            .Builder(context, FAILED_NOTIFICATION_ID)
                            .setSmallIcon(R.drawable.pulse_unicorn_ic_pulse_unicorn)
                            .setContentIntent(
                                getUnicornPendingIntent(),
                            ).setContentTitle(
                                context.getString(R.string.pulse_unicorn_failed_event_detected),
                            ).setPriority(NotificationCompat.PRIORITY_MAX)
                            .setVibrate(longArrayOf(0L))
                            .setSound(null)

                    NotificationManagerCompat.from(context).notify(
                        FAILED_NOTIFICATION_ID.toInt(),
                        popUpNotificationBuilder.build(),
                    )
                }
            }
        }
        failedCount = failed
    }
}
