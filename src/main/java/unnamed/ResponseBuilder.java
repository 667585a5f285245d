package unnamed;

import okhttp3.Handshake;
import okhttp3.Headers;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;

/** What an HttpResponse is built from (the fields of OkHttp's Response.Builder it reads). */
public final class ResponseBuilder {
    public Request request;
    public Protocol protocol;
    public int code = -1;
    public String message;
    public Handshake handshake;
    public Headers.Builder headers = new Headers.Builder();
    public ResponseBody body;
    public HttpResponse networkResponse;
    public HttpResponse cacheResponse;
    public HttpResponse priorResponse;
    public long sentRequestAtMillis;
    public long receivedResponseAtMillis;
}
