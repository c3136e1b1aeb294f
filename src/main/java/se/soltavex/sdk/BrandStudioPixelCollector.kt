/*
 * Maps each TCF consent value emitted into its brand studio pixel flag and passes that flag on.
 */
package se.soltavex.sdk

import kotlinx.coroutines.flow.FlowCollector
import se.soltavex.sdk.tcf.TCF

internal class BrandStudioPixelCollector<T>(private val collector: FlowCollector<Boolean>) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    // The cast throws ClassCastException when the value is not TCF.Consents.
    collector.emit((value as TCF.Consents).isBrandStudioPixelGranted)
  }
}
