/*
 * Turns an intercepted event upload into validated, stored events. The callback starts a
 * GlobalScope coroutine, so it returns at once. Inside it, the request's JSON array and the
 * response code are converted into events. Each event is then validated in turn and its status
 * adjusted from the result, and the whole list is handed to storage. Conversion or validation
 * failures are swallowed and yield an empty list or a null validation.
 */
package com.oblera.pulse.unicorn.android.core.interceptor

import com.oblera.pulse.android.unicorn.domain.model.EventStatus
import com.oblera.pulse.android.unicorn.domain.model.PulseEvent
import com.oblera.pulse.android.unicorn.domain.model.PulseEventValidation
import com.oblera.pulse.android.unicorn.domain.usecase.PulseEventValidationProvider
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornInterceptorProvider
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornStorageProvider
import com.oblera.pulse.android.unicorn.network.extensions.getBodyAsString
import com.oblera.pulse.android.unicorn.network.model.converter.ResponseConverter
import com.oblera.pulse.android.unicorn.network.model.response.PulseEventResponse

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import okhttp3.Request
import okhttp3.Response

import org.json.JSONArray

internal class PulseUnicornInterceptorService(
    private val pulseEventResponseConverter: ResponseConverter<PulseEventResponse, List<PulseEvent>>,
    private val pulseUnicornStorageService: PulseUnicornStorageProvider,
    private val pulseUnicornValidatorService: PulseEventValidationProvider
) : PulseUnicornInterceptorProvider {

    override fun onEventsIntercepted(request: Request, response: Response) {
        GlobalScope.launch {
            val events = convertEvents(request, response)
            events.forEach { event ->
                event.eventValidation = fetchValidatorResult(event)
                updateEventStatusWithValidatorResult(event)
            }
            // This runs even when conversion failed, in which case an empty list is passed.
            pulseUnicornStorageService.addEvents(events)
        }
    }

    private fun convertEvents(request: Request, response: Response): List<PulseEvent> {
        return try {
            // The null check looks at the request attached to the response, but the parsed body
            // comes from the request parameter, which the interceptor passes already inflated.
            if (response.request.body != null) {
                val array = JSONArray(request.getBodyAsString())

                val pulseEventResponse = PulseEventResponse(
                    response.code,
                    array
                )

                pulseEventResponseConverter.convert(pulseEventResponse)
            } else {
                emptyList()
            }
        } catch (e: Exception) {
            emptyList()
        }
    }

    private suspend fun fetchValidatorResult(event: PulseEvent): PulseEventValidation? {
        return try {
            val json = event.json.toString()
            // validate suspends, which is why the per-event loop runs inside the coroutine; a
            // thrown exception leaves the event with no validation.
            pulseUnicornValidatorService.validate(json)
        } catch (e: Exception) {
            null
        }
    }

    private fun updateEventStatusWithValidatorResult(event: PulseEvent) {
        val eventValidation = event.eventValidation
        if (eventValidation != null) {
            // Only SENT and FAILED are remapped, by whether there are errors: for example, SENT
            // with two errors becomes INVALID and FAILED with none becomes FAILED_VALID, while any
            // other status is left as it is.
            when (event.eventStatus) {
                EventStatus.SENT -> {
                    if (eventValidation.errors.isNotEmpty()) {
                        event.eventStatus = EventStatus.INVALID
                    } else {
                        event.eventStatus = EventStatus.VALID
                    }
                }
                EventStatus.FAILED -> {
                    if (eventValidation.errors.isNotEmpty()) {
                        event.eventStatus = EventStatus.FAILED_INVALID
                    } else {
                        event.eventStatus = EventStatus.FAILED_VALID
                    }
                }
                else -> {
                }
            }
        } else if (event.eventStatus != EventStatus.FAILED) {
            // Without a validation result the status is set to SENT, unless it was FAILED.
            event.eventStatus = EventStatus.SENT
        }
    }
}
