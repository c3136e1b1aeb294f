/*
 * Shows the details of one event taken from the shared view model: it tints the status bar and
 * toolbar by the event's status, fills the platform and status chips and the header texts, and
 * loads the event JSON into a preview. A search view feeds each typed phrase into that preview.
 * The status chip opens an info bottom sheet through FragmentUnicornEventDetailsDirections. The
 * share menu item sends the same JSON text through the system chooser. Every view is looked up by
 * ID from fragmentView each time it is needed.
 */
package com.oblera.pulse.unicorn.android.ui

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.m10s.pulse.unicorn.R
import com.oblera.pulse.android.unicorn.domain.extensions.typeAndObjectType
import com.oblera.pulse.android.unicorn.domain.model.EventPlatform
import com.oblera.pulse.android.unicorn.domain.model.EventStatus
import com.oblera.pulse.android.unicorn.domain.model.PulseEvent
import com.oblera.pulse.unicorn.android.ui.base.BaseFragment
import com.oblera.pulse.unicorn.android.ui.custom.chip.ChipEventPlatform
import com.oblera.pulse.unicorn.android.ui.custom.chip.ChipEventStatus
import com.oblera.pulse.unicorn.android.ui.custom.jsonpreview.JsonPreviewView
import com.oblera.pulse.unicorn.android.ui.custom.jsonpreview.search.JsonPreviewSearch
import com.oblera.pulse.unicorn.android.ui.extensions.setupComponentStyle
import com.oblera.pulse.unicorn.android.viewmodel.ViewModelEventDetails

internal class FragmentUnicornEventDetails : BaseFragment<ViewModelEventDetails>() {

    /**
     * The viewModels delegate scopes this instance to the fragment, and the viewModel override
     * below hands it to BaseFragment.
     */
    private val eventDetailsViewModel by viewModels<ViewModelEventDetails>()

    override val viewModel: ViewModelEventDetails
        get() = eventDetailsViewModel

    override fun getLayoutId(): Int {
        return R.layout.pulse_unicorn_fragment_unicorn_event_details
    }

    override fun getToolbar(): Toolbar {
        return fragmentView.findViewById(R.id.fragment_unicorn_event_details_toolbar)
    }

    override fun initViews() {
        // The search view is wired even when no event is available, because only setupEventViews
        // checks for null.
        initSearchView()
        setupEventViews()
    }

    private fun setupEventViews() {
        // When this is null, none of the five setters run, so the toolbar, chips, texts and
        // preview keep their layout defaults.
        val event = sharedViewModel.getPulseEvent()
        if (event != null) {
            setToolbarAndStatusBarBasedOnEventStatus(event.eventStatus)
            setEventPlatform(event.eventPlatform)
            setEventStatus(event)
            setEventText(event)
            // The preview gets the JSON as a string from toString; sharing uses the same
            // conversion, so both show identical text.
            setJsonPreviewDataBind(event.json.toString())
        }
    }

    /**
     * Setting window.statusBarColor is deprecated on newer Android versions, so the warning is
     * suppressed for this method.
     */
    @Suppress("DEPRECATION")
    private fun setToolbarAndStatusBarBasedOnEventStatus(eventStatus: EventStatus) {
        val context = requireContext()
        val statusBarColor: Int
        val toolbarColor: Int

        // Each branch assigns both colors. SENT uses the valid colors, and FAILED_VALID and
        // FAILED_INVALID use the failed colors, so a new EventStatus constant needs its own branch
        // before the two vals count as assigned.
        when (eventStatus) {
            EventStatus.VALID, EventStatus.SENT -> {
                statusBarColor = ContextCompat.getColor(context, R.color.pulse_unicorn_event_status_valid_status_bar)
                toolbarColor = ContextCompat.getColor(context, R.color.pulse_unicorn_event_status_valid_toolbar)
            }

            EventStatus.FAILED, EventStatus.FAILED_VALID, EventStatus.FAILED_INVALID -> {
                statusBarColor = ContextCompat.getColor(context, R.color.pulse_unicorn_event_status_failed_status_bar)
                toolbarColor = ContextCompat.getColor(context, R.color.pulse_unicorn_event_status_failed_toolbar)
            }

            EventStatus.INVALID -> {
                statusBarColor = ContextCompat.getColor(context, R.color.pulse_unicorn_event_status_invalid_status_bar)
                toolbarColor = ContextCompat.getColor(context, R.color.pulse_unicorn_event_status_invalid_toolbar)
            }
        }

        // When the fragment has no activity, the status bar change is skipped, but the toolbar is
        // still tinted.
        activity?.window?.statusBarColor = statusBarColor
        getToolbar().background = ColorDrawable(toolbarColor)
    }

    private fun setEventPlatform(eventPlatform: EventPlatform) {
        fragmentView.findViewById<ChipEventPlatform>(R.id.fragment_unicorn_event_details_chip_event_platform)
            .setEventPlatform(eventPlatform)
    }

    private fun setEventStatus(event: PulseEvent) {
        // The trailing lambda is handed to the chip; when the chip invokes it, the status info
        // bottom sheet opens.
        fragmentView.findViewById<ChipEventStatus>(R.id.fragment_unicorn_event_details_chip_event_status).bindEvent(
            event
        ) { openEventStatusInfoBottomSheet() }
    }

    private fun openEventStatusInfoBottomSheet() {
        findNavController().navigate(
            FragmentUnicornEventDetailsDirections.actionFragmentUnicornEventDetailsToEventStatusInfoBottomSheet()
        )
    }

    private fun setEventText(event: PulseEvent) {
        // The header shows the combined type text from the typeAndObjectType extension, and the
        // subheader shows the timestamp unformatted.
        fragmentView.findViewById<TextView>(R.id.fragment_unicorn_event_details_event_header).text =
            event.typeAndObjectType
        fragmentView.findViewById<TextView>(R.id.fragment_unicorn_event_details_event_subheader).text =
            event.timestamp
    }

    private fun setJsonPreviewDataBind(json: String) {
        val jsonPreview =
            fragmentView.findViewById<JsonPreviewView>(R.id.fragment_unicorn_event_details_json_preview)
        // The JSON is bound first; then the separate search view is attached to the same preview.
        jsonPreview.bindJson(json)
        val jsonPreviewSearch = fragmentView.findViewById<JsonPreviewSearch>(
            R.id.fragment_unicorn_event_details_json_preview_search
        )
        jsonPreview.bindJsonPreviewSearch(jsonPreviewSearch)
    }

    private fun initSearchView() {
        val searchView = fragmentView.findViewById<SearchView>(R.id.fragment_unicorn_event_details_search_view)
        searchView.setupComponentStyle()
        // Both submit and every text change forward the phrase, so the preview follows the text
        // while the user types, and null text is ignored. Returning true marks each event as
        // handled, so SearchView takes no default action.
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                if (query != null) {
                    setSearchPhrase(query)
                }
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                if (newText != null) {
                    setSearchPhrase(newText)
                }
                return true
            }
        })
    }

    private fun setSearchPhrase(searchPhrase: String) {
        fragmentView.findViewById<JsonPreviewView>(
            R.id.fragment_unicorn_event_details_json_preview
        ).setSearchPhrase(searchPhrase)
    }

    override fun initViewModel(viewModel: ViewModelEventDetails) {}

    /**
     * This inflates the menu that holds the share item handled in onOptionsItemSelected.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_unicorn_event_details, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the share item returns true; any other item returns false and is left unhandled
        // here.
        return when (item.itemId) {
            R.id.menu_share -> {
                onMenuShareClicked()
                true
            }

            else -> false
        }
    }

    private fun onMenuShareClicked() {
        val event = sharedViewModel.getPulseEvent()
        if (event != null) {
            // An ACTION_SEND intent with EXTRA_TEXT and type text/plain offers the JSON to any app
            // that accepts text, and createChooser with a null title shows the system picker.
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.putExtra(Intent.EXTRA_TEXT, event.json.toString())
            sendIntent.type = "text/plain"
            val shareIntent = Intent.createChooser(sendIntent, null)
            startActivity(shareIntent)
        }
    }
}
