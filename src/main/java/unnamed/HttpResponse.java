/*
 * Snapshot of one HTTP exchange, built from a ResponseBuilder: request, protocol, status, headers,
 * body, handshake, timings and the linked cache, network and prior responses. All fields are final
 * except a memo for Cache-Control, which is parsed from the headers on first use. Closing hands
 * off to the body and fails when there is no body.
 */
package unnamed;

import java.io.Closeable;

import okhttp3.CacheControl;
import okhttp3.Handshake;
import okhttp3.Headers;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;

public final class HttpResponse implements Closeable {
    /**
     * Null until getCacheControl first runs; if two threads call it at once, both parse the same
     * headers and either result may be kept.
     */
    public volatile CacheControl cachedCacheControl;

    public final HttpResponse cacheResponse;

    public final HttpResponse networkResponse;

    public final HttpResponse priorResponse;


    public final Protocol protocol;

    public final ResponseBody body;

    public final Headers headers;

    public final int code;

    public final String message;

    public final Handshake handshake;

    public final Request request;

    public final long receivedResponseAtMillis;

    public final long sentRequestAtMillis;

    public final CacheControl getCacheControl() {
        CacheControl cacheControl = this.cachedCacheControl;
        if (cacheControl != null) {
            return cacheControl;
        }
        CacheControl parse = CacheControl.parse(this.headers);
        this.cachedCacheControl = parse;
        return parse;
    }

    /**
     * Looks the name up in the built headers; a name that is absent gives null.
     */
    public final String header(String str) {
        String str2 = this.headers.get(str);
        if (str2 != null) {
            return str2;
        }
        return null;
    }

    @Override
    public final void close() {
        // Only responses with a body may be closed; closing a body-less one throws
        // IllegalStateException.
        ResponseBody responseBody = this.body;
        if (responseBody != null) {
            responseBody.close();
        } else {
            ErrorReporter.illegalState("response is not eligible for a body and must not be closed");
        }
    }

    /**
     * Only 2xx counts, 200 to 299 inclusive; for example, 204 is successful and 304 is not.
     */
    public final boolean isSuccessful() {
        int i = this.code;
        return i >= 200 && i < 300;
    }

    @Override
    public final String toString() {
        // Reads the request's url, so the request must be non-null.
        return "Response{protocol=" + this.protocol + ", code=" + this.code + ", message=" + this.message + ", url=" + this.request.url() + "}";
    }

    public HttpResponse(ResponseBuilder responseBuilder) {
        this.request = responseBuilder.request;
        this.protocol = responseBuilder.protocol;
        this.code = responseBuilder.code;
        this.message = responseBuilder.message;
        this.handshake = responseBuilder.handshake;
        Headers.Builder headersBuilder = responseBuilder.headers;
        // The builder's headers are turned into Headers once, here, at construction.
        this.headers = headersBuilder.build();
        this.body = responseBuilder.body;
        this.networkResponse = responseBuilder.networkResponse;
        this.cacheResponse = responseBuilder.cacheResponse;
        this.priorResponse = responseBuilder.priorResponse;
        this.sentRequestAtMillis = responseBuilder.sentRequestAtMillis;
        this.receivedResponseAtMillis = responseBuilder.receivedResponseAtMillis;
    }

}
