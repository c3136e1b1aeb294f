/*
 * Provides the navigation actions out of the event list screen. Each factory returns an
 * ActionOnlyNavDirections that carries only an action id from the generated R class and no
 * arguments. A caller hands the result to a NavController to open the details screen, the settings
 * screen, or the filter, key path or sort bottom sheet.
 */
package com.oblera.pulse.unicorn.android.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.m10s.pulse.unicorn.R

/**
 * The private constructor leaves the companion functions as the only entry point.
 */
class FragmentUnicornEventListDirections private constructor() {
    companion object {
        fun actionFragmentUnicornEventListToFragmentUnicornEventDetails(): NavDirections =
            ActionOnlyNavDirections(R.id.action_fragmentUnicornEventList_to_fragmentUnicornEventDetails)

        fun actionFragmentUnicornEventListToFragmentUnicornSettings(): NavDirections =
            ActionOnlyNavDirections(R.id.action_fragmentUnicornEventList_to_fragmentUnicornSettings)

        fun actionFragmentUnicornEventListToEventFilterBottomSheet(): NavDirections =
            ActionOnlyNavDirections(R.id.action_fragmentUnicornEventList_to_eventFilterBottomSheet)

        fun actionFragmentUnicornEventListToEventKeyPathBottomSheet(): NavDirections =
            ActionOnlyNavDirections(R.id.action_fragmentUnicornEventList_to_eventKeyPathBottomSheet)

        fun actionFragmentUnicornEventListToEventSortBottomSheet(): NavDirections =
            ActionOnlyNavDirections(R.id.action_fragmentUnicornEventList_to_eventSortBottomSheet)
    }
}
