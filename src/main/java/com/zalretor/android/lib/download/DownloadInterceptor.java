/*
 * Wraps each response body in a counting body when a listener is present. Counting happens only as
 * the caller reads the body, so progress follows the consumer's reads rather than the network. The
 * wrapper passes content type and length straight through from the original body.
 */
package com.zalretor.android.lib.download;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Reports a download's progress to the listener as the response body is read: bytes so far, the
 * body's length, and whether it is complete.
 */
public class DownloadInterceptor implements Interceptor {
    private final DownloadProgressListener listener;

    public DownloadInterceptor(DownloadProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // Without a body or a listener the response is returned as it came.
        if (response.body() == null || listener == null) {
            return response;
        }
        return response.newBuilder().body(new ProgressBody(response.body(), listener)).build();
    }

    private static final class ProgressBody extends ResponseBody {
        private final ResponseBody body;
        private final DownloadProgressListener listener;
        private BufferedSource source;

        ProgressBody(ResponseBody body, DownloadProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Built once and cached, so repeated source() calls share one counter instead of
            // restarting the total at zero.
            if (source == null) {
                source = Okio.buffer(count(body.source()));
            }
            return source;
        }

        private Source count(Source in) {
            return new ForwardingSource(in) {
                long total;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    // At end of stream read is -1: the total stays the same and the last update
                    // reports done. A 4096-byte body read in two chunks gives (2048, 4096, false),
                    // (4096, 4096, false), then (4096, 4096, true).
                    total += read != -1 ? read : 0;
                    // contentLength is -1 when the length is unknown, and the listener then
                    // receives -1 as the total.
                    listener.update(total, body.contentLength(), read == -1);
                    return read;
                }
            };
        }
    }
}
