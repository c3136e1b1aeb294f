/*
 * Shows a bottom sheet with two event sort options, newest first and oldest first. Tapping an
 * option passes that sorting to the view model and closes the sheet. The view model's observed
 * sorting value is shown as the selected state on the matching option view. Both option views are
 * looked up by id in the sheet's layout.
 */
package com.oblera.pulse.unicorn.android.ui.bottomsheet

import android.widget.TextView
import androidx.fragment.app.viewModels
import com.m10s.pulse.unicorn.R
import com.oblera.pulse.android.unicorn.domain.model.EventSorting
import com.oblera.pulse.android.unicorn.mvvm.ui.MvvmBottomSheet
import com.oblera.pulse.unicorn.android.viewmodel.bottomsheet.ViewModelSortBottomSheet

internal class EventSortBottomSheet : MvvmBottomSheet<ViewModelSortBottomSheet>() {

    override val viewModel: ViewModelSortBottomSheet by viewModels()

    override fun getLayoutId(): Int = R.layout.pulse_unicorn_bottom_sheet_event_sort

    override fun initViews() {
        initSortingViews()
    }

    private fun initSortingViews() {
        bottomSheetView.findViewById<TextView>(R.id.bottom_sheet_event_sort_option_newest_first)
            .setOnClickListener {
                viewModel.setSorting(EventSorting.NEWEST_FIRST)
                dismiss()
            }
        bottomSheetView.findViewById<TextView>(R.id.bottom_sheet_event_sort_option_oldest_first)
            .setOnClickListener {
                viewModel.setSorting(EventSorting.OLDEST_FIRST)
                dismiss()
            }
    }

    override fun initViewModel(viewModel: ViewModelSortBottomSheet) {
        // Each sorting value from the view model updates the highlight, so the shown choice
        // follows the view model's state.
        observe(viewModel.sortingLive) { sorting ->
            setSelectedSorting(sorting)
        }
    }

    private fun setSelectedSorting(sorting: EventSorting) {
        // The when must cover every EventSorting value, so adding a new value fails to compile
        // here until it is mapped to a view.
        val selectedOptionId = when (sorting) {
            EventSorting.NEWEST_FIRST -> R.id.bottom_sheet_event_sort_option_newest_first
            EventSorting.OLDEST_FIRST -> R.id.bottom_sheet_event_sort_option_oldest_first
        }
        // Each option checks its own id against the chosen one, so only one is selected; for
        // OLDEST_FIRST, newest becomes false and oldest becomes true.
        bottomSheetView.findViewById<TextView>(R.id.bottom_sheet_event_sort_option_newest_first).apply {
            isSelected = id == selectedOptionId
        }
        bottomSheetView.findViewById<TextView>(R.id.bottom_sheet_event_sort_option_oldest_first).apply {
            isSelected = id == selectedOptionId
        }
    }
}
