/*
 * Builds the navigation directions from the event filter sheet to its four sub-sheets. Each
 * factory returns an ActionOnlyNavDirections that carries an action id and no arguments. The
 * private constructor leaves the companion functions as the only way in.
 */
package com.oblera.pulse.unicorn.android.ui.bottomsheet

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.m10s.pulse.unicorn.R

class EventFilterBottomSheetDirections private constructor() {
  companion object {
    /**
     * Each call returns a new object; the action id must be declared in the navigation graph.
     */
    public fun actionEventFilterBottomSheetToFilterEventTypeBottomSheet(): NavDirections =
        ActionOnlyNavDirections(R.id.action_eventFilterBottomSheet_to_filterEventTypeBottomSheet)

    public fun actionEventFilterBottomSheetToFilterObjectTypeBottomSheet(): NavDirections =
        ActionOnlyNavDirections(R.id.action_eventFilterBottomSheet_to_filterObjectTypeBottomSheet)

    public fun actionEventFilterBottomSheetToFilterStatusBottomSheet(): NavDirections =
        ActionOnlyNavDirections(R.id.action_eventFilterBottomSheet_to_filterStatusBottomSheet)

    public fun actionEventFilterBottomSheetToFilterTrackerTypeBottomSheet(): NavDirections =
        ActionOnlyNavDirections(R.id.action_eventFilterBottomSheet_to_filterTrackerTypeBottomSheet)
  }
}
