/*
 * OkHttp interceptor that wraps each request body so it is gzip-compressed while being written to
 * the connection. Requests without a body, or with an encoding already set, are left alone.
 */
package com.oblera.pulse.tracker.internal.network;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

/**
 * Compresses request bodies with gzip and says so in Content-Encoding.
 */
class GzipInterceptor implements Interceptor {

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        final RequestBody body = request.body();
        // A request that already carries Content-Encoding is passed through unchanged, so a body
        // is never compressed twice and the caller's own encoding is kept.
        if (body == null || request.header("Content-Encoding") != null) {
            return chain.proceed(request);
        }
        Request compressed = request.newBuilder()
                .header("Content-Encoding", "gzip")
                .method(request.method(), new RequestBody() {
                    @Override
                    public MediaType contentType() {
                        return body.contentType();
                    }

                    @Override
                    public long contentLength() {
                        // The compressed size is unknown until the body has been written, so -1 is
                        // reported and OkHttp sends the body without a fixed Content-Length.
                        return -1;
                    }

                    @Override
                    public void writeTo(@NonNull BufferedSink sink) throws IOException {
                        BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                        body.writeTo(gzipSink);
                        // Closing the gzip sink writes the gzip trailer; without this, the server
                        // would get a truncated stream.
                        gzipSink.close();
                    }
                })
                .build();
        return chain.proceed(compressed);
    }
}
