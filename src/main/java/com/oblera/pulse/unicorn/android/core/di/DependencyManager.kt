/*
 * Wires the SDK's modules together: a persistent storage module built from the context, a
 * notification updater that reads that storage and the optional config, a storage module that
 * notifies through that updater, and a separate network module.
 */
package com.oblera.pulse.unicorn.android.core.di

import android.content.Context

import com.oblera.pulse.android.unicorn.domain.usecase.NotificationUpdaterProvider
import com.oblera.pulse.android.unicorn.network.di.NetworkDiModule
import com.oblera.pulse.unicorn.android.PulseUnicornConfig
import com.oblera.pulse.unicorn.android.core.notification.NotificationUpdaterService
import com.oblera.pulse.unicorn.android.storage.di.PersistentStorageDiModule
import com.oblera.pulse.unicorn.android.storage.di.StorageDiModule

class DependencyManager(context: Context, pulseUnicornConfig: PulseUnicornConfig?) {
    var persistentStorage = PersistentStorageDiModule(context)
        private set
    /**
     * Property initializers run in declaration order, so this must follow persistentStorage and
     * come before storage, which takes it as input.
     */
    var notificationUpdaterService = NotificationUpdaterService(
        context,
        persistentStorage.getPersistentStorageProvider(),
        pulseUnicornConfig
    ) as NotificationUpdaterProvider
        private set
    var storage = StorageDiModule(notificationUpdaterService)
        private set
    var network = NetworkDiModule()
        private set
}
