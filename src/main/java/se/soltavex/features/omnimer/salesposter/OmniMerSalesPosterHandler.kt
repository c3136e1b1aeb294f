/*
 * Turns sales poster settings responses into UI states and starts reloads of the poster. stateFlow
 * maps each emitted response to an Error state when its data is null, and otherwise to a
 * SalesPoster state holding the converted items. refresh asks the SDK content API for the sales
 * poster inside runOnIO and returns the resulting Job.
 */
package se.soltavex.features.omnimer.salesposter

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.omnimer.salesposter.converters.OmniMerSalesPosterStandaloneConverter
import se.soltavex.sdk.Omni
import se.soltavex.sdk.settings.settingsSalesPosterFlow
import se.soltavex.utils.runOnIO

object OmniMerSalesPosterHandler {

    /**
     * The mapped flow is built lazily, on first access, and the same Flow instance is returned to
     * every later caller.
     */
    val stateFlow: Flow<State> by lazy {
        settingsSalesPosterFlow.map { response ->
            when {
                response.data == null -> State.Error("Items in standalone sales poster are null")
                else -> State.SalesPoster(
                    items = OmniMerSalesPosterStandaloneConverter.convert(response.data?.additionalSalesPosterData)
                )
            }
        }
    }

    fun refresh(): Job = runOnIO {
        Omni.instance.content.getSalesPoster()
    }

    sealed class State {
        object Loading : State()
        class SalesPoster(val items: List<VMItem>) : State()
        class Error(val message: String) : State()
    }
}
