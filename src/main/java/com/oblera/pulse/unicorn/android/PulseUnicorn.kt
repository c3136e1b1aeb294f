/*
 * Single entry point for the library. init builds the dependency manager and an OkHttp interceptor
 * from its response converter, storage provider and a validator. The host app attaches that
 * interceptor to its client and can open the unicorn screen. Internal components read their
 * modules from the same dependency manager.
 */
package com.oblera.pulse.unicorn.android

import android.app.Application
import android.content.Context
import android.content.Intent
import com.oblera.pulse.android.unicorn.domain.usecase.NotificationUpdaterProvider
import com.oblera.pulse.android.unicorn.domain.usecase.PulseEventValidationProvider
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornStorageProvider
import com.oblera.pulse.android.unicorn.network.di.NetworkDiModule
import com.oblera.pulse.unicorn.android.core.di.DependencyManager
import com.oblera.pulse.unicorn.android.core.interceptor.PulseUnicornInterceptor
import com.oblera.pulse.unicorn.android.core.interceptor.PulseUnicornInterceptorService
import com.oblera.pulse.unicorn.android.storage.di.PersistentStorageDiModule
import com.oblera.pulse.unicorn.android.storage.di.StorageDiModule
import com.oblera.pulse.unicorn.android.ui.ActivityUnicorn
import okhttp3.Interceptor

object PulseUnicorn {

    private lateinit var dependencyManager: DependencyManager
    private lateinit var pulseUnicornInterceptor: Interceptor

    /**
     * Must run before unicornInterceptor or any internal getter, or the lateinit properties
     * throw. A second call replaces both the dependency manager and the interceptor.
     */
    fun init(application: Application, pulseUnicornConfig: PulseUnicornConfig? = null) {
        dependencyManager = DependencyManager(application, pulseUnicornConfig)
        // The validator comes from a freshly constructed NetworkDiModule, not from
        // dependencyManager.network.
        val pulseUnicornInterceptorProvider = PulseUnicornInterceptorService(
            dependencyManager.network.converters.eventResponseConverter,
            dependencyManager.storage.getStorageProvider(),
            getUnicornValidator()
        )
        pulseUnicornInterceptor = PulseUnicornInterceptor(pulseUnicornInterceptorProvider)
    }

    val unicornInterceptor: Interceptor get() = pulseUnicornInterceptor

    /**
     * Each call constructs a new NetworkDiModule, so it does not depend on init having run.
     */
    fun getUnicornValidator(): PulseEventValidationProvider = NetworkDiModule()
        .services
        .pulseEventValidationService

    fun openPulseUnicorn(context: Context) {
        val startPulseUnconIntent = Intent(context, ActivityUnicorn::class.java)

        startPulseUnconIntent.action = Intent.ACTION_MAIN
        startPulseUnconIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        // NEW_TASK lets this start from a non-Activity context such as an Application; SINGLE_TOP
        // reuses the screen if it is already on top.
        startPulseUnconIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startPulseUnconIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)

        context.startActivity(startPulseUnconIntent)
    }

    /**
     * Internal components
     */
    internal val pulseUnicornStorage: PulseUnicornStorageProvider get() = dependencyManager.storage.getStorageProvider()
    /**
     * These getters read dependencyManager on every access, so after a second init they return the
     * new instances.
     */
    internal val unicornStorageModule: StorageDiModule get() = dependencyManager.storage
    internal val unicornPersistentStorageModule: PersistentStorageDiModule get() = dependencyManager.persistentStorage
    internal fun getUnicornNetworkModule(): NetworkDiModule = dependencyManager.network
    internal val unicornNotificationService: NotificationUpdaterProvider get() = dependencyManager.notificationUpdaterService
}
