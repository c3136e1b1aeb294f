package se.soltavex.sdk

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import se.soltavex.sdk.tcf.TCF

/**
 * A [Flow] that provides a [Boolean] indicating whether the consents are default values.
 */
internal class DefaultValuesFlow (
    private val source: Flow<TCF.Consents>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Emits one Boolean per source value with no filtering, so repeated values pass through.
        source.collect(DefaultValuesCollector(collector))
    }
}
