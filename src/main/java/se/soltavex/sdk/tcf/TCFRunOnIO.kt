/*
 * Starts TCF's three background workers side by side in the given scope, so cancelling that scope
 * stops consent storage, geolocation sync and permission storage together.
 */
package se.soltavex.sdk.tcf

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TCFRunOnIO(private val tcf: TCF) {
    /**
     * Returns once the three workers are launched; they run concurrently in scope, not awaited
     * here.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        scope.launch {
            TCFConsentsWorker(tcf)()
        }
        scope.launch {
            TCFGeolocationConsentWorker(tcf)()
        }
        scope.launch {
            TCFPrivacyPermissionsWorker(tcf)()
        }
    }
}
