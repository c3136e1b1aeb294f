/*
 * Keeps an ordered list of unique key path strings and publishes it through keyPathsLive after
 * each change. The LiveData starts out holding this same list instance.
 */
package com.oblera.pulse.unicorn.android.storage

import androidx.lifecycle.MutableLiveData
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornKeyPathProvider

internal class PulseUnicornKeyPathService : PulseUnicornKeyPathProvider {

    private val keyPaths = mutableListOf<String>()
    override val keyPathsLive: MutableLiveData<List<String>> = MutableLiveData(keyPaths)

    override fun addKeyPath(keyPath: String) {
        // A duplicate path is ignored and triggers no broadcast.
        if (!keyPaths.contains(keyPath)) {
            keyPaths.add(keyPath)
            broadcastLiveData()
        }
    }

    override fun removeKeyPath(keyPath: String) {
        // Broadcasts even when the path was not in the list.
        keyPaths.remove(keyPath)
        broadcastLiveData()
    }

    override fun clearKeyPaths() {
        keyPaths.clear()
        broadcastLiveData()
    }

    private fun broadcastLiveData() {
        keyPathsLive.postValue(keyPaths)
    }
}
