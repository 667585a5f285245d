package com.huawei.hisight.hisight;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.SurfaceTexture;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;

import com.huawei.castpluskit.AuthInfo;
import com.huawei.castpluskit.RemoteCtrlKeyEvent;
import com.huawei.castpluskit.RemoteCtrlMotionEvent;
import com.huawei.connection.implement.NearFieldManagerUtilsNative;
import com.huawei.hisight.hisight.connection.DeviceListManager;
import com.huawei.hisight.hisight.crypto.CipherSelector;
import com.huawei.hisight.hisight.media.MediaConfig;
import com.huawei.hisight.hisight.media.ReceiverListener;
import com.huawei.hisight.hisight.media.common.MediaPacket;
import com.huawei.hisight.hisight.media.common.MediaSource;
import com.huawei.hisight.hisight.media.receiver.VtpReceiver;
import com.huawei.hisight.security.ConnectAuthCallBack;
import com.huawei.hisight.security.PinCodeProducer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.ConnectException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import host.keystore.AndroidKeyStoreProvider;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;

/** The Cast+ engine against a loopback phone: discovery, pairing and the trusted list, port exchange, media (TCP, VTP) to the decoders, keys back. */
@RunWith(RobolectricTestRunner.class)
public class CastSessionTest {
    private final LoopbackPhone.TvEvents events = new LoopbackPhone.TvEvents();
    private CastSession session;
    private LoopbackPhone phone;

    @Before
    public void startTv() throws Exception {
        AndroidKeyStoreProvider.install();
        System.setProperty("hisight.nearby.address", "127.0.0.1");
        session = new CastSession(RuntimeEnvironment.getApplication(), events);
        assertTrue(session.start("Living Room TV", 0, "tv-1"));
        phone = new LoopbackPhone("phone-" + System.nanoTime());
    }

    @After
    public void stop() throws Exception {
        phone.close();
        session.release();
    }

    /** Handshake, PIN shown and accepted on the TV; returns the PIN. */
    private String handshakeToPin() throws Exception {
        phone.handshake(false);
        JSONObject reply = phone.receive(1);
        assertEquals(5, reply.getInt("handshakeResult"));
        assertEquals(1, reply.getInt("authMode"));
        String pin = events.await(4010).getPinCode();
        assertEquals(6, pin.length());
        session.setConnectRequestChooseResult(2);
        assertTrue(phone.receive(1).getBoolean("isConfirmed"));
        return pin;
    }

    /** The phone closes its nearby link before connecting: the TV ends the attempt and is free again. */
    private void leave() throws Exception {
        phone.close();
        events.await(4004);
    }

    private void connect() throws Exception {
        assertEquals(0, phone.prove(handshakeToPin()).getInt("result"));
        phone.consult();
        assertEquals(0, phone.receive(3).getInt("consultResult"));
        assertEquals(phone.udid, events.await(4012).getProjectionDevice().getDeviceId());
    }

    @Test
    public void pinPairingAndPortExchangeBringTheTvToThePhonesMediaPort() throws Exception {
        connect();
        try (Socket media = phone.media.accept()) {
            assertTrue(media.isConnected());
        }
    }

    @Test
    public void pairedPhoneIsKeptEncryptedAndReconnectsWithoutPin() throws Exception {
        String pin = handshakeToPin();
        assertEquals(0, phone.prove(pin).getInt("result"));
        byte[] list = ConnectAuthCallBack.readSecureFile("device_list");
        assertFalse(new String(list, StandardCharsets.ISO_8859_1).contains(phone.udid));
        assertFalse("list reads back", new DeviceListManager().init());

        phone.handshake(true);
        assertTrue(phone.receive(1).getBoolean("isConfirmed"));
        assertEquals(0, phone.prove(phone.trustKey(pin)).getInt("result"));
        assertTrue("no PIN the second time", events.queue.stream().noneMatch(e -> (Integer) e[0] == 4010));
    }

    /** The TV's process starts again: a new session reads the stored list. */
    private void restartTv() {
        session.release();
        session = new CastSession(RuntimeEnvironment.getApplication(), events);
        assertTrue(session.start("Living Room TV", 0, "tv-1"));
    }

    @Test
    public void trustOutlivesARestartButAnUnreadableListDropsIt() throws Exception {
        assertEquals(0, phone.prove(handshakeToPin()).getInt("result"));
        leave();
        restartTv();
        phone = new LoopbackPhone(phone.udid);
        phone.handshake(true);
        assertTrue(phone.receive(1).getBoolean("isConfirmed"));
        leave();

        assertTrue(ConnectAuthCallBack.writeSecureFile("device_list", new byte[] {1, 2, 3}));
        restartTv();
        phone = new LoopbackPhone(phone.udid);
        phone.handshake(true);
        assertFalse(phone.receive(1).getBoolean("isConfirmed"));
    }

    @Test
    public void wrongPinIsRefusedAndTheThirdFailureEndsTheAttempt() throws Exception {
        String wrong = handshakeToPin().equals("000000") ? "111111" : "000000";
        assertEquals(1, phone.prove(wrong).getInt("result"));
        assertEquals(1, phone.receive(3).getInt("consultResult"));
        phone.prove(wrong);
        assertEquals(1, phone.receive(3).getInt("consultResult"));
        phone.prove(wrong);
        assertEquals(10, phone.receive(3).getInt("consultResult"));
        events.await(4011);
    }

    @Test
    public void portBeforeAuthenticationEndsTheAttempt() throws Exception {
        handshakeToPin();
        phone.sessionKey = new byte[16];
        phone.consult();
        assertEquals(9, phone.receive(3).getInt("consultResult"));
        events.await(4004);
    }

    @Test
    public void passwordModeConnectsWithThePasswordAndNoPin() throws Exception {
        assertTrue(session.setAuthInfo(new AuthInfo(2, "135790", true)));
        phone.handshake(false);
        JSONObject reply = phone.receive(1);
        assertEquals(2, reply.getInt("authMode"));
        assertFalse(reply.getBoolean("isPwdTrusted"));
        assertEquals(1, phone.prove("246801").getInt("result"));
        assertEquals(2, phone.receive(3).getInt("consultResult"));
        assertEquals(0, phone.prove("135790").getInt("result"));
    }

    @Test
    public void fifthWrongPasswordLocksThatPhoneOutButNotAnother() throws Exception {
        assertTrue(session.setAuthInfo(new AuthInfo(2, "135790", false)));
        phone.handshake(false);
        phone.receive(1);
        for (int failure = 1; failure <= 5; failure++) {
            phone.prove("000000");
            assertEquals(failure < 5 ? 2 : 11, phone.receive(3).getInt("consultResult"));
        }
        assertEquals(9, phone.receive(3).getInt("consultResult"));
        phone.handshake(false);
        assertEquals(11, phone.receive(3).getInt("consultResult"));
        leave();
        phone = new LoopbackPhone("other-" + System.nanoTime());
        phone.handshake(false);
        assertEquals(2, phone.receive(1).getInt("authMode"));
    }

    @Test
    public void brokenMediaStreamEndsTheCast() throws Exception {
        connect();
        try (Socket media = phone.media.accept()) {
            new DataOutputStream(media.getOutputStream()).writeInt(0);
            events.await(4004);
            assertEquals(9, phone.receive(3).getInt("consultResult"));
        }
    }

    /** A decoder of the given type whose input the test sees. */
    private static BlockingQueue<byte[]> decoderInput(String mime) {
        BlockingQueue<byte[]> input = new LinkedBlockingQueue<>();
        ShadowMediaCodec.addDecoder(mime, new ShadowMediaCodec.CodecConfig(65536, 65536,
                (ByteBuffer in, ByteBuffer out) -> {
                    byte[] bytes = new byte[in.remaining()];
                    in.get(bytes);
                    if (bytes.length > 0) {
                        input.add(bytes);
                    }
                    out.put(bytes);
                }));
        return input;
    }

    @Test
    public void videoAndAudioOverTcpReachTheirDecodersAndTheFirstFrameIsReported() throws Exception {
        BlockingQueue<byte[]> video = decoderInput("video/avc");
        BlockingQueue<byte[]> audio = decoderInput("audio/mp4a-latm");
        connect();
        try (Socket media = phone.media.accept()) {
            session.setSurface(new Surface(new SurfaceTexture(false)), new MediaConfig(640, 360));
            assertTrue(session.play());
            DataOutputStream stream = new DataOutputStream(media.getOutputStream());
            byte[] pFrame = {0, 0, 0, 1, 0x41, 1, 2, 3};
            byte[] idr = {0, 0, 0, 1, 0x67, 0x42, 0, 0, 0, 1, 0x68, 0x11, 0, 0, 0, 1, 0x65, 9, 8, 7};
            byte[] aac = {0x21, 0x10, 0x05, 0x60};
            Thread.sleep(300);
            phone.sendMedia(stream, 96, 9000, pFrame);
            phone.sendMedia(stream, 96, 12000, idr);
            phone.sendMedia(stream, 97, 12000, aac);
            assertArrayEquals(idr, video.poll(5, TimeUnit.SECONDS));
            events.await(4009);
            assertArrayEquals(aac, audio.poll(5, TimeUnit.SECONDS));
        }
    }

    private static MediaPacket nextPacket(MediaSource source) {
        MediaPacket packet = null;
        for (long end = System.currentTimeMillis() + 5000; packet == null && System.currentTimeMillis() < end; ) {
            packet = source.next();
        }
        assertNotNull(packet);
        return packet;
    }

    @Test
    public void framesOverVtpReachTheQueueWholeAndInOrder() throws Exception {
        phone.sessionKey = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
        MediaSource source = new MediaSource();
        VtpReceiver receiver = new VtpReceiver(source, new ReceiverListener() {
            public void onConnected() { }
            public void onConnectFailed() { }
            public void onReceiveError() { }
            public void onStopped() { }
        }, CipherSelector.ALGORITHM_AES_CTR, phone.sessionKey, null, false);
        assertTrue(VtpReceiver.startVtp());
        int port = VtpReceiver.startVtpServer("127.0.0.1", false);
        try (Socket sender = new Socket("127.0.0.1", port)) {
            receiver.setupSink("127.0.0.1", "127.0.0.1", 0, false);
            receiver.play();
            DataOutputStream stream = new DataOutputStream(sender.getOutputStream());
            byte[] pFrame = {0, 0, 0, 1, 0x41, 1, 2, 3};
            byte[] idr = {0, 0, 0, 1, 0x65, 9, 8, 7};
            phone.sendMedia(stream, 96, 9000, pFrame);
            phone.sendMedia(stream, 96, 12000, idr);
            MediaPacket first = nextPacket(source);
            assertArrayEquals(pFrame, first.getPayloads());
            assertFalse(first.isKeyFrame());
            MediaPacket second = nextPacket(source);
            assertArrayEquals(idr, second.getPayloads());
            assertTrue(second.isKeyFrame());
        } finally {
            receiver.stopReceiver();
            VtpReceiver.stopVtpServer(false);
            VtpReceiver.stopVtp();
        }
    }

    @Test
    public void hiddenTvTakesNoPhoneUntilDiscoverableAgain() throws Exception {
        int port = NearFieldManagerUtilsNative.getServerPort();
        assertTrue(session.setDiscoverable(false));
        // Hidden, the TV stops listening, or leaves a handshake unanswered while the nearby link
        // stays up for another module (the stand-in's link is shared by every module registered).
        LoopbackPhone hidden = new LoopbackPhone("hidden-" + System.nanoTime());
        try {
            hidden.connect(port);
            hidden.handshake(false);
            hidden.receive(1);
            fail("hidden TV answered a phone");
        } catch (ConnectException | SocketTimeoutException expected) {
            // nobody listens, or nobody answers
        } finally {
            hidden.close();
        }
        assertTrue(session.setDiscoverable(true));
        handshakeToPin();
    }

    @Test
    public void secondPhoneFindsTheTvBusyAndAnUnknownMessageEndsTheFirstOnesAttempt() throws Exception {
        handshakeToPin();
        LoopbackPhone second = new LoopbackPhone("phone-2-" + System.nanoTime());
        second.handshake(false);
        assertEquals(4, second.receive(1).getInt("handshakeResult"));
        second.close();
        phone.send(7, "{}");
        assertEquals(9, phone.receive(3).getInt("consultResult"));
        events.await(4004);
    }

    @Test
    public void newPasswordForgetsThePhonesTrustedByTheOldOne() throws Exception {
        assertTrue(session.setAuthInfo(new AuthInfo(2, "135790", true)));
        phone.handshake(false);
        phone.receive(1);
        assertEquals(0, phone.prove("135790").getInt("result"));
        leave();
        phone = new LoopbackPhone(phone.udid);
        phone.handshake(true);
        assertTrue(phone.receive(1).getBoolean("isPwdTrusted"));
        leave();

        assertTrue(session.setAuthInfo(new AuthInfo(2, "864200", true)));
        phone = new LoopbackPhone(phone.udid);
        phone.handshake(true);
        assertFalse(phone.receive(1).getBoolean("isPwdTrusted"));
    }

    @Test
    public void sixteenthTrustedPhoneEvictsTheOldest() throws Exception {
        String[] udids = new String[16];
        for (int i = 0; i < udids.length; i++) {
            udids[i] = "phone-" + i + "-" + System.nanoTime();
            phone = new LoopbackPhone(udids[i]);
            assertEquals(0, phone.prove(handshakeToPin()).getInt("result"));
            leave();
            Thread.sleep(2);
        }
        phone = new LoopbackPhone(udids[0]);
        phone.handshake(true);
        assertFalse(phone.receive(1).getBoolean("isConfirmed"));
        leave();
        phone = new LoopbackPhone(udids[1]);
        phone.handshake(true);
        assertTrue(phone.receive(1).getBoolean("isConfirmed"));
    }

    @Test
    public void keyAndTouchOnTheTvReachThePhoneWithTheTouchMappedIntoTheVideo() throws Exception {
        connect();
        try (Socket media = phone.media.accept(); Socket remote = phone.remote.accept()) {
            RemoteCtrlKeyEvent key = new RemoteCtrlKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
            long deadline = System.currentTimeMillis() + 5000;
            while (!session.sendRemoteCtrlEvent(key) && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
            }
            LoopbackPhone.expectKey(remote, KeyEvent.KEYCODE_DPAD_UP);
            DataInputStream in = new DataInputStream(remote.getInputStream());
            in.readInt(); // the key's meta state

            // The video (1920x1080) fills 1280x720 of the view from (100, 50): (740, 410) is its middle.
            session.setInputRegion(100, 50, 1280, 720);
            MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 740, 410, 0);
            assertTrue(session.sendRemoteCtrlEvent(new RemoteCtrlMotionEvent(touch)));
            byte[] packet = new byte[10];
            in.readFully(packet);
            // generic, down, 6 bytes: one pointer, id 0, x 960, y 540
            assertArrayEquals(new byte[] {0, 0, 0, 6, 1, 0, 0x03, (byte) 0xC0, 0x02, 0x1C}, packet);
        }
    }

    @Test
    public void phoneConnectedOnceIsNotTrustedNextTime() throws Exception {
        phone.handshake(false);
        phone.receive(1);
        String pin = events.await(4010).getPinCode();
        assertTrue(session.setConnectRequestChooseResult(1));
        phone.receive(1);
        assertEquals(0, phone.prove(pin).getInt("result"));
        leave();
        phone = new LoopbackPhone(phone.udid);
        phone.handshake(true);
        assertFalse(phone.receive(1).getBoolean("isConfirmed"));
    }

    @Test
    public void tapToCastAsksForConfirmationAndBothSidesDeriveThePinFromTheTvName() throws Exception {
        assertTrue(session.start("Living Room TV", 1, "tv-1"));
        phone.send(1, new JSONObject().put("deviceName", "Phone").put("deviceIp", "127.0.0.1")
                .put("triggerType", 1).put("isGenericTrusted", false).toString());
        assertEquals(1, phone.receive(1).getInt("triggerType"));
        events.await(4014);
        session.setConnectRequestChooseResult(2);
        String salt = phone.receive(1).getString("salt");
        assertEquals(0, phone.prove(PinCodeProducer.generatePin("Living Room TV", salt)).getInt("result"));
    }
}
