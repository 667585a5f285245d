package com.huawei.hisight.hisight;

import static org.junit.Assert.assertEquals;

import com.huawei.castpluskit.DisplayInfo;
import com.huawei.castpluskit.Event;
import com.huawei.castpluskit.IEventListener;
import com.huawei.connection.implement.NearFieldManagerUtilsNative;
import com.huawei.hisight.hisight.crypto.AesCipherUtil;
import com.huawei.hisight.hisight.crypto.CipherSelector;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/** The phone of the tests: a Cast+ sender over loopback (nearby stand-in, HiChain stand-in, media and back channel). */
final class LoopbackPhone {
    /** The TV's events as its listener gets them: {event id, display info}. */
    static final class TvEvents extends IEventListener.Stub {
        final BlockingQueue<Object[]> queue = new LinkedBlockingQueue<>();

        @Override
        public boolean onEvent(Event event) {
            return queue.add(new Object[] {event.getEventId(), null});
        }

        @Override
        public boolean onDisplayEvent(int displayId, DisplayInfo info) {
            return queue.add(new Object[] {displayId, info});
        }

        /** Waits for the event with that id, passing over others. */
        DisplayInfo await(int eventId) throws InterruptedException {
            for (Object[] event = queue.poll(5, TimeUnit.SECONDS); event != null; event = queue.poll(5, TimeUnit.SECONDS)) {
                if ((Integer) event[0] == eventId) {
                    return (DisplayInfo) event[1];
                }
            }
            throw new AssertionError("no event " + eventId);
        }
    }

    final String udid;
    final ServerSocket media;
    final ServerSocket remote;
    byte[] sessionKey;
    private Socket nearby;
    private DataInputStream in;
    private DataOutputStream out;

    LoopbackPhone(String udid) throws IOException {
        this.udid = udid;
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        ServerSocket first = null;
        ServerSocket second = null;
        while (second == null) {
            first = new ServerSocket(0, 5, loopback);
            try {
                second = new ServerSocket(first.getLocalPort() + 1, 5, loopback);
            } catch (IOException busy) {
                first.close();
            }
        }
        media = first;
        remote = second;
        media.setSoTimeout(15000);
        remote.setSoTimeout(15000);
    }

    void connect(int nearbyPort) throws Exception {
        nearby = new Socket("127.0.0.1", nearbyPort);
        nearby.setSoTimeout(15000);
        in = new DataInputStream(nearby.getInputStream());
        out = new DataOutputStream(nearby.getOutputStream());
        // Each link names itself apart, so that the TV's late answer to a closed link of this phone
        // does not reach its next one.
        frame(1, new JSONObject().put("UDID", udid).put("link", System.nanoTime()).toString()
                .getBytes(StandardCharsets.UTF_8));
    }

    /** Connects to the TV first if the test has not. */
    void send(int operType, String data) throws Exception {
        if (out == null) {
            connect(NearFieldManagerUtilsNative.getServerPort());
        }
        JSONObject envelope = new JSONObject().put("version", "1.0").put("operType", operType).put("data", data);
        frame(2, envelope.toString().getBytes(StandardCharsets.UTF_8));
    }

    JSONObject receive(int operType) throws Exception {
        assertEquals(2, in.readUnsignedByte());
        byte[] payload = new byte[in.readInt()];
        in.readFully(payload);
        JSONObject envelope = new JSONObject(new String(payload, StandardCharsets.UTF_8));
        assertEquals(operType, envelope.getInt("operType"));
        return new JSONObject(envelope.getString("data"));
    }

    void handshake(boolean trusted) throws Exception {
        send(1, new JSONObject().put("deviceName", "Phone").put("deviceIp", "127.0.0.1")
                .put("triggerType", 0).put("isGenericTrusted", trusted).put("isPwdTrusted", trusted).toString());
    }

    /** The key a paired phone keeps for its next connection. */
    String trustKey(String secret) throws Exception {
        return hex(hmac(secret, "trust" + udid));
    }

    /** Proves the PIN or password to the sink; keeps the session key on success. */
    JSONObject prove(String secret) throws Exception {
        String salt = "00112233445566778899aabbccddeeff";
        send(2, new JSONObject().put("salt", salt).put("proof", hex(hmac(secret, "source" + salt + udid))).toString());
        JSONObject reply = receive(2);
        sessionKey = Arrays.copyOf(hmac(secret, "session" + salt), 16);
        return reply;
    }

    /** Sends the media port, IV and AES-128-CTR under the session key. */
    void consult() throws Exception {
        int port = media.getLocalPort();
        byte[] sealed = AesCipherUtil.encrypt(new byte[] {(byte) (port >> 8), (byte) port}, sessionKey,
                AesCipherUtil.createCipher(CipherSelector.ALGORITHM_AES_CTR));
        send(3, new JSONObject().put("port", new String(sealed, StandardCharsets.ISO_8859_1)).toString());
    }

    /** One RTP packet (payload type 96 video / 97 audio), payload encrypted, with its length prefix. */
    void sendMedia(DataOutputStream stream, int payloadType, long timestamp90k, byte[] payload) throws IOException {
        byte[] sealed = AesCipherUtil.encrypt(payload, sessionKey,
                AesCipherUtil.createCipher(CipherSelector.ALGORITHM_AES_CTR));
        byte[] header = {(byte) 0x80, (byte) payloadType, 0, 1, (byte) (timestamp90k >> 24), (byte) (timestamp90k >> 16),
                (byte) (timestamp90k >> 8), (byte) timestamp90k, 0, 0, 0, 7};
        stream.writeInt(header.length + sealed.length);
        stream.write(header);
        stream.write(sealed);
        stream.flush();
    }

    /** Reads one key event from the TV's back channel and checks its key code. */
    static void expectKey(Socket remote, int keyCode) throws IOException {
        DataInputStream in = new DataInputStream(remote.getInputStream());
        remote.setSoTimeout(5000);
        assertEquals(0, in.readUnsignedByte());
        assertEquals(3, in.readUnsignedByte());
        assertEquals(8, in.readUnsignedShort());
        assertEquals(keyCode, in.readInt());
    }

    void close() throws IOException {
        if (nearby != null && !nearby.isClosed()) {
            // Waits until the TV has closed its side, so that it has seen this phone leave before
            // the next phone comes.
            nearby.shutdownOutput();
            try {
                while (in.read() >= 0) {
                    // the TV's late answers
                }
            } catch (IOException e) {
                // the link is gone
            }
            nearby.close();
        }
        media.close();
        remote.close();
    }

    private void frame(int type, byte[] payload) throws IOException {
        out.writeByte(type);
        out.writeInt(payload.length);
        out.write(payload);
        out.flush();
    }

    private static byte[] hmac(String secret, String message) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return mac.doFinal(message.getBytes(StandardCharsets.UTF_8));
    }

    private static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02x", b & 0xFF));
        }
        return builder.toString();
    }
}
