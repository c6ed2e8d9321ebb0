/*
 * intercept builds a copy of the request whose body is swapped for the wrapper from gzip, keeping
 * the method and content type. The wrapper compresses the original body's bytes as OkHttp writes
 * them out.
 */
package com.zalretor.android.foundation.speedy.okhttp;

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
 * Sends request bodies gzip-compressed (Content-Encoding: gzip); requests without a body, or
 * already encoded, go out unchanged.
 */
public final class GzipRequestInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        // Leaving requests that already carry Content-Encoding alone keeps a body from being
        // compressed twice or labelled wrongly.
        if (original.body() == null || original.header("Content-Encoding") != null) {
            return chain.proceed(original);
        }
        Request compressed = original.newBuilder()
                .header("Content-Encoding", "gzip")
                .method(original.method(), gzip(original.body()))
                .build();
        return chain.proceed(compressed);
    }

    private static RequestBody gzip(final RequestBody body) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                // -1 marks the length as unknown, because the compressed size is known only after
                // writing; OkHttp then sends the body without a fixed Content-Length.
                return -1;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                body.writeTo(gzipSink);
                // Closing the gzip sink writes the gzip trailer; without it the compressed body
                // would end early.
                gzipSink.close();
            }
        };
    }
}
