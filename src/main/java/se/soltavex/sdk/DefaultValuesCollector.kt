package se.soltavex.sdk

import kotlinx.coroutines.flow.FlowCollector
import se.soltavex.sdk.tcf.TCF

/**
 * A [FlowCollector] that maps [TCF.Consents] to a [Boolean] indicating
 * whether the consents are default values.
 */
internal class DefaultValuesCollector<T>(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Throws ClassCastException if the flow emits anything other than TCF.Consents.
        val consents = value as TCF.Consents

        downstream.emit(consents.areDefaultValues)
    }
}
