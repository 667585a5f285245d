package com.huawei.hisight.hisight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.huawei.castpluskit.ConnectRequestChoice;
import com.huawei.castpluskit.DisplayInfo;
import com.huawei.castpluskit.HiSightSurfaceView;
import com.huawei.castpluskit.PlayerClient;
import com.huawei.connection.implement.NearFieldManagerUtilsNative;

import java.net.Socket;

import host.keystore.AndroidKeyStoreProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Cast+ kit client on the engine: a phone pairs by PIN, and a key on the TV's surface view reaches it. */
@RunWith(RobolectricTestRunner.class)
public class PlayerClientTest {
    private final LoopbackPhone.TvEvents events = new LoopbackPhone.TvEvents();
    private final PlayerClient client = PlayerClient.getInstance();
    private LoopbackPhone phone;

    @Before
    public void startTv() throws Exception {
        AndroidKeyStoreProvider.install();
        System.setProperty("hisight.nearby.address", "127.0.0.1");
        client.init(RuntimeEnvironment.getApplication());
        assertTrue(client.registerCallback(events));
        phone = new LoopbackPhone("phone-" + System.nanoTime());
    }

    @After
    public void stop() throws Exception {
        phone.close();
        client.release();
    }

    @Test
    public void pairedPhoneGetsTheKeysPressedOnTheSurface() throws Exception {
        events.await(4001);
        assertTrue(client.setDiscoverable(true, "Living Room TV"));
        phone.connect(NearFieldManagerUtilsNative.getServerPort());
        phone.handshake(false);
        phone.receive(1);
        DisplayInfo pin = events.await(4010);
        assertTrue(client.setConnectRequestChooseResult(new ConnectRequestChoice(2, pin.getProjectionDevice())));
        phone.receive(1);
        assertEquals(0, phone.prove(pin.getPinCode()).getInt("result"));
        phone.consult();
        DisplayInfo play = events.await(4012);
        try (Socket media = phone.media.accept(); Socket remote = phone.remote.accept()) {
            long deadline = System.currentTimeMillis() + 5000;
            while (!client.getIsSupportRemoteCtrl() && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
            }
            HiSightSurfaceView view = new HiSightSurfaceView(RuntimeEnvironment.getApplication());
            view.surfaceCreated(view.getHolder());
            assertFalse(view.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP)));
            LoopbackPhone.expectKey(remote, KeyEvent.KEYCODE_DPAD_UP);

            assertTrue(client.disconnectDevice(play.getProjectionDevice()));
            events.await(4004);
        }
    }
}
