/*
 * Builds a service through ApiClient on a new client whose interceptor swaps each request body for
 * a wrapper. The wrapper writes the original body through a counting sink that calls the listener
 * after every chunk. Progress therefore follows the bytes that actually leave the wrapper.
 */
package com.valrira.ptolympiad.net.progress;

import com.valrira.ptolympiad.net.ApiClient;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * A service like ApiClient's whose request bodies report their upload progress to a listener.
 */
public class ProgressServiceFactory {

    public static <T> T createReqeustService(Class<T> service, final ProgressRequestListener listener) {
        return ApiClient.create(service, ApiClient.newClient().addInterceptor(chain -> {
            Request request = chain.request();
            // A request with no body has nothing to count and goes on unchanged.
            if (request.body() == null) {
                return chain.proceed(request);
            }
            return chain.proceed(request.newBuilder()
                    .method(request.method(), new ProgressRequestBody(request.body(), listener)).build());
        }).build());
    }

    static class ProgressRequestBody extends RequestBody {
        private final RequestBody body;
        private final ProgressRequestListener listener;

        ProgressRequestBody(RequestBody body, ProgressRequestListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            // The count lives in this sink, so each writeTo starts again at zero.
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    // When the length is unknown, contentLength gives -1 and done stays false.
                    listener.onRequestProgress(written, total, written == total);
                }
            });
            body.writeTo(counting);
            // Without this flush the last buffered bytes would stay in counting, and the final
            // call to the listener would not come.
            counting.flush();
        }
    }
}
