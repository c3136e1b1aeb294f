/*
 * Shows a bottom sheet with one checkbox for each filter string the view model offers, and keeps
 * the confirm button's label in step with how many events the view model currently exposes. The
 * view model owns the selection state: checkbox clicks go straight to it, and the sheet only
 * redraws when the view model emits changes. When the view model signals a clear, the checkbox
 * list is rebuilt with nothing checked.
 */
package com.oblera.pulse.unicorn.android.ui.bottomsheet.filter

import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.m10s.pulse.unicorn.R
import com.oblera.pulse.android.unicorn.mvvm.ui.MvvmBottomSheet
import com.oblera.pulse.unicorn.android.ui.extensions.setupComponentStyle
import com.oblera.pulse.unicorn.android.ui.extensions.capitalized
import com.oblera.pulse.unicorn.android.viewmodel.bottomsheet.filter.ViewModelFilterObjectTypeBottomSheet

internal class FilterObjectTypeBottomSheet : MvvmBottomSheet<ViewModelFilterObjectTypeBottomSheet>() {

    override val viewModel: ViewModelFilterObjectTypeBottomSheet by viewModels()
    override fun getLayoutId() = R.layout.pulse_unicorn_bottom_sheet_filter_object_type

    override fun initViews() {
        initBackButton()
        initConfirmButton()
        initClearButton()
        setupFiltersView(viewModel.availableFilters, viewModel.selectedFilters)
    }

    private fun initBackButton() {
        bottomSheetView.findViewById<LinearLayout>(R.id.bottom_sheet_filter_object_type_button_back).setOnClickListener { dismiss() }
    }

    private fun initConfirmButton() {
        // Pops back past the screen that opened this sheet, if there is one
        bottomSheetView.findViewById<Button>(R.id.bottom_sheet_filter_object_type_button_confirm).setOnClickListener {
            // Passing true as the inclusive flag also removes that previous entry, so the user
            // lands on the screen below it.
            findNavController().popBackStack(findNavController().previousBackStackEntry?.destination?.id ?: return@setOnClickListener, true)
        }
    }

    private fun initClearButton() {
        bottomSheetView.findViewById<Button>(R.id.bottom_sheet_filter_object_type_button_clear).setOnClickListener { viewModel.clearFilters() }
    }

    override fun initViewModel(viewModel: ViewModelFilterObjectTypeBottomSheet) {
        observe(viewModel.eventsLive) { setFilteredEventCount(it.size) }
        // An empty selection is passed in here, so every box is drawn unchecked whatever
        // selectedFilters still holds.
        observe(viewModel.clearFilters) { setupFiltersView(viewModel.availableFilters, emptyList()) }
    }

    private fun setFilteredEventCount(size: Int) {
        bottomSheetView.findViewById<Button>(R.id.bottom_sheet_filter_object_type_button_confirm).text = getString(R.string.pulse_unicorn_show_event_count, size.toString())
    }

    private fun setupFiltersView(availableFilters: List<String>, selectedFilters: List<String>) {
        // This runs again after every clear, so the old checkboxes must be removed first or each
        // clear would append a duplicate set.
        bottomSheetView.findViewById<LinearLayout>(R.id.bottom_sheet_filter_object_type_filter_wrapper).removeAllViews()
        availableFilters.forEach { filter ->
            bottomSheetView.findViewById<LinearLayout>(R.id.bottom_sheet_filter_object_type_filter_wrapper).addView(
                CheckBox(requireContext()).apply {
                    setupComponentStyle()
                    text = filter.capitalized
                    // The checkbox toggles its own check mark, and the view model is only told
                    // which filter was tapped.
                    setOnClickListener { viewModel.selectFilter(filter) }
                    // Setting isChecked in code does not fire the click listener, so restoring the
                    // state here sends nothing to the view model.
                    isChecked = selectedFilters.contains(filter)
                },
            )
        }
    }
}
