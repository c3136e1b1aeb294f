/*
 * Holds the views of one event row and fills them from a PulseEvent. The row shows a header with
 * the search phrase highlighted, the timestamp, platform and status icons, and the key path values
 * the adapter computed beforehand. bind runs for each position, including when a row is reused, so
 * every setter writes its view fully instead of relying on earlier state.
 */
package com.oblera.pulse.unicorn.android.ui.adapter.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.m10s.pulse.unicorn.R
import com.oblera.pulse.android.unicorn.domain.extensions.typeAndObjectType
import com.oblera.pulse.android.unicorn.domain.model.EventPlatform
import com.oblera.pulse.android.unicorn.domain.model.EventStatus
import com.oblera.pulse.android.unicorn.domain.model.PulseEvent
import com.oblera.pulse.unicorn.android.ui.extensions.setTextAndHighlightSearchPhrase

class ViewHolderEvent(
    view: View,
    private val clickListener: (PulseEvent) -> Unit
) : RecyclerView.ViewHolder(view) {

    private val eventHeader: TextView = view.findViewById(R.id.cell_event_header)
    private val eventSubHeader: TextView = view.findViewById(R.id.cell_event_sub_header)
    private val eventStatus: ImageView = view.findViewById(R.id.cell_event_status)
    private val eventPlatform: ImageView = view.findViewById(R.id.cell_event_platform)
    private val eventKeyPath: TextView = view.findViewById(R.id.cell_event_key_path)

    fun bind(event: PulseEvent, searchPhrase: String) {
        // The listener is set on every bind so that a reused row reports the event it currently
        // shows, not the one it was first created for.
        itemView.setOnClickListener { clickListener.invoke(event) }
        event.apply {
            setHeaderText(typeAndObjectType, searchPhrase)
            setTimestampText(timestamp)
            setEventPlatformIcon(eventPlatform)
            setEventStatusIcon(eventStatus)
            setKeyPathValues(keyPathValues, searchPhrase)
        }
    }

    /**
     * Highlights occurrences of the search phrase in the header with the same helper that is used
     * for the key path text.
     */
    private fun setHeaderText(headerText: String, searchedPhrase: String) {
        eventHeader.apply {
            setTextAndHighlightSearchPhrase(headerText, searchedPhrase)
        }
    }

    private fun setTimestampText(timestamp: String) {
        eventSubHeader.apply { text = timestamp }
    }

    private fun setEventPlatformIcon(eventPlatform: EventPlatform) {
        when (eventPlatform) {
            EventPlatform.ANDROID -> {
                this.eventPlatform.apply {
                    setImageResource(R.drawable.pulse_unicorn_ic_platform_android)
                }
            }
            EventPlatform.IOS -> {
                this.eventPlatform.apply {
                    setImageResource(R.drawable.pulse_unicorn_ic_platform_ios)
                }
            }
            EventPlatform.WEB -> {
                this.eventPlatform.apply {
                    setImageResource(R.drawable.pulse_unicorn_ic_platform_web)
                }
            }
        }
    }

    private fun setEventStatusIcon(eventStatus: EventStatus) {
        when (eventStatus) {
            // SENT rows show the same icon as VALID ones.
            EventStatus.SENT,
            EventStatus.VALID -> {
                this.eventStatus.apply {
                    setImageResource(R.drawable.pulse_unicorn_ic_status_valid)
                }
            }
            EventStatus.INVALID -> {
                this.eventStatus.apply {
                    setImageResource(R.drawable.pulse_unicorn_ic_status_invalid)
                }
            }
            EventStatus.FAILED -> {
                this.eventStatus.apply {
                    setImageResource(R.drawable.pulse_unicorn_ic_status_failed)
                }
            }
            EventStatus.FAILED_INVALID -> {
                this.eventStatus.apply {
                    setImageResource(R.drawable.pulse_unicorn_ic_status_failed_invalid)
                }
            }
            EventStatus.FAILED_VALID -> {
                this.eventStatus.apply {
                    setImageResource(R.drawable.pulse_unicorn_ic_status_failed_valid)
                }
            }
        }
    }

    private fun setKeyPathValues(keyPathsMap: Map<String, String>, searchPhrase: String) {
        // Hiding the view when there are no key paths matters because a reused row may still show
        // text from a previous event.
        if (keyPathsMap.isEmpty()) {
            eventKeyPath.visibility = View.GONE
        } else {
            var keyPathsString = ""
            keyPathsMap.keys.forEach { keyPath ->
                val keyPathValue = keyPathsMap[keyPath]

                eventKeyPath.visibility = View.VISIBLE
                // Every entry ends with a space and the four-character separator, so {a=1, b=2}
                // builds "a: 1 \r\n\r\nb: 2 \r\n\r\n". dropLast(4) then strips only the final
                // separator and leaves the entries split by blank lines.
                keyPathsString += "$keyPath: $keyPathValue ${Companion.SEPARATOR}"
            }

            eventKeyPath.apply {
                setTextAndHighlightSearchPhrase(keyPathsString.dropLast(4), searchPhrase)
            }
        }
    }

    companion object {
        /**
         * Puts a blank line between key path entries; its length of four must match the
         * dropLast(4) in setKeyPathValues.
         */
        private const val SEPARATOR = "\r\n\r\n"
    }
}
