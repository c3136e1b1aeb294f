/*
 * Robolectric tests that run the Pulse Unicorn inspector end to end: a tracker built with the
 * inspector's interceptor sends events while a local backend answers its requests. The inspector's
 * screens are then driven by clicks, search queries and broadcasts. Each test instance starts its
 * own backend in its field initializers, points the validator URL property at it and initializes
 * PulseUnicorn before the test body, and stops the backend afterwards. Events reach the list
 * asynchronously, so every check on it goes through waitFor, which keeps draining the main looper
 * until the condition holds.
 */
package com.oblera.pulse.unicorn.android

import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import com.m10s.pulse.unicorn.R
import com.oblera.pulse.android.unicorn.network.di.RetrofitDiModule
import com.oblera.pulse.tracker.PulseTracker
import com.oblera.pulse.tracker.PulseTrackerFactory
import com.oblera.pulse.tracker.environment.PulseEnvironment
import com.oblera.pulse.unicorn.android.core.notification.NotificationActionBroadcastReceiver
import com.oblera.pulse.unicorn.android.ui.ActivityUnicorn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.LocalBackend

/** The inspector captures the tracker's batches through its interceptor and shows them. */
@RunWith(RobolectricTestRunner::class)
class PulseUnicornTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * JUnit 4 creates a new instance for each test method, so every test gets a freshly started
     * backend; tearDown stops it.
     */
    private val backend = LocalBackend()
    private val base = backend.start()

    @Before
    fun setUp() {
        // The system property is set before PulseUnicorn.init runs, with a trailing slash after
        // the backend's base URL.
        System.setProperty(RetrofitDiModule.VALIDATOR_URL_PROPERTY, "$base/")
        PulseUnicorn.init(app)
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun capturedEventsAreListedFilteredSearchedSortedAndShownInDetails() {
        // View/Article is tracked first and Engagement/UIElement second, so the default order
        // (newest first) puts Engagement on top, as the next assertions expect.
        tracker().apply { track("View", "Article"); track("Engagement", "UIElement") }
        PulseUnicorn.openPulseUnicorn(app)
        // openPulseUnicorn only records a started activity under Robolectric; nextStartedActivity
        // takes that intent, and setup() drives the activity built from it to the resumed state.
        val activity = Robolectric.buildActivity(ActivityUnicorn::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.unicorn_navigation_host_fragment) as NavHostFragment
        val list = activity.findViewById<RecyclerView>(R.id.fragment_unicorn_event_list_recycler_view)
        waitFor { list.adapter!!.itemCount == 2 }
        assertEquals("Engagement - UIElement", header(list, 0))

        // Searching "Article" matches only View - Article, so the list shrinks from 2 items to 1;
        // clearing the query brings both back.
        activity.findViewById<SearchView>(R.id.fragment_unicorn_event_list_search_view).setQuery("Article", false)
        waitFor { list.adapter!!.itemCount == 1 }
        activity.findViewById<SearchView>(R.id.fragment_unicorn_event_list_search_view).setQuery("", false)
        waitFor { list.adapter!!.itemCount == 2 }

        activity.findViewById<LinearLayout>(R.id.fragment_unicorn_event_list_action_button_sort).performClick()
        // Choosing oldest first moves View - Article, the earlier event, to position 0.
        topView(navHost).findViewById<TextView>(R.id.bottom_sheet_event_sort_option_oldest_first).performClick()
        waitFor { header(list, 0) == "View - Article" }

        activity.findViewById<LinearLayout>(R.id.fragment_unicorn_event_list_action_button_filter).performClick()
        topView(navHost).findViewById<LinearLayout>(R.id.bottom_sheet_event_filter_event_type_wrapper).performClick()
        val eventTypes = topView(navHost).findViewById<LinearLayout>(R.id.bottom_sheet_filter_event_type_filter_wrapper)
        (0 until eventTypes.childCount).map { eventTypes.getChildAt(it) as CheckBox }.first { it.text == "Engagement" }.performClick()
        topView(navHost).findViewById<TextView>(R.id.bottom_sheet_filter_event_type_button_confirm).performClick()
        waitFor { list.adapter!!.itemCount == 1 }
        assertEquals("Engagement - UIElement", header(list, 0))
        // With one event type selected, the filter button's badge reads "1".
        assertEquals("1", activity.findViewById<TextView>(R.id.fragment_unicorn_event_list_action_button_filter_badge).text)

        activity.findViewById<LinearLayout>(R.id.fragment_unicorn_event_list_action_button_key_path).performClick()
        // Submitting the key path object.@type makes each cell show that path's value, so the
        // Engagement event's cell begins with "object.@type: UIElement".
        topView(navHost).findViewById<SearchView>(R.id.bottom_sheet_event_key_path_search_view).setQuery("object.@type", true)
        waitFor { cell(list, 0).findViewById<TextView>(R.id.cell_event_key_path).text.startsWith("object.@type: UIElement") }
        // Popping the key path sheet returns to the list, so the next click reaches the cell under
        // it.
        navHost.navController.popBackStack()
        idle()

        cell(list, 0).performClick()
        idle()
        val details = topView(navHost)
        assertEquals("Engagement - UIElement", details.findViewById<TextView>(R.id.fragment_unicorn_event_details_event_header).text.toString())
        details.findViewById<SearchView>(R.id.fragment_unicorn_event_details_search_view).setQuery("UIElement", false)
        idle()
        // The details search for "UIElement" finds exactly one match in the JSON preview, shown as
        // "1/1".
        assertEquals("1/1", details.findViewById<TextView>(R.id.json_preview_search_text).text.toString())

        details.findViewById<View>(R.id.fragment_unicorn_event_details_chip_event_status).performClick()
        val statusInfo = topView(navHost)
        // The status chip opens a sheet whose title is the invalid-event text, so this event is
        // listed as invalid.
        assertEquals(app.getString(R.string.pulse_unicorn_event_status_info_invalid_event_title),
            statusInfo.findViewById<TextView>(R.id.bottom_sheet_event_status_info_title).text.toString())
    }

    @Test
    fun settingsTurnOnTheDetailedStickyNotificationWhoseClearActionEmptiesTheList() {
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Before settings are touched, no sticky notification exists under this id.
        assertNull(notifications.getNotification(STICKY_NOTIFICATION_ID))
        tracker().track("View", "Article")
        val activity = Robolectric.buildActivity(ActivityUnicorn::class.java).setup().get()
        // The screens' Toolbar, which handles no insets, stays below an opaque status bar (no edge-to-edge window).
        @Suppress("DEPRECATION") assertNotEquals(Color.TRANSPARENT, activity.window.statusBarColor)
        waitFor { activity.findViewById<RecyclerView>(R.id.fragment_unicorn_event_list_recycler_view).adapter!!.itemCount == 1 }

        // Clicking the settings menu item pushes the settings screen; idle() lets the navigation
        // transaction complete before its views are looked up.
        shadowOf(activity).clickMenuItem(R.id.menu_settings)
        idle()
        // Tapping the detailed-view row turns the sticky-notification switch on and posts the
        // notification.
        activity.findViewById<LinearLayout>(R.id.fragment_unicorn_settings_sticky_notifications_detailed_view_wrapper).performClick()
        assertTrue(activity.findViewById<SwitchCompat>(R.id.fragment_unicorn_settings_sticky_notifications_switch).isChecked)
        assertNotNull(notifications.getNotification(STICKY_NOTIFICATION_ID))

        // The clear action is sent straight to NotificationActionBroadcastReceiver, just as a tap
        // on the notification's action would send it, and the list is expected to empty.
        app.sendBroadcast(Intent(app, NotificationActionBroadcastReceiver::class.java).setAction(NotificationActionBroadcastReceiver.CLEAR_EVENTS_ACTION))
        // Going back returns to the event list, where the emptied list is then awaited.
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor { activity.findViewById<RecyclerView>(R.id.fragment_unicorn_event_list_recycler_view).adapter!!.itemCount == 0 }
    }

    @Test
    fun aBatchTheCollectorRefusesIsListedAsFailed() {
        // The backend is told to fail the collector before anything is tracked, so the batch
        // carrying this event is refused.
        backend.failCollector(1)
        tracker().track("View", "Article")
        val activity = Robolectric.buildActivity(ActivityUnicorn::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.fragment_unicorn_event_list_recycler_view)
        waitFor { list.adapter!!.itemCount == 1 }
        val statusIcon = cell(list, 0).findViewById<ImageView>(R.id.cell_event_status).drawable
        // createdFromResId shows which drawable resource the status icon was inflated from; here
        // it must be the failed-invalid status icon.
        assertEquals(R.drawable.pulse_unicorn_ic_status_failed_invalid, shadowOf(statusIcon).createdFromResId)
    }

    /** The tracker as the app builds it with the inspector on: the inspector's interceptor on its client. */
    private fun tracker() = PulseTrackerFactory.create(
        PulseEnvironment.Builder(app, "test-client")
            .setConfigurationOption("configuration_url", "$base/pulse/config/")
            .setConfigurationOption("enable_advanced_testing", true)
            .addInterceptor(PulseUnicorn.unicornInterceptor)
            .build()
    )

    private fun PulseTracker.track(type: String, objectType: String) {
        track(JsonObject().apply {
            addProperty("@type", type)
            add("object", JsonObject().apply { addProperty("@type", objectType) })
        })
        // events a millisecond apart keep their order when sorted by creation date
        Thread.sleep(5)
    }

    /**
     * Idles first so pending fragment transactions are committed, then takes the last added child
     * of the nav host: the open bottom sheet or the newest destination. requireView throws if that
     * fragment has no view.
     */
    private fun topView(navHost: NavHostFragment): View {
        idle()
        return navHost.childFragmentManager.fragments.last { it.isAdded }.let(Fragment::requireView)
    }

    /**
     * The !! fails when no view holder is laid out at that position; inside waitFor this counts as
     * "not yet".
     */
    private fun cell(list: RecyclerView, position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView

    private fun header(list: RecyclerView, position: Int) =
        cell(list, position).findViewById<TextView>(R.id.cell_event_header).text.toString()

    /**
     * Runs every task queued on the paused main looper, including posted UI work and callbacks
     * delivered from background threads.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls up to 250 times with 20 ms sleeps, about 5 seconds in all. An exception from the
     * condition counts as false, and the final assertion evaluates the condition once more so that
     * its last failure is reported.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(250) {
            idle()
            if (runCatching(condition).getOrDefault(false)) return
            Thread.sleep(20)
        }
        assertTrue("condition not met in time", condition())
    }

    private companion object {
        /**
         * Id under which the inspector posts its sticky notification, looked up through the
         * notification manager's shadow.
         */
        const val STICKY_NOTIFICATION_ID = 1231231
    }
}
