package se.soltavex.sdk.tcf

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TCFRunOnIO1(private val tcf: TCF) {
    /**
     * Returns once the three workers are launched; they run concurrently in scope, not awaited
     * here.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        scope.launch {
            TCFWorker1(tcf)()
        }
        scope.launch {
            TCFWorker2(tcf)()
        }
        scope.launch {
            TCFWorker3(tcf)()
        }
    }
}
