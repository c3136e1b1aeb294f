/*
 * The sheet reads the event once, when its views are built, from the activity-scoped shared view
 * model, and observes nothing afterwards, so later changes to that event are not shown. Its own
 * fragment-scoped view model gets no setup at all.
 */
package com.oblera.pulse.unicorn.android.ui.bottomsheet

import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.m10s.pulse.unicorn.R
import com.oblera.pulse.android.unicorn.domain.model.EventStatus
import com.oblera.pulse.android.unicorn.mvvm.ui.MvvmBottomSheet
import com.oblera.pulse.android.unicorn.mvvm.viewmodel.ViewModelShared
import com.oblera.pulse.unicorn.android.ui.custom.jsonpreview.JsonPreviewView
import com.oblera.pulse.unicorn.android.viewmodel.bottomsheet.ViewModelEventStatusInfoBottomSheet

/**
 * Shows the validation errors of the event opened in the details screen. The details screen opens
 * it for INVALID and FAILED_INVALID events.
 */
class EventStatusInfoBottomSheet : MvvmBottomSheet<ViewModelEventStatusInfoBottomSheet>() {

    override val viewModel: ViewModelEventStatusInfoBottomSheet by viewModels()

    private val sharedViewModel: ViewModelShared by activityViewModels()

    override fun getLayoutId(): Int = R.layout.pulse_unicorn_bottom_sheet_event_status_info

    override fun initViews() {
        // With no event in the shared view model, the title and the JSON preview keep whatever the
        // layout gives them.
        val event = sharedViewModel.getPulseEvent() ?: return
        bottomSheetView.findViewById<TextView>(R.id.bottom_sheet_event_status_info_title).setText(
            if (event.eventStatus == EventStatus.FAILED_INVALID) {
                R.string.pulse_unicorn_event_status_info_send_fail_title
            } else {
                R.string.pulse_unicorn_event_status_info_invalid_event_title
            }
        )
        // A missing validation or JSON string reaches bindJson as null.
        bottomSheetView.findViewById<JsonPreviewView>(R.id.bottom_sheet_event_status_info_json_preview)
            .bindJson(event.eventValidation?.jsonString)
    }

    override fun initViewModel(viewModel: ViewModelEventStatusInfoBottomSheet) {}
}
