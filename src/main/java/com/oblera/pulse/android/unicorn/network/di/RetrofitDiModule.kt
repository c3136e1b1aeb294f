/*
 * Builds the Retrofit implementation of PulseEventValidationRetrofitService. Its create() takes
 * the base URL from the VALIDATOR_URL_PROPERTY system property and falls back to
 * PULSE_VALIDATOR_URL when that is unset. It registers a Gson converter and a scalars converter.
 * It also attaches an OkHttpClient from OkHttpClientFactory that carries the logging interceptor.
 * The Gson instance and the interceptor each come from their own provider, reached through the
 * private gson and httpInterceptor getters inside that create().
 */
package com.oblera.pulse.android.unicorn.network.di

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.oblera.pulse.android.unicorn.di.SingletonProvider
import com.oblera.pulse.android.unicorn.di.SingletonService
import com.oblera.pulse.android.unicorn.network.di.factory.HttpInterceptorFactory
import com.oblera.pulse.android.unicorn.network.di.factory.OkHttpClientFactory
import com.oblera.pulse.android.unicorn.network.rest.retrofit.PulseEventValidationRetrofitService

import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class RetrofitDiModule {

    companion object {
        private const val PULSE_VALIDATOR_URL =
            "https://validator.example/"

        /**
         * System property that points the validator at another server (the local one in tests).
         */
        const val VALIDATOR_URL_PROPERTY = "pulse.unicorn.validator.url"
    }

    private val pulseEventValidationRetrofitServiceProvider: SingletonProvider<PulseEventValidationRetrofitService> =
        object : SingletonService<PulseEventValidationRetrofitService>() {
            override fun create(): PulseEventValidationRetrofitService =
                Retrofit.Builder()
                    .baseUrl(System.getProperty(VALIDATOR_URL_PROPERTY, PULSE_VALIDATOR_URL))
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .client(OkHttpClientFactory.create(httpInterceptor))
                    .build()
                    .create(PulseEventValidationRetrofitService::class.java)
        }

    /**
     * Marked internal so that only code in this module, such as NetworkDiModule, reads it. Each
     * read goes through the provider's get().
     */
    internal val pulseEventValidationRetrofitService: PulseEventValidationRetrofitService
        get() = pulseEventValidationRetrofitServiceProvider.get()

    private val gsonProvider: SingletonProvider<Gson> = object : SingletonService<Gson>() {
        override fun create(): Gson {
            return GsonBuilder().create()
        }
    }

    private val httpInterceptorProvider: SingletonProvider<HttpLoggingInterceptor> =
        object : SingletonService<HttpLoggingInterceptor>() {
            override fun create(): HttpLoggingInterceptor =
                HttpInterceptorFactory.createLoggingInterceptor()
        }

    private val gson: Gson
        get() = gsonProvider.get()

    private val httpInterceptor: HttpLoggingInterceptor
        get() = httpInterceptorProvider.get()
}
