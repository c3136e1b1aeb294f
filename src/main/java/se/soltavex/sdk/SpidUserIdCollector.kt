/*
 * Re-fetches privacy permissions each time the session's user id flow emits, logging failures so
 * collection keeps going.
 */
package se.soltavex.sdk

import io.github.aakira.napier.Napier
import kotlinx.coroutines.flow.collectLatest

internal class SpidUserIdCollector(private val omni: Omni) {
  suspend fun collect() {
    // collectLatest cancels an unfinished fetch when a newer user id arrives.
    omni.session.spidUserIdFlow.collectLatest {
      try {
        omni.privacyPermissions.get()
      } catch (error: Throwable) {
        Napier.e(error, Omni.TAG) { "Failed to get privacy permissions" }
      }
    }
  }
}
