package com.sydavex.cast.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;

import com.sydavex.cast.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeStatusBarTest {

    private static HomeStatusBar showBar() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.layout_home_status_bar);
        HomeStatusBar bar = activity.findViewById(R.id.status_bar);
        bar.setup();
        shadowOf(Looper.getMainLooper()).idle();
        return bar;
    }

    @Test
    public void wifiStateShowsNameAndIcon() {
        HomeStatusBar bar = showBar();
        bar.setWifiState(9, "LivingRoom");
        assertEquals("LivingRoom", bar.wifi.getText().toString());
        assertNotNull(bar.wifi.getCompoundDrawablesRelative()[0]);
        // The posted step gives the Wi-Fi label the cast code's text size.
        bar.castingCode.setTextSize(0, 31f);
        new unnamed.PostLayoutAction(bar, 1).run();
        assertEquals(31f, bar.wifi.getTextSize(), 0.01f);
    }

    @Test
    public void focusStaysOutUntilOpenedThenReturnsToTheLastChild() {
        HomeStatusBar bar = showBar();
        // After setup the bar blocks focus.
        assertFalse(bar.device.isFocusable());
        assertFalse(bar.device.requestFocus());

        assertTrue(bar.requestFocusDefault());
        assertTrue(bar.device.isFocused());
        assertTrue(bar.setting.requestFocus());
        bar.disableAll();
        assertFalse(bar.hasFocus());

        // Reopened, focus goes back to the child focused last.
        assertTrue(bar.requestFocusDefault());
        assertSame(bar.setting, bar.findFocus());
    }

    @Test
    public void leftIsSwallowedOnWifiAndDetectCanHide() {
        HomeStatusBar bar = showBar();
        bar.requestFocusDefault();
        assertTrue(bar.wifi.requestFocus());
        assertTrue(bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)));
        assertTrue(bar.wifi.isFocused());

        // Hiding detect while it has focus hands focus to settings and links device to settings.
        assertTrue(bar.btnDetect.requestFocus());
        bar.setDetectVisible(false);
        assertTrue(bar.setting.isFocused());
        assertEquals(R.id.top_menu_setting, bar.device.getNextFocusRightId());
    }
}
