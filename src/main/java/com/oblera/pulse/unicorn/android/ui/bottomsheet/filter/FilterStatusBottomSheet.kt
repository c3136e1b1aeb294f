/*
 * Shows a bottom sheet of status-filter checkboxes, one for each filter the view model lists,
 * checked when that filter is in its selected list. Each checkbox click passes the filter name to
 * the view model. The confirm button's label shows the event count the view model publishes, and
 * tapping it pops back past the previous destination. Clear asks the view model to clear, and its
 * clearFilters signal rebuilds the boxes unchecked.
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
import com.oblera.pulse.unicorn.android.viewmodel.bottomsheet.filter.ViewModelFilterStatusBottomSheet

internal class FilterStatusBottomSheet : MvvmBottomSheet<ViewModelFilterStatusBottomSheet>() {

    override val viewModel by viewModels<ViewModelFilterStatusBottomSheet>()

    override fun getLayoutId(): Int =
        R.layout.pulse_unicorn_bottom_sheet_filter_status

    override fun initViews() {
        initBackButton()
        initConfirmButton()
        initClearButton()
        setupFiltersView(viewModel.getAvailableFilters(), viewModel.selectedFilters)
    }

    private fun initBackButton() {
        bottomSheetView.findViewById<LinearLayout>(R.id.bottom_sheet_filter_status_button_back).setOnClickListener { dismiss() }
    }

    private fun initConfirmButton() {
        bottomSheetView.findViewById<Button>(R.id.bottom_sheet_filter_status_button_confirm).setOnClickListener {
            // Pops up to and including the entry below this sheet, so both close; if there is no
            // previous entry, nothing happens.
            findNavController().previousBackStackEntry?.destination?.id?.let { id -> findNavController().popBackStack(id, true) }
        }
    }

    private fun initClearButton() {
        bottomSheetView.findViewById<Button>(R.id.bottom_sheet_filter_status_button_clear).setOnClickListener {
            viewModel.clearFilters()
        }
    }

    override fun initViewModel(viewModel: ViewModelFilterStatusBottomSheet) {
        with(viewModel) {
            eventsLive.observe { events -> setFilteredEventCount(events.size) }
            // Passes an empty selection instead of reading selectedFilters again, so every box is
            // rebuilt unchecked.
            clearFilters.observe { setupFiltersView(viewModel.getAvailableFilters(), emptyList()) }
        }
    }

    private fun setFilteredEventCount(count: Int) {
        // The count goes in as text, so 5 fills the resource placeholder as "5".
        bottomSheetView.findViewById<Button>(R.id.bottom_sheet_filter_status_button_confirm).text = getString(R.string.pulse_unicorn_show_event_count, count.toString())
    }

    private fun setupFiltersView(availableFilters: List<String>, selectedFilters: List<String>) {
        // Emptying the wrapper first stops a rebuild from adding a second set of boxes.
        bottomSheetView.findViewById<LinearLayout>(R.id.bottom_sheet_filter_status_filter_wrapper).removeAllViews()
        availableFilters.forEach { filter ->
            val checkBox = CheckBox(requireContext())
            checkBox.setupComponentStyle()
            checkBox.text = filter.capitalized
            // Only the filter name is sent; the view model decides how the selection changes.
            checkBox.setOnClickListener { viewModel.selectFilter(filter) }
            checkBox.isChecked = filter in selectedFilters
            bottomSheetView.findViewById<LinearLayout>(R.id.bottom_sheet_filter_status_filter_wrapper).addView(checkBox)
        }
    }
}
