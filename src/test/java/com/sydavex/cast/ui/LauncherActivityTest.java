package com.sydavex.cast.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sydavex.cast.R;
import com.sydavex.cast.content.DaemonService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AgreementState;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    private static final String HOME = "com.sydavex.cast.ui.home.HomeActivity";

    private static void press(LauncherActivity activity, int keyCode) {
        // Through the window's input stages, as the system delivers a remote's key.
        android.view.ViewRootImpl root = activity.getWindow().getDecorView().getViewRootImpl();
        root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static LauncherActivity launch() {
        return Robolectric.buildActivity(LauncherActivity.class).setup().windowFocusChanged(true).get();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void notAgreed_showsAgreementTexts_andBackLeaves() throws Exception {
        LauncherActivity activity = launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.agreement_container).getVisibility());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("agreement").isAdded());
        TextView user = activity.findViewById(R.id.agreement_user_text);
        TextView privacy = activity.findViewById(R.id.agreement_privacy_text);
        for (int i = 0; i < 500 && privacy.getText().length() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(user.getText().toString().startsWith("用户协议"));
        assertTrue(privacy.getText().toString().startsWith("隐私政策"));

        press(activity, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
        assertFalse(AgreementState.isAgreed());
        assertNull(nextStarted());
    }

    @Test
    public void accept_storesFlag_andOpensHome() {
        LauncherActivity activity = launch();
        assertEquals(R.id.agreement_accept, activity.getWindow().getDecorView().findFocus().getId());
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(AgreementState.isAgreed());
        assertEquals(HOME, nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals(DaemonService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void alreadyAgreed_opensHomeWithoutAgreement() {
        AgreementState.setAgreed(true);
        LauncherActivity activity = launch();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("agreement"));
        assertEquals(HOME, nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
