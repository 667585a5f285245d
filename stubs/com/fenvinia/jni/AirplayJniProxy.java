// Stand-in for the native AirPlay receiver of the fenvinia engine, which is not shipped and whose
// mirroring and audio streams are encrypted: it is not rebuilt. While it runs (startReceiver until
// stopReceiver) an HTTP server (NanoHTTPD) on the given port, or the port of the system property
// airplay.port, takes a phone's mirroring and music as plain POST requests, and hands each to the
// registered listener as the native receiver calls up with it:
//   /mirror/start?url=U, /mirror/stop?url=U   mirroring of the stream U (the host's player opens it)
//   /music/start                              music from the phone (its address: the request's)
//   /music/metadata                           the body: the track's metadata, a JSON array
//   /music/cover                              the body: the cover picture's bytes
//   /music/play, /music/pause, /music/seek?ms=N, /music/stop
// Each is answered 200; a missing or bad parameter 400, another path 404.
package com.fenvinia.jni;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

public final class AirplayJniProxy {
    /** value: the stream URL. */
    public static final int MIRROR_START = 1;
    public static final int MIRROR_STOP = 2;
    /** value: the phone's address. */
    public static final int MUSIC_START = 3;
    /** value: the metadata JSON array. */
    public static final int MUSIC_METADATA = 4;
    /** data: the picture's bytes. */
    public static final int MUSIC_COVER = 5;
    public static final int MUSIC_PLAY = 6;
    public static final int MUSIC_PAUSE = 7;
    /** value: the position in milliseconds. */
    public static final int MUSIC_SEEK = 8;
    public static final int MUSIC_STOP = 9;

    private static final String[] PATHS = {"/mirror/start", "/mirror/stop", "/music/start", "/music/metadata",
            "/music/cover", "/music/play", "/music/pause", "/music/seek", "/music/stop"};

    public interface ActionListener {
        void onAirplayAction(int cmd, String value, byte[] data);
    }

    private static ActionListener listener;
    private static Server server;

    private AirplayJniProxy() {
    }

    /** Starts the receiver; 0 on success, -1 when one already runs or its port can't be had. */
    public static synchronized int startReceiver(int port, ActionListener actionListener) {
        if (server != null) {
            return -1;
        }
        Server http = new Server(Integer.getInteger("airplay.port", port));
        try {
            http.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        } catch (IOException e) {
            System.err.println("AirplayJniProxy: no receiver on port " + port + ": " + e);
            return -1;
        }
        server = http;
        listener = actionListener;
        return 0;
    }

    public static synchronized void stopReceiver() {
        if (server != null) {
            server.stop();
            server = null;
        }
        listener = null;
    }

    /** The port the running receiver listens on, else -1. */
    public static synchronized int port() {
        return server == null ? -1 : server.getListeningPort();
    }

    private static void deliver(int cmd, String value, byte[] data) {
        ActionListener target;
        synchronized (AirplayJniProxy.class) {
            target = listener;
        }
        if (target != null) {
            target.onAirplayAction(cmd, value, data);
        }
    }

    private static final class Server extends NanoHTTPD {
        Server(int port) {
            super(port);
        }

        @Override
        public Response serve(IHTTPSession session) {
            int cmd = Arrays.asList(PATHS).indexOf(session.getUri()) + 1;
            if (cmd == 0 || session.getMethod() != Method.POST) {
                return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found");
            }
            byte[] body;
            try {
                body = new byte[Integer.parseInt(session.getHeaders().getOrDefault("content-length", "0"))];
                new DataInputStream(session.getInputStream()).readFully(body);
            } catch (IOException | NumberFormatException e) {
                return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, "Bad body");
            }
            Map<String, List<String>> params = session.getParameters();
            String value = null;
            switch (cmd) {
                case MIRROR_START:
                case MIRROR_STOP:
                    value = first(params, "url");
                    break;
                case MUSIC_START:
                    value = session.getRemoteIpAddress();
                    break;
                case MUSIC_METADATA:
                    value = new String(body, StandardCharsets.UTF_8);
                    break;
                case MUSIC_SEEK:
                    value = first(params, "ms");
                    try {
                        Integer.parseInt(value);
                    } catch (NumberFormatException e) {
                        value = null;
                    }
                    break;
                default:
                    value = "";
            }
            if (value == null) {
                return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, "Missing parameter");
            }
            deliver(cmd, value, body);
            return newFixedLengthResponse(Response.Status.OK, MIME_PLAINTEXT, "OK");
        }

        private static String first(Map<String, List<String>> params, String name) {
            List<String> values = params.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }
    }
}
