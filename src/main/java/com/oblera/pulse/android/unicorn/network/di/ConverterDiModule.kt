/*
 * Exposes two response converters: one turns a PulseEventResponse into a list of PulseEvent, and
 * the other turns a PulseEventValidationResponse into a PulseEventValidation. Each public property
 * reads through a private SingletonProvider object whose get() constructs a new converter on every
 * call. Nothing here stores the result, so each property read returns a new instance.
 */
package com.oblera.pulse.android.unicorn.network.di

import com.oblera.pulse.android.unicorn.di.SingletonProvider
import com.oblera.pulse.android.unicorn.domain.model.PulseEvent
import com.oblera.pulse.android.unicorn.domain.model.PulseEventValidation
import com.oblera.pulse.android.unicorn.network.model.converter.PulseEventResponseConverter
import com.oblera.pulse.android.unicorn.network.model.converter.PulseValidationResponseConverter
import com.oblera.pulse.android.unicorn.network.model.converter.ResponseConverter
import com.oblera.pulse.android.unicorn.network.model.response.PulseEventResponse
import com.oblera.pulse.android.unicorn.network.model.response.PulseEventValidationResponse

class ConverterDiModule {

    /**
     * This getter runs on each read, so it can be declared above the provider field it reads. By
     * the time a caller can reach it after construction, that field is already initialised.
     */
    val eventResponseConverter: ResponseConverter<PulseEventResponse, List<PulseEvent>>
        get() = eventResponseConverterProvider.get()

    private val eventResponseConverterProvider =
        object : SingletonProvider<ResponseConverter<PulseEventResponse, List<PulseEvent>>> {
            override fun get(): ResponseConverter<PulseEventResponse, List<PulseEvent>> =
                PulseEventResponseConverter()
        }

    val pulseValidationResponseConverter: ResponseConverter<PulseEventValidationResponse, PulseEventValidation>
        get() = pulseEventValidationResponseConverterProvider.get()

    private val pulseEventValidationResponseConverterProvider =
        object : SingletonProvider<ResponseConverter<PulseEventValidationResponse, PulseEventValidation>> {
            override fun get(): ResponseConverter<PulseEventValidationResponse, PulseEventValidation> =
                PulseValidationResponseConverter()
        }
}
