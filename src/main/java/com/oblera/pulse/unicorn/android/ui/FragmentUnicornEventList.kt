/*
 * Shows the list of captured events in a screen with search, sort, filter and key-path controls,
 * plus a menu that opens settings or clears every event. initViews wires the search box, the three
 * action buttons and the list adapter, and initViewModel subscribes one observer per view-model
 * stream, each refreshing the adapter, a button label or a badge. Search text is sent to both the
 * view model and the adapter. Tapping an event stores it in the shared view model before
 * navigating to its details. Clearing events shows a snackbar whose undo action calls back into
 * the view model.
 */
package com.oblera.pulse.unicorn.android.ui

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.m10s.pulse.unicorn.R
import com.oblera.pulse.android.unicorn.domain.model.EventSorting
import com.oblera.pulse.android.unicorn.domain.model.PulseEvent
import com.oblera.pulse.unicorn.android.ui.adapter.AdapterEventList
import com.oblera.pulse.unicorn.android.ui.base.BaseFragment
import com.oblera.pulse.unicorn.android.ui.extensions.setupComponentStyle
import com.oblera.pulse.unicorn.android.viewmodel.ViewModelEventList

internal class FragmentUnicornEventList : BaseFragment<ViewModelEventList>() {

    // ---------------------------------------------------------------------------------------------
    // Fields
    // ---------------------------------------------------------------------------------------------

    override fun getToolbar(): Toolbar =
        fragmentView.findViewById(
            R.id.fragment_unicorn_event_list_toolbar
        )

    /**
     * Assigned only in initRecyclerView, so setEvents, setKeyPaths and setSearchPhrase throw an
     * uninitialized-property error if they run before it.
     */
    private lateinit var adapter: AdapterEventList

    // ---------------------------------------------------------------------------------------------
    // BaseFragment implementation
    // ---------------------------------------------------------------------------------------------

    override fun getLayoutId() = R.layout.pulse_unicorn_fragment_unicorn_event_list
    override val viewModel by viewModels<ViewModelEventList>()

    /**
     * initSearchView runs before initRecyclerView, but its listener touches the adapter only when
     * the query text changes, after the adapter exists.
     */
    override fun initViews() {
        setupStatusBarColor()
        initSearchView()
        initEventActionButtons()
        initRecyclerView()
    }

    /**
     * setEvents and setKeyPaths dereference the adapter, so these subscriptions must not deliver
     * values before initViews has run.
     */
    override fun initViewModel(viewModel: ViewModelEventList) {
        observe(viewModel.eventsLive, ::setEvents)
        observe(viewModel.sortingLive, ::updateSortActionButton)
        observe(viewModel.keyPathsLive, ::setKeyPaths)
        observe(viewModel.activeFiltersCountLive, ::updateFiltersActionButtonBadge)
    }

    // ---------------------------------------------------------------------------------------------
    // Observers
    // ---------------------------------------------------------------------------------------------

    private fun setEvents(events: List<PulseEvent>) {
        adapter.setEvents(events)
        // For an empty list, the empty-state text appears and the sort and filter buttons are
        // disabled, while the key-path button stays enabled.
        val isEmpty = events.isEmpty()
        showEmptyEventsView(isEmpty)
        enableActionButtons(!isEmpty)
    }

    private fun showEmptyEventsView(isEmpty: Boolean) {
        fragmentView.findViewById<TextView>(R.id.fragment_unicorn_event_list_empty_state).visibility =
            if (isEmpty) View.VISIBLE else View.GONE
    }

    /**
     * Each text and icon child is toggled on its own because setting isEnabled on a LinearLayout
     * does not pass down to its children.
     */
    private fun enableActionButtons(isEnabled: Boolean) {
        fragmentView.findViewById<LinearLayout>(R.id.fragment_unicorn_event_list_action_button_sort).isEnabled =
            isEnabled
        fragmentView.findViewById<TextView>(R.id.fragment_unicorn_event_list_action_button_sort_text).isEnabled =
            isEnabled
        fragmentView.findViewById<ImageView>(R.id.fragment_unicorn_event_list_action_button_sort_icon).isEnabled =
            isEnabled
        fragmentView.findViewById<LinearLayout>(R.id.fragment_unicorn_event_list_action_button_filter).isEnabled =
            isEnabled
        fragmentView.findViewById<TextView>(R.id.fragment_unicorn_event_list_action_button_filter_text).isEnabled =
            isEnabled
        fragmentView.findViewById<ImageView>(R.id.fragment_unicorn_event_list_action_button_filter_icon).isEnabled =
            isEnabled
    }

    private fun updateSortActionButton(sorting: EventSorting) {
        val sortActionButtonText =
            fragmentView.findViewById<TextView>(R.id.fragment_unicorn_event_list_action_button_sort_text)
        // The when is an expression over the enum, so adding a sorting value will not compile
        // until it gets a label branch here.
        sortActionButtonText.text = when (sorting) {
            EventSorting.NEWEST_FIRST -> getString(R.string.pulse_unicorn_sorting_newest)
            EventSorting.OLDEST_FIRST -> getString(R.string.pulse_unicorn_sorting_oldest)
        }
    }

    private fun updateFiltersActionButtonBadge(activeFilterCount: Int) {
        val badge: TextView =
            fragmentView.findViewById(R.id.fragment_unicorn_event_list_action_button_filter_badge)
        // With a count of 0, the badge becomes INVISIBLE rather than GONE, so it keeps its space
        // in the layout. A count of 3 shows "3". The text is updated even while the badge is
        // hidden.
        badge.visibility = if (activeFilterCount > 0) View.VISIBLE else View.INVISIBLE
        badge.text = activeFilterCount.toString()
    }

    /**
     * The badge counts list entries, so duplicate key paths each add one to the shown number.
     */
    private fun setKeyPaths(keyPaths: List<String>) {
        adapter.setKeyPaths(keyPaths)
        updateKeyPathBadgeCounter(keyPaths.size)
    }

    private fun updateKeyPathBadgeCounter(activeKeyPathsCount: Int) {
        val badge: TextView =
            fragmentView.findViewById(R.id.fragment_unicorn_event_list_action_button_key_path_badge)
        badge.visibility = if (activeKeyPathsCount > 0) View.VISIBLE else View.INVISIBLE
        badge.text = activeKeyPathsCount.toString()
    }

    // ---------------------------------------------------------------------------------------------
    // Helper methods
    // ---------------------------------------------------------------------------------------------

    private fun setupStatusBarColor() {
        // If the fragment is not attached to an activity, the safe call skips the colour change.
        activity?.window?.statusBarColor =
            ContextCompat.getColor(requireContext(), R.color.pulse_unicorn_grey_200)
    }

    private fun initSearchView() {
        fragmentView.findViewById<SearchView>(R.id.fragment_unicorn_event_list_search_view)
            .apply {
                setupComponentStyle()
                setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                    // Returning true marks the submit as handled. A null query is ignored.
                    override fun onQueryTextSubmit(query: String?): Boolean {
                        query?.let { setSearchPhrase(it) }
                        return true
                    }

                    // Every keystroke, including clearing the box to an empty string, re-sends the
                    // phrase, so the list updates live rather than on submit only.
                    override fun onQueryTextChange(newText: String?): Boolean {
                        newText?.let { setSearchPhrase(it) }
                        return true
                    }
                })
            }
    }

    /**
     * The view model and the adapter receive the same phrase in one call, so the two cannot
     * disagree about the current search.
     */
    private fun setSearchPhrase(searchPhrase: String) {
        viewModel.setSearchPhrase(searchPhrase)
        adapter.setSearchPhrase(searchPhrase)
    }

    private fun initEventActionButtons() {
        fragmentView.findViewById<LinearLayout>(R.id.fragment_unicorn_event_list_action_button_filter)
            .setOnClickListener {
                showEventFilterBottomSheet()
            }

        fragmentView.findViewById<LinearLayout>(R.id.fragment_unicorn_event_list_action_button_sort)
            .setOnClickListener {
                showEventSortBottomSheet()
            }

        fragmentView.findViewById<LinearLayout>(R.id.fragment_unicorn_event_list_action_button_key_path)
            .setOnClickListener {
                showEventKeyPathBottomSheet()
            }

    }

    private fun initRecyclerView() {
        // The tapped event is put into sharedViewModel before navigation, so it is already set
        // when the details destination opens.
        adapter = AdapterEventList { pulseEvent ->
            sharedViewModel.setPulseEvent(pulseEvent)
            navigateToEventDetails()
        }
        fragmentView.findViewById<RecyclerView>(R.id.fragment_unicorn_event_list_recycler_view).adapter =
            adapter
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_unicorn_event_list, menu)
    }

    /**
     * Unknown item ids return false, which leaves them for other menu handlers.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_settings -> {
                navigateToSettings()
                true
            }

            R.id.menu_delete_all_events -> {
                deleteEvents()
                true
            }

            else -> false
        }
    }

    /**
     * Events are cleared at once, and undo relies on the view model's undoClearEvents. If the
     * fragment has no view, events are still cleared but no undo snackbar appears.
     */
    private fun deleteEvents() {
        viewModel.clearEvents()
        view?.run {
            val snackbar = Snackbar.make(
                this,
                R.string.pulse_unicorn_all_events_have_been_cleared,
                Snackbar.LENGTH_INDEFINITE
            )
            // Inside with, the innermost receiver is the snackbar, so view here is the snackbar's
            // own view, not the fragment's root view taken by run.
            with(snackbar) {
                view.setBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.pulse_unicorn_snackbar
                    )
                )
                setActionTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.pulse_unicorn_purple
                    )
                )
                setAction(R.string.pulse_unicorn_undo) { onUndoDeleteEventsClicked() }
                // This replaces the LENGTH_INDEFINITE given to make, so the undo offer disappears
                // after SNACKBAR_DURATION.
                duration = SNACKBAR_DURATION
                show()
            }
        }
    }

    /**
     * Reached only from the snackbar action, so undo is possible only while that snackbar is on
     * screen.
     */
    private fun onUndoDeleteEventsClicked() {
        viewModel.undoClearEvents()
    }

    /**
     * This and the following navigate helpers each fire a generated navigation action from this
     * destination, so each needs a matching action in the navigation graph.
     */
    private fun showEventKeyPathBottomSheet() {
        findNavController()
            .navigate(
                FragmentUnicornEventListDirections.actionFragmentUnicornEventListToEventKeyPathBottomSheet()
            )
    }

    private fun showEventFilterBottomSheet() {
        findNavController()
            .navigate(
                FragmentUnicornEventListDirections.actionFragmentUnicornEventListToEventFilterBottomSheet()
            )
    }

    private fun showEventSortBottomSheet() {
        findNavController()
            .navigate(
                FragmentUnicornEventListDirections.actionFragmentUnicornEventListToEventSortBottomSheet()
            )
    }

    private fun navigateToEventDetails() {
        findNavController()
            .navigate(
                FragmentUnicornEventListDirections.actionFragmentUnicornEventListToFragmentUnicornEventDetails()
            )
    }

    private fun navigateToSettings() {
        findNavController()
            .navigate(
                FragmentUnicornEventListDirections.actionFragmentUnicornEventListToFragmentUnicornSettings()
            )
    }

    companion object {
        /**
         * Snackbar reads a positive duration as milliseconds, so this is eight seconds.
         */
        private const val SNACKBAR_DURATION = 8_000 // millis
    }
}
