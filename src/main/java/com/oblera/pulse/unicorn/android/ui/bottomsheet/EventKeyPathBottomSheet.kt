/*
 * Lets the user enter key paths in a search field and shows each one as a chip in a flexbox.
 * Submitting the query or tapping the add button routes the text through addKeyPath, which stores
 * it in the view model, adds a chip and empties the field. Each emission of the view model's live
 * key path list clears the flexbox and passes every entry through addKeyPath again. The clear
 * button empties both the view model and the flexbox, and a removed chip reports its key path back
 * through the removal callback.
 */
package com.oblera.pulse.unicorn.android.ui.bottomsheet

import android.widget.Button
import android.widget.ImageButton
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.viewModels
import com.google.android.flexbox.FlexboxLayout
import com.m10s.pulse.unicorn.R
import com.oblera.pulse.android.unicorn.mvvm.ui.MvvmBottomSheet
import com.oblera.pulse.unicorn.android.ui.bottomsheet.chip.ChipKeyPath
import com.oblera.pulse.unicorn.android.ui.bottomsheet.chip.OnKeyPathChipRemoved
import com.oblera.pulse.unicorn.android.ui.extensions.setupComponentStyle
import com.oblera.pulse.unicorn.android.viewmodel.bottomsheet.ViewModelKeyPathBottomSheet

internal class EventKeyPathBottomSheet : MvvmBottomSheet<ViewModelKeyPathBottomSheet>(),
    OnKeyPathChipRemoved {
    override val viewModel: ViewModelKeyPathBottomSheet by viewModels()

    override fun getLayoutId(): Int = R.layout.pulse_unicorn_bottom_sheet_event_key_path

    override fun initViews() {
        initSearchView()
        initClearButton()
        initAddKeyPathButton()
    }

    private fun initSearchView() {
        bottomSheetView.findViewById<SearchView>(R.id.bottom_sheet_event_key_path_search_view)
            .also {
                it.setupComponentStyle()
                it.setOnQueryTextListener(object: SearchView.OnQueryTextListener {
                    override fun onQueryTextSubmit(query: String?): Boolean {
                        query?.let { keyPath ->
                            addKeyPath(keyPath)
                        }
                        // Returning true marks the submit as handled, so the SearchView does not
                        // run its default search action.
                        return true
                    }

                    override fun onQueryTextChange(newText: String?): Boolean {
                        // Typing alone does nothing here; returning false leaves the change to the
                        // SearchView's default handling.
                        return false
                    }
                })
                // The search field takes focus when the sheet's views are set up.
                it.requestFocus()
             }
    }

    private fun initAddKeyPathButton() {
        bottomSheetView.findViewById<ImageButton>(R.id.bottom_sheet_event_key_path_button_add_key_path)
            .setOnClickListener {
                // An empty query reaches addKeyPath as "" and is dropped there.
                addKeyPath(bottomSheetView.findViewById<SearchView>(R.id.bottom_sheet_event_key_path_search_view).query.toString())
            }
    }

    private fun initClearButton() {
        bottomSheetView.findViewById<Button>(R.id.bottom_sheet_event_key_path_clear_button)
            .setOnClickListener {
                clearAllKeyPaths()
            }
    }

    private fun clearAllKeyPaths() {
        viewModel.clearKeyPaths()
        bottomSheetView.findViewById<FlexboxLayout>(R.id.bottom_sheet_event_key_path_flex_box).removeAllViews()
    }

    private fun createKeyPathChip(keyPath: String) {
        val chip = ChipKeyPath(requireContext()).also {
            it.setupKeyPathChip(keyPath, this)
        }
        addKeyPathToFlexBox(chip)
    }

    private fun addKeyPathToFlexBox(keyPathChip: ChipKeyPath) {
        // The chip is handed the flexbox before it is added to it.
        keyPathChip.setFlexboxParent(bottomSheetView.findViewById(R.id.bottom_sheet_event_key_path_flex_box) as FlexboxLayout)
        bottomSheetView.findViewById<FlexboxLayout>(R.id.bottom_sheet_event_key_path_flex_box).addView(keyPathChip)
    }

    override fun initViewModel(viewModel: ViewModelKeyPathBottomSheet) {
        observe(viewModel.keyPathsLive) {
            onKeyPathLiveChange(it)
        }
    }

    private fun onKeyPathLiveChange(keyPaths: List<String>) {
        bottomSheetView.findViewById<FlexboxLayout>(R.id.bottom_sheet_event_key_path_flex_box).removeAllViews()
        for(keyPath in keyPaths) {
            addKeyPath(keyPath)
        }
    }

    private fun addKeyPath(keyPath: String?) {
        // Null or "" input stops here, so the view model, the chips and the field text all stay
        // unchanged.
        if(keyPath.isNullOrEmpty()) return
        viewModel.addKeyPath(keyPath)
        createKeyPathChip(keyPath)
        // reset search view text
        bottomSheetView.findViewById<SearchView>(R.id.bottom_sheet_event_key_path_search_view).setQuery("", false)
    }

    override fun onKeyPathChipRemoved(keyPath: String) {
        // Only the view model is updated here; this method does not touch the flexbox.
        viewModel.removeKeyPath(keyPath)
    }
}
