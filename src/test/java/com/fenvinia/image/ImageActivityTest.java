package com.fenvinia.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import com.fenvinia.jni.PlatinumJniProxy;
import com.sydavex.cast.R;
import com.yueshi.mediarender.image.ImageActivity;
import com.yueshi.mediarender.service.MediaRenderService;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The renderer's picture screen, opened and closed by a control point through the renderer. */
@RunWith(RobolectricTestRunner.class)
public class ImageActivityTest {
    private static final String DIDL = "<DIDL-Lite><item><upnp:class>object.item.imageItem.photo"
            + "</upnp:class></item></DIDL-Lite>";

    @After
    public void stopRenderer() {
        PlatinumJniProxy.destroy();
    }

    private static ActivityController<ImageActivity> open(String url) {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(MediaRenderService.class).create().startCommand(0, 1);
        PlatinumJniProxy.deliverAction(PlatinumJniProxy.ACTION_SET_URI, url, DIDL);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ImageActivity.class, started).setup();
    }

    /** Runs the main looper until the fetch thread's result has been handled. */
    private static void awaitLoad(ImageActivity a, ImageView view) throws InterruptedException {
        for (int i = 0; i < 250 && view.getDrawable() == null && !a.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aPictureIsShownAndTheStopCommandClosesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getCacheDir(), "phone.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ActivityController<ImageActivity> controller = open(picture.getPath());
        ImageActivity a = controller.get();
        ImageView view = a.findViewById(R.id.iv_file_menu);
        awaitLoad(a, view);
        assertNotNull(view.getDrawable());
        assertFalse(a.isFinishing());

        PlatinumJniProxy.deliverAction(PlatinumJniProxy.ACTION_STOP, "", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void aPictureThatCannotBeFetchedClosesTheScreenWithAMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<ImageActivity> controller = open(new File(app.getCacheDir(), "missing.png").getPath());
        ImageActivity a = controller.get();
        awaitLoad(a, a.findViewById(R.id.iv_file_menu));
        assertTrue(a.isFinishing());
        assertEquals(app.getString(R.string.image_load_failed), ShadowToast.getTextOfLatestToast());
    }
}
