/*
 * Disposes Kantar Sifo whenever its consent is not granted, watching consent changes until the
 * coroutine is cancelled.
 */
package se.soltavex.sdk

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

internal class KantarSifoObserver(private val omni: Omni) {
  suspend fun observe() {
    // distinctUntilChanged drops repeated flags, so disposal runs once each time the grant turns
    // false.
    omni.tcf.consents.map { it.isKantarSifoGranted }.distinctUntilChanged().collectLatest { isGranted ->
      if (!isGranted) {
        omni.config.kantarSifoManager.disposeKantarSifo()
      }
    }
  }
}
