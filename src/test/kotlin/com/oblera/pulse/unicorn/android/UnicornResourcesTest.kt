/*
 * Inflates the inspector's event list layout and reads a string, a color, an animation, the
 * navigation graph and a tracker API boolean. Each is read through ids from the R classes, so a
 * wrong id shows up as a missing view, a wrong resource type or a wrong value.
 */
package com.oblera.pulse.unicorn.android

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.m10s.pulse.unicorn.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.xmlpull.v1.XmlPullParser

/** The committed R classes are inlined by the compiler: their ids must name these resources. */
@RunWith(RobolectricTestRunner::class)
class UnicornResourcesTest {

    @Test
    fun committedIdsResolveToTheInspectorResources() {
        // AppCompat widgets such as Toolbar and SearchView only inflate under an AppCompat theme,
        // so the layout is inflated through a wrapper carrying the inspector's theme.
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext<Context>(), R.style.Theme_PulseUnicorn)
        val eventList = LayoutInflater.from(context).inflate(R.layout.pulse_unicorn_fragment_unicorn_event_list, null)
        assertTrue(eventList.findViewById<View>(R.id.fragment_unicorn_event_list_toolbar) is Toolbar)
        assertTrue(eventList.findViewById<View>(R.id.fragment_unicorn_event_list_search_view) is SearchView)
        val recyclerView = eventList.findViewById<RecyclerView>(R.id.fragment_unicorn_event_list_recycler_view)
        // The safe calls turn a missing view into a failed assertion rather than a
        // NullPointerException; for the empty state, a missing view gives the text "null".
        assertTrue(recyclerView?.layoutManager is LinearLayoutManager)
        val emptyState = eventList.findViewById<TextView>(R.id.fragment_unicorn_event_list_empty_state)
        assertEquals("No events collected yet", emptyState?.text.toString())

        assertEquals("Show 3 events", context.getString(R.string.pulse_unicorn_show_event_count, "3"))
        // toInt() turns the Long literal into the signed ARGB Int that getColor returns.
        assertEquals(0xFF6A1B9A.toInt(), context.getColor(R.color.pulse_unicorn_purple))
        val resources = context.resources
        assertEquals("anim", resources.getResourceTypeName(R.anim.pulse_unicorn_fragment_enter_anim))
        assertEquals("navigation", resources.getResourceTypeName(R.navigation.navigation_unicorn))
        val graph = resources.getXml(R.navigation.navigation_unicorn)
        // Skips START_DOCUMENT and anything else before it, up to the graph file's first start
        // tag.
        while (graph.next() != XmlPullParser.START_TAG) continue
        assertEquals("navigation", graph.name)
        // Under the default test configuration this tracker API boolean is false.
        assertFalse(resources.getBoolean(com.oblera.pulse.tracker.api.R.bool.pulse_is_tablet_environment))
    }
}
