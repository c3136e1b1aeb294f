/*
 * Exposes the resurface-link flag as a Boolean flow; each collect runs the underlying consents
 * flow through TCFGdprResurfaceCollector again.
 */
package se.soltavex.sdk.tcf

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class TCFGdprResurfaceFlow constructor(
    private val flow: Flow<TCF.Consents>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) = flow.collect(
        TCFGdprResurfaceCollector(collector)
    )
}
