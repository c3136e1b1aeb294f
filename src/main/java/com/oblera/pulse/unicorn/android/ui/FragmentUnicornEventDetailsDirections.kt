/*
 * Provides the navigation action from the event details screen to the event status info bottom
 * sheet, as NavDirections that carry no arguments.
 */
package com.oblera.pulse.unicorn.android.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.m10s.pulse.unicorn.R

class FragmentUnicornEventDetailsDirections private constructor() {
  companion object {
    fun actionFragmentUnicornEventDetailsToEventStatusInfoBottomSheet(): NavDirections =
        ActionOnlyNavDirections(R.id.action_fragmentUnicornEventDetails_to_eventStatusInfoBottomSheet)
  }
}
