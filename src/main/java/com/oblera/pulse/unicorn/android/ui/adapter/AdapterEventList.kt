/*
 * Feeds PulseEvent items into a RecyclerView and binds each one to a ViewHolderEvent along with
 * the current search phrase. Setting either the events or the key paths recomputes a map for every
 * event, from each dotted key path to the value found in the event's JSON. That map is stored in
 * the event's own keyPathValues so the view holder can show it. Each setter replaces its list
 * wholesale and then redraws every row.
 */
package com.oblera.pulse.unicorn.android.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.m10s.pulse.unicorn.R
import com.oblera.pulse.android.unicorn.domain.model.PulseEvent
import com.oblera.pulse.unicorn.android.ui.adapter.viewholder.ViewHolderEvent

import java.util.Stack

import org.json.JSONArray
import org.json.JSONObject

/**
 * The listener is read only when a holder is created, so reassigning it reaches only holders
 * created afterwards.
 */
class AdapterEventList(var listener: (PulseEvent) -> Unit) :
    RecyclerView.Adapter<ViewHolderEvent>() {

    private val eventsData: MutableList<PulseEvent> = mutableListOf()
    private val keyPaths: MutableList<String> = mutableListOf()
    private var searchPhrase: String = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderEvent =
        LayoutInflater.from(parent.context)
            .inflate(R.layout.pulse_unicorn_cell_event, parent, false).run {
                ViewHolderEvent(this, listener)
            }

    override fun onBindViewHolder(holder: ViewHolderEvent, position: Int) =
        holder.bind(eventsData[position], searchPhrase)

    override fun getItemCount(): Int = eventsData.size

    fun setEvents(events: List<PulseEvent>) {
        eventsData.apply {
            clear()
            addAll(events)
        }
        updateKeyPathValuesForEvents()
        notifyDataSetChanged()
    }

    fun setKeyPaths(keyPaths: List<String>) {
        this.keyPaths.apply {
            clear()
            addAll(keyPaths)
        }
        updateKeyPathValuesForEvents()
        notifyDataSetChanged()
    }

    fun setSearchPhrase(searchPhrase: String) {
        this.searchPhrase = searchPhrase
        notifyDataSetChanged()
    }

    private fun updateKeyPathValuesForEvents() {
        eventsData.forEach { event ->
            event.keyPathValues.clear()
            keyPaths.forEach { keyPath ->
                event.keyPathValues.put(keyPath, getKeyPathValue(keyPath, event))
            }
        }
    }

    /**
     * Pushes the reversed keys onto a stack so that pops yield them in path order, then descends
     * while the current value is a JSONObject. For "a.b" on {"a":{"b":1}} this returns "1". A
     * missing key gives null, which prints as "null".
     */
    private fun getKeyPathValue(keyPath: String, event: PulseEvent): String {
        val keyPaths =
            keyPath.split(".").map { key -> key.trim() }.reversed()

        var next: Any? = event.json
        val stack = Stack<String>()
        stack.addAll(keyPaths)

        while (next is JSONObject && !stack.isEmpty()) {
            next = next.getFromJSONObject(stack.pop())
        }

        // Nested objects and arrays are pretty-printed
        return when (next) {
            is JSONObject -> next.toString(5)
            is JSONArray -> next.toString(5)
            else -> next.toString()
        }
    }

    private fun JSONObject.getFromJSONObject(name: String): Any? = when {
        has(name) -> get(name)
        else -> null
    }
}
