/*
 * Hands out the persistent storage provider: a SingletonService builds a
 * PulseUnicornPersistentStorageService from the Context given to this module's constructor, and
 * getPersistentStorageProvider returns it.
 */
package com.oblera.pulse.unicorn.android.storage.di

import android.content.Context
import com.oblera.pulse.android.unicorn.di.SingletonProvider
import com.oblera.pulse.android.unicorn.di.SingletonService
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornPersistentStorageProvider
import com.oblera.pulse.unicorn.android.storage.PulseUnicornPersistentStorageService

class PersistentStorageDiModule(context: Context) {

    // Persistent storage service only needs to be lazily loaded one time
    private val persistentStorageService: SingletonProvider<PulseUnicornPersistentStorageProvider> = object : SingletonService<PulseUnicornPersistentStorageProvider>() {
        override fun create(): PulseUnicornPersistentStorageProvider {
            return PulseUnicornPersistentStorageService(context)
        }
    }

    fun getPersistentStorageProvider(): PulseUnicornPersistentStorageProvider {
        // Callers go through get() rather than create(), so how often create() runs is left to
        // SingletonService.
        return persistentStorageService.get()
    }
}
