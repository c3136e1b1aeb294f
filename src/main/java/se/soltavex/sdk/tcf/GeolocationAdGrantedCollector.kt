/*
 * Turns each emitted permission list into one Boolean from TCF.Privacy.isPermissionGranted and
 * passes it to the wrapped collector.
 */
package se.soltavex.sdk.tcf

import kotlinx.coroutines.flow.FlowCollector

internal class GeolocationAdGrantedCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<List<Permission>> {
    override suspend fun emit(value: List<Permission>) {
        collector.emit(TCF.Privacy.isPermissionGranted(value))
    }
}
