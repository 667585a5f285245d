package com.huawei.hisight.hisight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.ViewRootImpl;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.huawei.castpluskit.DisplayInfo;
import com.huawei.connection.implement.NearFieldManagerUtilsNative;
import com.sydavex.cast.CastPlusService;
import com.sydavex.cast.R;
import com.sydavex.cast.ui.castplus.CastPlusPinCodeActivity;
import com.sydavex.cast.ui.castplus.CastPlusPlayActivity;
import com.sydavex.cast.ui.castplus.CastPlusPwdActivity;
import com.sydavex.cast.ui.home.HomeActivity;

import java.time.Duration;

import host.keystore.AndroidKeyStoreProvider;

import ixsavo.rval.RvalVerticalGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import unnamed.ActivityTracker;
import unnamed.CastFragment;
import unnamed.Idle;
import unnamed.MessageDispatchHandler;
import unnamed.PinCodeHelper;
import unnamed.PreferenceStore;

/** The Cast+ receiver as the app runs it: CastPlusService, its event dispatch and screens, a loopback phone. */
@RunWith(RobolectricTestRunner.class)
public class CastPlusServiceTest {
    private LoopbackPhone phone;
    private ServiceController<CastPlusService> service;

    @Before
    public void startTv() throws Exception {
        AndroidKeyStoreProvider.install();
        System.setProperty("hisight.nearby.address", "127.0.0.1");
        phone = new LoopbackPhone("phone-" + System.nanoTime());
        CastPlusService.lastSinkId = null;
        // The password is kept in the process-wide settings: each case starts without one (PIN mode).
        PinCodeHelper.prefs.sharedPreferences.edit().remove(PinCodeHelper.KEY_PASSWORD).commit();
        service = Robolectric.buildService(CastPlusService.class).create();
        // The service makes the TV discoverable 200 ms after the engine is up.
        for (long end = System.currentTimeMillis() + 10000; CastPlusService.lastSinkId == null; Thread.sleep(20)) {
            assertTrue("not discoverable", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @After
    public void stop() throws Exception {
        phone.close();
        service.destroy();
    }

    /** Runs the main thread, where the engine's events reach the service, until a screen starts. */
    private static Intent nextScreen() throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) {
                return started;
            }
        }
        throw new AssertionError("no screen started");
    }

    @Test
    public void overTheHomeScreen_pinThenPlayShow_backEndsTheCastAndDisconnectsThePhone() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        PreferenceStore.instance.getPrefs().edit().remove("first_boot").commit();
        // The tracker of the resumed screen registers once a process; each test has its own application.
        RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(ActivityTracker.INSTANCE);
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(ActivityTracker.INSTANCE);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        try {
            phone.connect(NearFieldManagerUtilsNative.getServerPort());
            phone.handshake(false);
            phone.receive(1);
            Idle.until("the PIN over the home screen", () -> home.overlayView != null);
            StringBuilder pin = new StringBuilder();
            for (int id : new int[] {R.id.pin_digit_1, R.id.pin_digit_2, R.id.pin_digit_3, R.id.pin_digit_4, R.id.pin_digit_5, R.id.pin_digit_6}) {
                pin.append(((TextView) home.overlayView.findViewById(id)).getText());
            }
            phone.receive(1);
            assertEquals(0, phone.prove(pin.toString()).getInt("result"));
            phone.consult();
            assertEquals(0, phone.receive(3).getInt("consultResult"));
            Idle.until("the play over the home screen", () -> home.hintController != null);
            assertNull("PIN taken off", home.overlayView);
            assertNotNull(home.hintController.root.getParent());

            ViewRootImpl root = home.getWindow().getDecorView().getViewRootImpl();
            root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            shadowOf(Looper.getMainLooper()).idle();
            assertNull("play overlay taken off", home.hintController);
            assertEquals(9, phone.receive(3).getInt("consultResult"));
        } finally {
            controller.pause().stop().destroy();
            PreferenceStore.instance.getPrefs().edit().remove("first_boot").commit();
        }
    }

    @Test
    public void phonePairsWithThePinOnScreenThenThePlayScreenOpens() throws Exception {
        phone.connect(NearFieldManagerUtilsNative.getServerPort());
        phone.handshake(false);
        phone.receive(1);

        Intent pinScreen = nextScreen();
        assertEquals(CastPlusPinCodeActivity.class.getName(), pinScreen.getComponent().getClassName());
        String pin = pinScreen.getStringExtra("pinCode");
        CastPlusPinCodeActivity shown = Robolectric.buildActivity(CastPlusPinCodeActivity.class, pinScreen).setup().get();
        assertEquals(pin.substring(5, 6), shown.binding.sixthDigit.getText().toString());
        assertEquals("Phone", shown.binding.deviceNameView.getText().toString());

        phone.receive(1);
        assertEquals(0, phone.prove(pin).getInt("result"));
        phone.consult();
        Intent playScreen = nextScreen();
        assertEquals(CastPlusPlayActivity.class.getName(), playScreen.getComponent().getClassName());
        // Paired, the PIN screen is gone.
        assertTrue(shown.isFinishing());

        // A poor network reported by the engine shows its toast on the play screen.
        CastPlusPlayActivity play = Robolectric.buildActivity(CastPlusPlayActivity.class, playScreen).setup().get();
        new MessageDispatchHandler(service.get(), Looper.getMainLooper(), 0)
                .dispatchMessage(Message.obtain(null, 4013, new DisplayInfo(null, null, -1)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(play.getString(R.string.castplus_poor_network), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordTypedOnThePadFromTheCastPageIsWhatThePhoneConnectsWith() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CastFragment castPage = new CastFragment();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, castPage).commitNow();
        castPage.castBinding.container.performClick();
        Intent padIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(CastPlusPwdActivity.class.getName(), padIntent.getComponent().getClassName());

        ActivityController<CastPlusPwdActivity> pad = Robolectric.buildActivity(CastPlusPwdActivity.class, padIntent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        RvalVerticalGridView keys = (RvalVerticalGridView) pad.get().binding.fourth;
        for (char digit : "1357900".toCharArray()) {
            // Keys 1-9 then 0; a seventh digit finds no empty slot.
            keys.findViewHolderForAdapterPosition(digit == '0' ? 9 : digit - '1').itemView.performClick();
        }
        ((TextView) pad.get().binding.first).performClick();
        assertTrue(pad.get().isFinishing());
        pad.destroy();
        assertEquals("135790", PinCodeHelper.customPin());
        shadowOf(Looper.getMainLooper()).idle();

        phone.connect(NearFieldManagerUtilsNative.getServerPort());
        phone.handshake(false);
        assertEquals(2, phone.receive(1).getInt("authMode"));
        assertEquals(0, phone.prove("135790").getInt("result"));
        phone.consult();
        assertEquals(CastPlusPlayActivity.class.getName(), nextScreen().getComponent().getClassName());
    }
}
