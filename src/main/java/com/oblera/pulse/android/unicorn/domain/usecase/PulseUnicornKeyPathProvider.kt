/*
 * Declares a store of key path strings that is published as mutable LiveData, with add, remove and
 * clear operations.
 */
package com.oblera.pulse.android.unicorn.domain.usecase

import androidx.lifecycle.MutableLiveData

interface PulseUnicornKeyPathProvider {

    val keyPathsLive: MutableLiveData<List<String>>

    fun addKeyPath(keyPath: String)

    fun removeKeyPath(keyPath: String)

    fun clearKeyPaths()

}
