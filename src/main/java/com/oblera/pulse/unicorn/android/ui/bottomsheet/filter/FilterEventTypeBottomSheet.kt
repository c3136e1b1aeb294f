/*
 * Shows a bottom sheet that lists event-type filters as checkboxes and lets the user pick, clear
 * or confirm them. The view model supplies the available and selected filter names, which are used
 * to build the list. Each checkbox click is passed to the view model by filter name. Changes to
 * the events list rewrite the confirm button's count, and a clear signal rebuilds the list with
 * nothing checked.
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
import com.oblera.pulse.unicorn.android.viewmodel.bottomsheet.filter.ViewModelFilterEventTypeBottomSheet

internal class FilterEventTypeBottomSheet : MvvmBottomSheet<ViewModelFilterEventTypeBottomSheet>() {

    override val viewModel: ViewModelFilterEventTypeBottomSheet by viewModels()

    override fun getLayoutId(): Int =
        R.layout.pulse_unicorn_bottom_sheet_filter_event_type

    override fun initViews() {
        initBackButton()
        initConfirmButton()
        initClearButton()

        // Builds the first checkbox list from the view model's current selection; later rebuilds
        // come only from the clear observer.
        setupFiltersView(viewModel.availableFilters, viewModel.selectedFilters)
    }

    private fun initBackButton() {
        bottomSheetView
            .findViewById<LinearLayout>(R.id.bottom_sheet_filter_event_type_button_back)
            .setOnClickListener { dismiss() }

    }

    private fun initConfirmButton() {
        bottomSheetView
            .findViewById<Button>(R.id.bottom_sheet_filter_event_type_button_confirm)
            .setOnClickListener {
                // Pops the back stack up to and including the entry below this sheet
                findNavController().previousBackStackEntry?.destination?.let {
                    findNavController().popBackStack(it.id, true)
                }
            }
    }

    private fun initClearButton() {
        bottomSheetView
            .findViewById<Button>(R.id.bottom_sheet_filter_event_type_button_clear)
            .setOnClickListener {
                viewModel.clearFilters()
            }
    }

    override fun initViewModel(viewModel: ViewModelFilterEventTypeBottomSheet) {
        with(viewModel) {

            // Each emission replaces the confirm button label with the list size, so three
            // matching events show the count "3".
            observe(eventsLive) {
                setFilteredEventCount(it.size)
            }

            // Passes an empty selection rather than reading selectedFilters again, so every box is
            // redrawn unchecked.
            observe(clearFilters) {
                setupFiltersView(
                    availableFilters = viewModel.availableFilters,
                    selectedFilters = emptyList()
                )
            }
        }
    }

    private fun setFilteredEventCount(qty: Int) {
        bottomSheetView
            .findViewById<Button>(R.id.bottom_sheet_filter_event_type_button_confirm)
            .text = getString(R.string.pulse_unicorn_show_event_count, qty.toString())
    }

    private fun setupFiltersView(availableFilters: List<String>, selectedFilters: List<String>) {
        bottomSheetView
            .findViewById<LinearLayout>(R.id.bottom_sheet_filter_event_type_filter_wrapper)
            .removeAllViews()
            
        availableFilters.forEach { filter ->
            CheckBox(requireContext()).apply {
                setupComponentStyle()
                // Only the label is capitalized; the raw filter string is what gets matched and
                // sent to the view model.
                text = filter.capitalized
                setOnClickListener {
                    viewModel.selectFilter(filter)
                }
                // Setting isChecked from code does not fire the click listener, so the restored
                // state is not sent back as a selection.
                isChecked = selectedFilters.contains(filter)
            }.also {
                bottomSheetView
                    .findViewById<LinearLayout>(R.id.bottom_sheet_filter_event_type_filter_wrapper)
                    .addView(it)
            }
        }
    }
}
