/*
 * Exposes notification settings as read-write properties backed by the persistent storage
 * provider. Each getter reads storage on every access with nothing cached here. Each setter writes
 * storage first and then calls onNotificationSettingsChanged on the notification updater, so the
 * updater is told once for every single setting that changes, in the order the changes are made.
 */
package com.oblera.pulse.unicorn.android.viewmodel

import androidx.lifecycle.ViewModel
import com.oblera.pulse.android.unicorn.domain.model.StickyNotificationEnum
import com.oblera.pulse.android.unicorn.domain.usecase.NotificationUpdaterProvider
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornPersistentStorageProvider
import com.oblera.pulse.unicorn.android.PulseUnicorn

internal class ViewModelSettings : ViewModel() {

    private val persistentStorageService: PulseUnicornPersistentStorageProvider
    private val notificationUpdaterService: NotificationUpdaterProvider

    /**
     * Both services are fetched from PulseUnicorn when the ViewModel is created: persistent
     * storage through its module's getter, the updater straight from a property.
     */
    init {
        persistentStorageService = PulseUnicorn.unicornPersistentStorageModule.getPersistentStorageProvider()
        notificationUpdaterService = PulseUnicorn.unicornNotificationService
    }

    var informAboutInvalidEvents: Boolean
        get() = persistentStorageService.informAboutInvalidEvents
        set(inform) {
            persistentStorageService.informAboutInvalidEvents = inform
            notificationUpdaterService.onNotificationSettingsChanged()
        }

    var informAboutFailedEvents: Boolean
        get() = persistentStorageService.informAboutFailedEvents
        set(inform) {
            persistentStorageService.informAboutFailedEvents = inform
            notificationUpdaterService.onNotificationSettingsChanged()
        }

    var popUpNotificationEnabled: Boolean
        get() = persistentStorageService.popUpNotificationEnabled
        set(enabled) {
            persistentStorageService.popUpNotificationEnabled = enabled
            notificationUpdaterService.onNotificationSettingsChanged()
        }

    var stickyNotificationEnabled: Boolean
        get() = persistentStorageService.stickyNotificationEnabled
        set(enabled) {
            persistentStorageService.stickyNotificationEnabled = enabled
            notificationUpdaterService.onNotificationSettingsChanged()
        }

    /**
     * Stored as the enum constant's name string; valueOf turns it back and throws
     * IllegalArgumentException if the stored string matches no StickyNotificationEnum constant,
     * for example if a constant name changes after it was saved.
     */
    var stickyNotificationType: StickyNotificationEnum
        get() = StickyNotificationEnum.valueOf(persistentStorageService.stickyNotificationType)
        set(type) {
            persistentStorageService.stickyNotificationType = type.name
            notificationUpdaterService.onNotificationSettingsChanged()
        }
}
