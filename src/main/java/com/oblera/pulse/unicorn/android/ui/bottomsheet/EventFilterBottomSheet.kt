/*
 * Shows a summary of the event filters as a bottom sheet. Four rows each navigate to their own
 * sub-sheet. Four chip groups mirror the view model's live filter lists, and the confirm button's
 * label shows how many events the view model currently holds. initViews wires the click listeners
 * and initViewModel subscribes the observers. Both look views up in bottomSheetView, so the layout
 * from getLayoutId must already be inflated there and contain every id used.
 */
package com.oblera.pulse.unicorn.android.ui.bottomsheet

import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.m10s.pulse.unicorn.R
import com.oblera.pulse.android.unicorn.mvvm.ui.MvvmBottomSheet
import com.oblera.pulse.unicorn.android.ui.bottomsheet.custom.EllipsizedChipGroup
import com.oblera.pulse.unicorn.android.viewmodel.bottomsheet.ViewModelFilterBottomSheet

internal class EventFilterBottomSheet : MvvmBottomSheet<ViewModelFilterBottomSheet>() {

    /**
     * Scoped to this fragment's lifecycle through viewModels().
     */
    override val viewModel: ViewModelFilterBottomSheet by viewModels()

    /**
     * Every id passed to findViewById in this class must exist in this layout, otherwise the
     * lookup returns null and the following call throws.
     */
    override fun getLayoutId(): Int {
        return R.layout.pulse_unicorn_bottom_sheet_event_filter
    }

    override fun initViews() {
        initNavigation()
        initConfirmButton()
        initClearButton()
    }

    private fun initNavigation() {
        // Each row navigates using an action from EventFilterBottomSheetDirections; navigate
        // throws if that action is not reachable from the current destination.
        bottomSheetView.findViewById<LinearLayout>(R.id.bottom_sheet_event_filter_event_type_wrapper).setOnClickListener {
            findNavController().navigate(EventFilterBottomSheetDirections.actionEventFilterBottomSheetToFilterEventTypeBottomSheet())
        }

        bottomSheetView.findViewById<LinearLayout>(R.id.bottom_sheet_event_filter_object_type_wrapper).setOnClickListener {
            findNavController().navigate(EventFilterBottomSheetDirections.actionEventFilterBottomSheetToFilterObjectTypeBottomSheet())
        }

        bottomSheetView.findViewById<LinearLayout>(R.id.bottom_sheet_event_filter_tracker_type_wrapper).setOnClickListener {
            findNavController().navigate(EventFilterBottomSheetDirections.actionEventFilterBottomSheetToFilterTrackerTypeBottomSheet())
        }

        bottomSheetView.findViewById<LinearLayout>(R.id.bottom_sheet_event_filter_status_wrapper).setOnClickListener {
            findNavController().navigate(EventFilterBottomSheetDirections.actionEventFilterBottomSheetToFilterStatusBottomSheet())
        }
    }

    private fun initConfirmButton() {
        bottomSheetView.findViewById<Button>(R.id.bottom_sheet_event_filter_button_confirm)
            .setOnClickListener {
                // Only closes the sheet; no filter state is written here.
                dismiss()
            }
    }

    private fun initClearButton() {
        bottomSheetView.findViewById<Button>(R.id.bottom_sheet_event_filter_button_clear)
            .setOnClickListener {
                // The views are not touched here; chips and the count change only when the view
                // model's live data emits again.
                viewModel.clearFilters()
            }
    }

    override fun initViewModel(viewModel: ViewModelFilterBottomSheet) {
        observe(viewModel.eventTypeFiltersLive, ::onEventTypeFilersLive)
        observe(viewModel.objectTypeFilersLive, ::onObjectTypeFilersLive)
        observe(viewModel.trackerTypeFiltersLive, ::onTrackerTypeFilersLive)
        observe(viewModel.statusFiltersLive, ::onStatusFilersLive)
        // Only the size is used, so a list of 12 events makes the confirm button read with 12.
        observe(viewModel.eventsLive) { setFilteredEventCount(it.size) }
    }

    /**
     * Replaces the chip group's content with the latest list each time it emits, including when
     * the list is empty.
     */
    private fun onEventTypeFilersLive(eventTypeFilers: List<String>) {
        bottomSheetView.findViewById<EllipsizedChipGroup>(R.id.bottom_sheet_event_filter_ellipsized_group_event_type)
            .setChips(eventTypeFilers)
    }

    private fun onObjectTypeFilersLive(objectTypeFilers: List<String>) {
        bottomSheetView.findViewById<EllipsizedChipGroup>(R.id.bottom_sheet_event_filter_ellipsized_group_object_type)
            .setChips(objectTypeFilers)
    }

    private fun onTrackerTypeFilersLive(trackerTypeFilers: List<String>) {
        bottomSheetView.findViewById<EllipsizedChipGroup>(R.id.bottom_sheet_event_filter_ellipsized_group_tracker_type)
            .setChips(trackerTypeFilers)
    }

    private fun onStatusFilersLive(statusFilers: List<String>) {
        bottomSheetView.findViewById<EllipsizedChipGroup>(R.id.bottom_sheet_event_filter_ellipsized_group_status)
            .setChips(statusFilers)
    }

    /**
     * Overwrites the confirm button's label; the count is passed as a string into the resource
     * pattern, so 7 becomes "7".
     */
    private fun setFilteredEventCount(count: Int) {
        bottomSheetView.findViewById<Button>(R.id.bottom_sheet_event_filter_button_confirm).text =
            getString(R.string.pulse_unicorn_show_event_count, count.toString())
    }
}
