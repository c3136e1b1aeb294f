/*
 * Builds an OkHttpClient with equal connect, read and write timeouts, and adds the given logging
 * interceptor as an application interceptor.
 */
package com.oblera.pulse.android.unicorn.network.di.factory

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

class OkHttpClientFactory {
    companion object {
        /**
         * The value is in seconds and applies to connect, read and write alike. A call that stalls
         * longer in any of these phases fails with an IOException.
         */
        private const val TIMEOUT = 30L

        fun create(httpLoggingInterceptor: HttpLoggingInterceptor): OkHttpClient {
            return getHttpClientBuilder(httpLoggingInterceptor).build()
        }

        private fun getHttpClientBuilder(
            httpLoggingInterceptor: HttpLoggingInterceptor
        ): OkHttpClient.Builder =
            OkHttpClient.Builder()
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(httpLoggingInterceptor)
    }
}
