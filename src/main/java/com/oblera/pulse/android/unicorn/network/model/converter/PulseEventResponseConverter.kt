/*
 * Turns a Pulse event response into a list of PulseEvent objects, one for each JSON object in the
 * result array. For each element, convertToEvents reads the type, platform and creation date
 * through three helpers that fall back to a default when reading fails. It takes the status from
 * the response's HTTP code, which is shared by every event. The raw JSON object is kept on the
 * event alongside the extracted fields. An element that cannot be read as a JSON object is logged
 * and skipped, so the output can be shorter than the array.
 */
package com.oblera.pulse.android.unicorn.network.model.converter

import android.util.Log
import com.oblera.pulse.android.unicorn.domain.model.EventPlatform
import com.oblera.pulse.android.unicorn.domain.model.EventStatus
import com.oblera.pulse.android.unicorn.domain.model.PulseEvent
import com.oblera.pulse.android.unicorn.network.model.response.PulseEventResponse
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONObject

class PulseEventResponseConverter : ResponseConverter<PulseEventResponse, List<PulseEvent>>() {

    override fun convert(response: PulseEventResponse): List<PulseEvent> {
        return convertToEvents(response)
    }

    private fun convertToEvents(pulseEventResponse: PulseEventResponse): List<PulseEvent> {
        val responseList = mutableListOf<PulseEvent>()

        for (i in 0 until pulseEventResponse.result.length()) {
            try {
                val jsonObject = pulseEventResponse.result.getJSONObject(i)
                val eventType = getEventType(jsonObject)
                // This is computed inside the loop but depends only on the response, so every
                // event in one response gets the same status.
                val eventStatus = getResponseStatus(pulseEventResponse.httpStatus)
                val eventPlatform = getEventPlatform(jsonObject)
                val timestamp = getCreationDate(jsonObject)

                val pulseEvent =
                    PulseEvent(
                        eventType,
                        eventStatus,
                        eventPlatform,
                        null,
                        timestamp,
                        jsonObject
                    )
                responseList.add(pulseEvent)
            } catch (e: Exception) {
                Log.d(
                    "PulseEventConverter",
                    "Could not convert events $e"
                )
            }
        }

        return responseList
    }

    private fun getEventType(eventJsonObject: JSONObject): String {
        return try {
            // A missing "@type" key leaves the type as an empty string instead of dropping the
            // event.
            eventJsonObject.getString("@type")
        } catch (e: Exception) {
            Log.d("PulseEventConverter", "Could not get event type.$e")
            ""
        }
    }

    private fun getResponseStatus(httpStatusCode: Int): EventStatus {
        return when (httpStatusCode) {
            // Only 200 and 202 count as sent. Any other code, including other 2xx codes such as
            // 201 or 204, marks every event as failed.
            200, 202 -> EventStatus.SENT
            else -> EventStatus.FAILED
        }
    }

    private fun getEventPlatform(json: JSONObject): EventPlatform {
        try {
            val trackerObj = json.getJSONObject("tracker")
            // Any tracker type other than the exact strings Android or iOS (lowercase android, for
            // example) maps to WEB. A missing tracker object or type key falls through to the
            // ANDROID default below.
            return when (trackerObj.getString("type")) {
                "Android" -> EventPlatform.ANDROID
                "iOS" -> EventPlatform.IOS
                else -> EventPlatform.WEB
            }
        } catch (e: Exception) {
            Log.d("PulseEventConverter", "Could not fetch event platform. Malformed JSON. $e")
        }
        // If we could not get a tracker type, return the Android platform.
        return EventPlatform.ANDROID
    }

    // Converts the creation date from the Pulse format to the expected format,
    // falling back to the current date when it can't be read.
    private fun getCreationDate(json: JSONObject): String {
        return try {
            val creationDate = json.getString("creationDate")
            val pulseFormat = SimpleDateFormat(CREATION_DATE_TIMESTAMP_FORMAT, Locale.getDefault())
            // The Z is matched as a literal character, and both formats use the default time zone,
            // so the clock time carries over unchanged. Only the T separator becomes a space and
            // the Z is dropped.
            val pulseFormattedDate = pulseFormat.parse(creationDate)

            val unicornFormat = SimpleDateFormat(EXPECTED_TIMESTAMP_FORMAT, Locale.getDefault())
            // The null branch also falls back to the current time.
            pulseFormattedDate?.let { unicornFormat.format(it) } ?: returnDefaultDate()
        } catch (e: Exception) {
            Log.d("PulseEventConverter", "Could not transform creationDate.$e")
            returnDefaultDate()
        }
    }

    private fun returnDefaultDate(): String {
        // Formats the current time in the same pattern as a converted date, so fallback values
        // have the same shape as real ones.
        return SimpleDateFormat(EXPECTED_TIMESTAMP_FORMAT, Locale.getDefault()).format(Date())
    }

    companion object {
        private const val CREATION_DATE_TIMESTAMP_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
        private const val EXPECTED_TIMESTAMP_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS"
    }
}
