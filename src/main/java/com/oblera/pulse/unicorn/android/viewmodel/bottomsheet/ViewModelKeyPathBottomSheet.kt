/*
 * Lets the key path bottom sheet observe, add, remove and clear key paths, forwarding each change
 * to the key path provider obtained from PulseUnicorn.unicornStorageModule.
 */
package com.oblera.pulse.unicorn.android.viewmodel.bottomsheet

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornKeyPathProvider
import com.oblera.pulse.unicorn.android.PulseUnicorn

internal class ViewModelKeyPathBottomSheet : ViewModel() {

    private val pulseUnicornKeyPathService: PulseUnicornKeyPathProvider
    val keyPathsLive: MutableLiveData<List<String>>

    init {
        // This provider comes from getKeyPathProvider(), not from the pulseUnicornStorage property
        // that ViewModelEventList reads its keyPathsLive from.
        pulseUnicornKeyPathService = PulseUnicorn.unicornStorageModule.getKeyPathProvider()
        keyPathsLive = pulseUnicornKeyPathService.keyPathsLive
    }

    fun addKeyPath(keyPath: String) {
        pulseUnicornKeyPathService.addKeyPath(keyPath)
    }

    fun clearKeyPaths() {
        pulseUnicornKeyPathService.clearKeyPaths()
    }

    fun removeKeyPath(keyPath: String) {
        pulseUnicornKeyPathService.removeKeyPath(keyPath)
    }
}
