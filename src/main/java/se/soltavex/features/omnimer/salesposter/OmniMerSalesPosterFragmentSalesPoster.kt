/*
 * Shows the sales poster items as a Compose list inside a fragment, reading them from
 * OmniMerSalesPosterHandler's shared state flow and redrawing whenever it emits.
 */
package se.soltavex.features.omnimer.salesposter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import se.soltavex.compose.OmniTheme
import se.soltavex.features.newsfeed.VMItem

/**
 * Shown while the handler is in the SalesPoster state: lists that state's items, each drawn by
 * its own widget.
 */
class OmniMerSalesPosterFragmentSalesPoster : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            // Starts as null until the flow delivers a value.
            val state by OmniMerSalesPosterHandler.stateFlow.collectAsState(null)
            // Any other state, or null, yields an empty list, so the column is simply blank.
            val items = (state as? OmniMerSalesPosterHandler.State.SalesPoster)?.items.orEmpty()
            OmniTheme {
                LazyColumn { VMItem.items(this, items) }
            }
        }
    }
}
