/*
 * Bottom sheet that lets the user pick tracker-type filters from a list of checkboxes, backed by a
 * view model that holds the available and selected filter names. The views are built in initViews,
 * and each checkbox click goes to the view model's selectFilter. The sheet observes the view
 * model's event list to show the current count on the confirm button. It also observes a clear
 * event that rebuilds every checkbox unchecked. Confirm leaves through the navigation back stack,
 * while back only dismisses the sheet.
 */
package com.oblera.pulse.unicorn.android.ui.bottomsheet.filter

import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.m10s.pulse.unicorn.R
import com.oblera.pulse.android.unicorn.mvvm.ui.MvvmBottomSheet
import com.oblera.pulse.unicorn.android.ui.extensions.capitalized
import com.oblera.pulse.unicorn.android.ui.extensions.setupComponentStyle
import com.oblera.pulse.unicorn.android.viewmodel.bottomsheet.filter.ViewModelFilterTrackerTypeBottomSheet

internal class FilterTrackerTypeBottomSheet : MvvmBottomSheet<ViewModelFilterTrackerTypeBottomSheet>() {
    override val viewModel: ViewModelFilterTrackerTypeBottomSheet by viewModels()

    override fun getLayoutId() = R.layout.pulse_unicorn_bottom_sheet_filter_tracker_type

    override fun initViews() {
        initBackButton()
        initConfirmButton()
        initClearButton()
        setupFiltersView(viewModel.availableFilters, viewModel.selectedFilters)
    }

    private fun initBackButton() {
        bottomSheetView.findViewById<LinearLayout>(R.id.bottom_sheet_filter_tracker_type_button_back).setOnClickListener {
            dismiss()
        }
    }

    private fun initConfirmButton() {
        bottomSheetView.findViewById<Button>(R.id.bottom_sheet_filter_tracker_type_button_confirm).setOnClickListener {
            // Pop back past the screen that opened this sheet
            findNavController().previousBackStackEntry?.destination?.apply {
                // With no previous back stack entry, the safe-call chain skips this and the click
                // does nothing.
                findNavController().popBackStack(id, true)
            }
        }
    }

    private fun initClearButton() {
        bottomSheetView.findViewById<Button>(R.id.bottom_sheet_filter_tracker_type_button_clear).setOnClickListener {
            viewModel.clearFilters()
        }
    }

    override fun initViewModel(viewModel: ViewModelFilterTrackerTypeBottomSheet) {
        observe(viewModel.eventsLive) {
            // The count is the list size, so an empty list shows 0 on the confirm button.
            setFilteredEventCount(it.size)
        }

        observe(viewModel.clearFilters) {
            // Passes an empty selection instead of reading selectedFilters, so every box is
            // redrawn unchecked.
            setupFiltersView(viewModel.availableFilters, emptyList())
        }
    }

    private fun setFilteredEventCount(count: Int) {
        bottomSheetView.findViewById<Button>(R.id.bottom_sheet_filter_tracker_type_button_confirm)
            .text = getString(R.string.pulse_unicorn_show_event_count, count.toString())
    }

    private fun setupFiltersView(availableFilters: List<String>, selectedFilters: List<String>) {
        // Clearing first stops repeated calls, from initViews and the clear observer, from
        // stacking duplicate checkboxes.
        bottomSheetView.findViewById<LinearLayout>(R.id.bottom_sheet_filter_tracker_type_filter_wrapper).removeAllViews()
        availableFilters.forEach { filter ->
            val checkbox = CheckBox(requireContext())
            checkbox.setupComponentStyle()
            checkbox.text = filter.capitalized
            checkbox.setOnClickListener { viewModel.selectFilter(filter) }
            // A programmatic isChecked change does not fire the click listener, so setting it here
            // never calls selectFilter.
            checkbox.isChecked = selectedFilters.contains(filter)

            bottomSheetView.findViewById<LinearLayout>(R.id.bottom_sheet_filter_tracker_type_filter_wrapper).addView(checkbox)
        }
    }
}
