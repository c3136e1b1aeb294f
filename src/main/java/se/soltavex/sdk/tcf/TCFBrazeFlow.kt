/*
 * Views a consents flow as a Boolean Braze-grant flow; each collect runs the source flow through
 * TCFBrazeCollector.
 */
package se.soltavex.sdk.tcf

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class TCFBrazeFlow constructor(
    private val flow: Flow<TCF.Consents>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) = flow.collect(
        TCFBrazeCollector(collector)
    )
}
