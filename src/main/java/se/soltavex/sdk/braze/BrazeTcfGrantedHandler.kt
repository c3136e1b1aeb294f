package se.soltavex.sdk.braze

import io.github.aakira.napier.Napier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import se.soltavex.sdk.Omni

/**
 * Listens to changes in the SPiD user id. On each new id the retry count is reset
 * and the Braze profile is verified again.
 */
public class BrazeTcfGrantedHandler internal constructor(
  private val braze: Braze
) {

  public fun start(scope: CoroutineScope) {

    scope.launch {
      // Repeated equal ids are skipped, and a new id cancels a verification still in progress.
      Omni.instance.session.spidUserIdFlow.distinctUntilChanged().collectLatest {
        Napier.i(message = "Collected new SPiD u3id: $it", tag = "se.soltavex.sdk.braze.Braze")
        // Reset before verifying so each new user id starts with a fresh retry count.
        braze.verificationRetryCount = 0
        braze.verifyProfile()
      }
    }
  }
}
