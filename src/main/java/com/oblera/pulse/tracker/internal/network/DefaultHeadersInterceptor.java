/*
 * OkHttp interceptor that rebuilds each outgoing request and sets the User-Agent header when an
 * agent was supplied.
 */
package com.oblera.pulse.tracker.internal.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the tracker's user agent with every request.
 */
class DefaultHeadersInterceptor implements Interceptor {
    @Nullable
    private final String userAgent;

    DefaultHeadersInterceptor(@Nullable String userAgent) {
        this.userAgent = userAgent;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // header() replaces any User-Agent already on the request; with a null agent the request
        // goes out unchanged.
        if (userAgent != null) {
            builder.header("User-Agent", userAgent);
        }
        return chain.proceed(builder.build());
    }
}
