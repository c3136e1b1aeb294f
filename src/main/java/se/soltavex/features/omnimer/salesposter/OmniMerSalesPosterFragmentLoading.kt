/*
 * Shows only the loading layout and has no logic of its own.
 */
package se.soltavex.features.omnimer.salesposter

import androidx.fragment.app.Fragment
import se.soltavex.R

class OmniMerSalesPosterFragmentLoading : Fragment(R.layout.fragment_omni_ipsum_loading) {

}
