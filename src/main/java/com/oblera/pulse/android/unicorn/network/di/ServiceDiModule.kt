/*
 * Builds the PulseEventValidationProvider that callers use, backed by PulseEventValidationService.
 * That service combines the Retrofit validation interface with the response converter. Both
 * dependencies come in through the constructor, so this class creates no network objects itself;
 * NetworkDiModule supplies them from its Retrofit and converter modules.
 */
package com.oblera.pulse.android.unicorn.network.di

import com.oblera.pulse.android.unicorn.di.SingletonProvider
import com.oblera.pulse.android.unicorn.di.SingletonService
import com.oblera.pulse.android.unicorn.domain.model.PulseEventValidation
import com.oblera.pulse.android.unicorn.domain.usecase.PulseEventValidationProvider
import com.oblera.pulse.android.unicorn.network.model.converter.ResponseConverter
import com.oblera.pulse.android.unicorn.network.model.response.PulseEventValidationResponse
import com.oblera.pulse.android.unicorn.network.rest.retrofit.PulseEventValidationRetrofitService
import com.oblera.pulse.android.unicorn.network.rest.service.PulseEventValidationService

class ServiceDiModule(
    private val pulseEventValidationRetrofitService: PulseEventValidationRetrofitService,
    private val pulseEventValidationResponseConverter: ResponseConverter<PulseEventValidationResponse, PulseEventValidation>
) {

    /**
     * This property is typed as the domain interface PulseEventValidationProvider, so callers
     * depend on that interface and not on the network class behind it. Each read goes through the
     * provider's get().
     */
    val pulseEventValidationService: PulseEventValidationProvider
        get() = pulseEventValidatorService.get()

    private val pulseEventValidatorService: SingletonProvider<PulseEventValidationProvider> =
        object : SingletonService<PulseEventValidationProvider>() {
            override fun create(): PulseEventValidationProvider =
                PulseEventValidationService(
                    pulseEventValidationRetrofitService,
                    pulseEventValidationResponseConverter
                )
        }
}
