/*
 * Sits at the root of the network objects and wires them together. SingletonService objects build
 * the ConverterDiModule and the RetrofitDiModule through their create() methods. A ServiceDiModule
 * is then built from parts of those two, and callers reach everything through the converters and
 * services properties.
 */
package com.oblera.pulse.android.unicorn.network.di

import com.oblera.pulse.android.unicorn.di.SingletonProvider
import com.oblera.pulse.android.unicorn.di.SingletonService

class NetworkDiModule {

    private val converterDiModule: SingletonProvider<ConverterDiModule> =
        object : SingletonService<ConverterDiModule>() {
            override fun create(): ConverterDiModule = ConverterDiModule()
        }

    val converters: ConverterDiModule
        get() = converterDiModule.get()

    private val retrofitDiModule: SingletonProvider<RetrofitDiModule> =
        object : SingletonService<RetrofitDiModule>() {
            override fun create(): RetrofitDiModule = RetrofitDiModule()
        }

    /**
     * ServiceDiModule needs the validation Retrofit service and the validation converter, and each
     * comes through its module's provider when create() runs.
     */
    private val serviceDiModule = object : SingletonService<ServiceDiModule>() {
        override fun create(): ServiceDiModule =
            ServiceDiModule(
                retrofitDiModule.get().pulseEventValidationRetrofitService,
                converterDiModule.get().pulseValidationResponseConverter
            )
    }
    val services: ServiceDiModule
        get() = serviceDiModule.get()
}
