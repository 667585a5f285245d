// Stand-in for com.fenvinia.jni.PlatinumJniProxy, the JNI face of the native Platinum UPnP
// (DLNA) media renderer, which is not shipped. It keeps the renderer's state and, while the
// renderer runs (startMediaRender until stopMediaRender), does the native stack's network part:
// - an HTTP server (NanoHTTPD) on the port of the system property dlna.port (else a free port)
//   serves the device description (DESCRIPTION_PATH: the friendly name and uuid, one AVTransport
//   service) and takes the AVTransport SOAP actions at CONTROL_PATH: SetAVTransportURI
//   (CurrentURI, CurrentURIMetaData), Play, Pause, Stop and Seek (Unit REL_TIME), each handed to
//   the registered listener as the native stack calls up with it and answered with its SOAP
//   response; another action gets the UPnP fault 401 (Invalid Action), HTTP 500;
// - an SSDP listener (239.255.255.250:1900) answers an M-SEARCH for the MediaRenderer (or
//   ssdp:all) with the description's LOCATION,
//   on the interface the system property cast.airplay.interface names (e.g. "lo"), else the first
//   that is up, multicasts and is not loopback, as the DNS-SD stand-in does.
// deliverAction is also a way in for tests, as if a control point had sent the action.
package com.fenvinia.jni;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import fi.iki.elonen.NanoHTTPD;

public final class PlatinumJniProxy {
    /** Actions the renderer is asked for (the native stack's callback codes). */
    /** value: the media URL; data: its DIDL-Lite metadata. */
    public static final int ACTION_SET_URI = 1;
    public static final int ACTION_PLAY = 2;
    public static final int ACTION_PAUSE = 3;
    public static final int ACTION_STOP = 4;
    /** value: the target as UPnP REL_TIME, H+:MM:SS[.fraction]. */
    public static final int ACTION_SEEK = 5;

    public static final String DESCRIPTION_PATH = "/description.xml";
    public static final String CONTROL_PATH = "/AVTransport/control";
    private static final String SCPD_PATH = "/AVTransport/scpd.xml";
    private static final String DEVICE = "urn:schemas-upnp-org:device:MediaRenderer:1";
    private static final String AVT = "urn:schemas-upnp-org:service:AVTransport:1";
    private static final String XML = "text/xml; charset=\"utf-8\"";

    public interface ActionListener {
        void onActionReflection(int cmd, String value, String data);
    }

    private static ActionListener listener;
    private static String friendlyName;
    private static String uuid;
    private static Server server;
    private static MulticastSocket ssdp;
    private static String location;

    private PlatinumJniProxy() {
    }

    /** Starts the renderer under a friendly name; 0 on success, -1 when one already runs or its server can't. */
    public static synchronized int startMediaRender(String name, String id) {
        if (friendlyName != null) {
            return -1;
        }
        NetworkInterface nif = null;
        InetAddress host = InetAddress.getLoopbackAddress();
        Server http = new Server(name, id, Integer.getInteger("dlna.port", 0));
        try {
            nif = chosenInterface();
            for (InetAddress a : nif == null ? Collections.<InetAddress>emptyList() : Collections.list(nif.getInetAddresses())) {
                if (a instanceof Inet4Address) {
                    host = a;
                }
            }
            http.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        } catch (IOException e) {
            return -1;
        }
        friendlyName = name;
        uuid = id;
        server = http;
        location = "http://" + host.getHostAddress() + ":" + http.getListeningPort() + DESCRIPTION_PATH;
        if (nif != null) {
            try {
                ssdp = new MulticastSocket(null);
                ssdp.setReuseAddress(true);
                ssdp.bind(new InetSocketAddress(1900));
                ssdp.joinGroup(new InetSocketAddress(InetAddress.getByName("239.255.255.250"), 1900), nif);
                final MulticastSocket socket = ssdp;
                final String usn = "uuid:" + id;
                final String at = location;
                Thread t = new Thread(() -> answerSearches(socket, usn, at), "ssdp");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                System.err.println("PlatinumJniProxy: no SSDP on " + nif.getName() + ": " + e);
                if (ssdp != null) {
                    ssdp.close();
                    ssdp = null;
                }
            }
        }
        return 0;
    }

    public static synchronized int stopMediaRender() {
        if (server != null) {
            server.stop();
            server = null;
        }
        if (ssdp != null) {
            ssdp.close();
            ssdp = null;
        }
        friendlyName = null;
        uuid = null;
        location = null;
        return 0;
    }

    public static synchronized boolean isRunning() {
        return friendlyName != null;
    }

    /** The device description's address while the renderer runs, else null. */
    public static synchronized String descriptionUrl() {
        return location;
    }

    public static synchronized void setActionListener(ActionListener actionListener) {
        listener = actionListener;
    }

    /** A control point's action reaching the running renderer; ignored while it is stopped. */
    public static void deliverAction(int cmd, String value, String data) {
        ActionListener target;
        synchronized (PlatinumJniProxy.class) {
            target = friendlyName != null ? listener : null;
        }
        if (target != null) {
            target.onActionReflection(cmd, value, data);
        }
    }

    /** Releases the native stack: stops the renderer and drops the listener. */
    public static synchronized void destroy() {
        stopMediaRender();
        listener = null;
    }

    private static NetworkInterface chosenInterface() throws IOException {
        String name = System.getProperty("cast.airplay.interface");
        if (name != null && !name.isEmpty()) {
            return NetworkInterface.getByName(name);
        }
        for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            if (nif.isUp() && !nif.isLoopback() && nif.supportsMulticast()) {
                return nif;
            }
        }
        return null;
    }

    // ---- SSDP

    private static void answerSearches(MulticastSocket socket, String usn, String at) {
        byte[] buffer = new byte[4096];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
                String[] lines = new String(buffer, 0, packet.getLength(), StandardCharsets.UTF_8).split("\r?\n");
                String st = "";
                for (String line : lines) {
                    if (line.regionMatches(true, 0, "ST:", 0, 3)) {
                        st = line.substring(3).trim();
                    }
                }
                if (!lines[0].startsWith("M-SEARCH") || !(st.equals(DEVICE) || st.equals("ssdp:all"))) {
                    continue;
                }
                byte[] reply = ("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nEXT:\r\nLOCATION: " + at
                        + "\r\nSERVER: Linux UPnP/1.0 Platinum/1.0\r\nST: " + DEVICE + "\r\nUSN: " + usn + "::" + DEVICE
                        + "\r\n\r\n").getBytes(StandardCharsets.UTF_8);
                socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
            } catch (IOException e) {
                return;
            }
        }
    }

    // ---- HTTP: description and AVTransport control

    private static final class Server extends NanoHTTPD {
        private final String description;

        Server(String name, String id, int port) {
            super(port);
            description = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                    + "<root xmlns=\"urn:schemas-upnp-org:device-1-0\"><specVersion><major>1</major><minor>0</minor>"
                    + "</specVersion><device><deviceType>" + DEVICE + "</deviceType><friendlyName>"
                    + name.replace("&", "&amp;").replace("<", "&lt;")
                    + "</friendlyName><manufacturer>Platinum</manufacturer><modelName>Media Renderer</modelName>"
                    + "<UDN>uuid:" + id + "</UDN><serviceList><service><serviceType>" + AVT + "</serviceType>"
                    + "<serviceId>urn:upnp-org:serviceId:AVTransport</serviceId><SCPDURL>" + SCPD_PATH + "</SCPDURL>"
                    + "<controlURL>" + CONTROL_PATH + "</controlURL><eventSubURL>/AVTransport/event</eventSubURL>"
                    + "</service></serviceList></device></root>\n";
        }

        @Override
        public Response serve(IHTTPSession session) {
            String path = session.getUri();
            if (path.equals(DESCRIPTION_PATH)) {
                return newFixedLengthResponse(Response.Status.OK, XML, description);
            }
            if (path.equals(SCPD_PATH)) {
                return newFixedLengthResponse(Response.Status.OK, XML, scpd());
            }
            if (path.equals(CONTROL_PATH)) {
                return control(session);
            }
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found");
        }

        private Response control(IHTTPSession session) {
            Element action;
            try {
                byte[] body = new byte[Integer.parseInt(session.getHeaders().getOrDefault("content-length", "0"))];
                new DataInputStream(session.getInputStream()).readFully(body);
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                Element envelope = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
                action = firstElement(firstElement(envelope));
            } catch (Exception e) {
                return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, "Bad SOAP request");
            }
            Map<String, String> args = new HashMap<>();
            for (Node n = action.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    args.put(n.getLocalName(), n.getTextContent());
                }
            }
            String name = AVT.equals(action.getNamespaceURI()) ? action.getLocalName() : "";
            int cmd;
            String value = "";
            String data = "";
            switch (name) {
                case "SetAVTransportURI":
                    cmd = ACTION_SET_URI;
                    value = args.get("CurrentURI");
                    data = args.getOrDefault("CurrentURIMetaData", "");
                    break;
                case "Play":
                    cmd = ACTION_PLAY;
                    break;
                case "Pause":
                    cmd = ACTION_PAUSE;
                    break;
                case "Stop":
                    cmd = ACTION_STOP;
                    break;
                case "Seek":
                    cmd = ACTION_SEEK;
                    value = args.get("Target");
                    break;
                default:
                    return invalidAction();
            }
            deliverAction(cmd, value, data);
            return newFixedLengthResponse(Response.Status.OK, XML,
                    envelope("<u:" + name + "Response xmlns:u=\"" + AVT + "\"/>"));
        }

        private static Element firstElement(Element parent) {
            for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    return (Element) n;
                }
            }
            throw new IllegalArgumentException("no element in " + parent.getLocalName());
        }

        /** The UPnP fault 401 (Invalid Action). */
        private static Response invalidAction() {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, XML, envelope("<s:Fault>"
                    + "<faultcode>s:Client</faultcode><faultstring>UPnPError</faultstring><detail>"
                    + "<UPnPError xmlns=\"urn:schemas-upnp-org:control-1-0\"><errorCode>401</errorCode>"
                    + "<errorDescription>Invalid Action</errorDescription></UPnPError></detail></s:Fault>"));
        }

        private static String envelope(String body) {
            return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\""
                    + " s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>" + body
                    + "</s:Body></s:Envelope>\n";
        }

        /** A minimal service description: the names of the actions taken. */
        private static String scpd() {
            StringBuilder s = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                    + "<scpd xmlns=\"urn:schemas-upnp-org:service-1-0\"><specVersion><major>1</major><minor>0</minor>"
                    + "</specVersion><actionList>");
            for (String action : new String[] {"SetAVTransportURI", "Play", "Pause", "Stop", "Seek"}) {
                s.append("<action><name>").append(action).append("</name></action>");
            }
            return s.append("</actionList><serviceStateTable/></scpd>\n").toString();
        }
    }
}
