package se.soltavex.sdk.braze

import kotlinx.coroutines.flow.collectLatest
import se.soltavex.sdk.Omni

/**
 * Follows the Braze TCF consent state and forwards each change to [Braze].
 */
public class BrazeTcfConsentObserver internal constructor(
  private val braze: Braze
) {

  public suspend fun observe() {

    // Suspends while the flow runs; a newer consent value cancels any unfinished forward to Braze.
    Omni.instance.tcf.isBrazeGrantedFlow.collectLatest { consented ->
      if (consented) {
        braze.onTCFConsentsGranted()
      } else {
        braze.onTCFConsentsRevoked()
      }
    }
  }
}
