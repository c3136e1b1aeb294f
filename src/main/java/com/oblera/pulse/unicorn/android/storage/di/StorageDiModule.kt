package com.oblera.pulse.unicorn.android.storage.di

import com.oblera.pulse.android.unicorn.di.SingletonProvider
import com.oblera.pulse.android.unicorn.di.SingletonService
import com.oblera.pulse.android.unicorn.domain.usecase.NotificationUpdaterProvider
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornFilteringProvider
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornKeyPathProvider
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornSearchProvider
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornSortingProvider
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornStorageProvider
import com.oblera.pulse.unicorn.android.storage.PulseUnicornFilteringService
import com.oblera.pulse.unicorn.android.storage.PulseUnicornKeyPathService
import com.oblera.pulse.unicorn.android.storage.PulseUnicornSearchService
import com.oblera.pulse.unicorn.android.storage.PulseUnicornSortingService
import com.oblera.pulse.unicorn.android.storage.PulseUnicornStorageService

/**
 * notificationUpdaterService is captured by the storage service's create and passed through
 * unchanged.
 */
class StorageDiModule(notificationUpdaterService: NotificationUpdaterProvider) {

    // The providers are implemented as SingletonProvider, which means that they will be loaded lazily, only when they are needed
    // and only one time, after they are loaded for the first time, they are stored and only this instance is being used
    // So at each injection, the same instance is used

    // The storage provider depends on the other providers, which it obtains from this module when it is created
    private val storageService: SingletonProvider<PulseUnicornStorageProvider> = object : SingletonService<PulseUnicornStorageProvider>() {
        // Declared before the providers it uses; this relies on create running at the first get,
        // after every property of this module is initialized.
        override fun create(): PulseUnicornStorageProvider {
            // Uses this module's getters, so the storage service shares the same sorting, key
            // path, filtering and search instances that the getters return.
            return PulseUnicornStorageService(notificationUpdaterService, getSortingProvider(), getKeyPathProvider(), getFilteringProvider(), getSearchProvider())
        }
    }

    // Sorting service only needs to be lazily loaded one time
    private val sortingService: SingletonProvider<PulseUnicornSortingProvider> = object : SingletonService<PulseUnicornSortingProvider>() {
        override fun create(): PulseUnicornSortingProvider {
            return PulseUnicornSortingService()
        }
    }

    // Key Path service only needs to be lazily loaded one time
    private val keyPathService: SingletonProvider<PulseUnicornKeyPathProvider> = object : SingletonService<PulseUnicornKeyPathProvider>() {
        override fun create(): PulseUnicornKeyPathProvider {
            return PulseUnicornKeyPathService()
        }
    }

    // Filtering service only needs to be lazily loaded one time
    private val filteringService: SingletonProvider<PulseUnicornFilteringProvider> = object : SingletonService<PulseUnicornFilteringProvider>() {
        override fun create(): PulseUnicornFilteringProvider {
            return PulseUnicornFilteringService()
        }
    }

    // Search service only needs to be lazily loaded one time
    private val searchService: SingletonProvider<PulseUnicornSearchProvider> = object : SingletonService<PulseUnicornSearchProvider>() {
        override fun create(): PulseUnicornSearchProvider {
            return PulseUnicornSearchService()
        }
    }

    /**
     * Building the storage service also builds the sorting, key path, filtering and search
     * services if they don't exist yet.
     */
    fun getStorageProvider(): PulseUnicornStorageProvider {
        return storageService.get()
    }

    /**
     * Same instance the storage service holds, so state read from these providers, such as the
     * filtering service's active filter count, matches what the storage service exposes.
     */
    fun getSortingProvider(): PulseUnicornSortingProvider {
        return sortingService.get()
    }

    fun getKeyPathProvider(): PulseUnicornKeyPathProvider {
        return keyPathService.get()
    }

    fun getFilteringProvider(): PulseUnicornFilteringProvider {
        return filteringService.get()
    }

    fun getSearchProvider(): PulseUnicornSearchProvider {
        return searchService.get()
    }
}
