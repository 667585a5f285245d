package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The HMS kit binding: framework version to API availability, one rebind, a kit binder's death. */
@RunWith(RobolectricTestRunner.class)
public class KitServiceConnectionTest {
    private static final String FRAMEWORK = "com.example.kitframework";

    private final List<String> heard = new ArrayList<>();
    private final List<Intent> binds = new ArrayList<>();
    private final KitFrameworkListener listener = new KitFrameworkListener() {
        @Override
        public void onKitFwkConnected() {
            heard.add("connected");
        }

        @Override
        public void onKitFwkDisconnected() {
            heard.add("disconnected");
        }
    };
    private Application app;
    private ContextWrapper context;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        context = new ContextWrapper(app) {
            @Override
            public boolean bindService(Intent service, ServiceConnection conn, int flags) {
                binds.add(service);
                return super.bindService(service, conn, flags);
            }
        };
        KitApiSupport.availability.clear();
        KitFramework.connections.clear();
        KitFramework.kitManager = null;
    }

    @After
    public void tearDown() {
        KitFramework.connections.clear();
    }

    private void serve(Intent intent, String name, IBinder binder) {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(FRAMEWORK, name), binder);
    }

    /** Binds the framework's cast kit; the list gets "up" and "down" as its connection comes and goes. */
    private List<String> bindCastKit() {
        Intent kitIntent = new Intent("com.example.kit.CAST").setPackage(FRAMEWORK);
        serve(kitIntent, "CastKit", new Binder());
        List<String> kit = new ArrayList<>();
        KitFramework.bindKitService(context, "cast", kitIntent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                kit.add("up");
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                kit.add("down");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return kit;
    }

    private static KitManagerStub framework(final int version) {
        return new KitManagerStub() {
            @Override
            public int getKitFrameworkVersion() {
                return version;
            }
        };
    }

    @Test
    public void frameworkVersionDecidesWhichCallsAreThere() {
        serve(new Intent(KitFramework.ACTION_KIT_MANAGER).setPackage(FRAMEWORK), "KitManager", framework(1));
        assertTrue(KitFramework.connect(context, FRAMEWORK, listener));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(KitFramework.kitManager);
        assertEquals(Boolean.TRUE, KitApiSupport.availability.get("getKitFrameworkVersion"));
        assertEquals(List.of("connected"), heard);

        // A framework in this process hands its own interface, and is asked the same way
        KitManagerStub local = framework(1);
        local.attachInterface(local, KitManager.DESCRIPTOR);
        new KitServiceConnection(listener, context, new Intent()).onServiceConnected(new ComponentName(FRAMEWORK, "KitManager"), local);
        assertSame(local, KitFramework.kitManager);
    }

    @Test
    public void failedVersionCallMarksCallsMissing() {
        serve(new Intent(KitFramework.ACTION_KIT_MANAGER).setPackage(FRAMEWORK), "KitManager", new Binder());
        KitFramework.connect(context, FRAMEWORK, listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.FALSE, KitApiSupport.availability.get("getKitFrameworkVersion"));
        assertEquals(List.of("connected"), heard);
    }

    @Test
    public void frameworkLossTellsKitsAndRebindsOnce() {
        List<String> kit = bindCastKit();
        assertEquals(FRAMEWORK, PackageRegistry.entries.get("cast"));

        Intent intent = new Intent(KitFramework.ACTION_KIT_MANAGER).setPackage(FRAMEWORK);
        KitServiceConnection connection = new KitServiceConnection(listener, context, intent);
        connection.onServiceConnected(new ComponentName(FRAMEWORK, "KitManager"), framework(3));
        binds.clear();

        connection.onServiceDisconnected(new ComponentName(FRAMEWORK, "KitManager"));
        assertNull(KitFramework.kitManager);
        assertEquals(1, binds.size());
        assertEquals(List.of("up", "down"), kit);
        assertTrue(KitFramework.connections.isEmpty());

        bindCastKit();
        binds.clear();
        connection.onServiceDisconnected(new ComponentName(FRAMEWORK, "KitManager"));
        assertEquals("no second rebind", 0, binds.size());
        assertEquals("the rebind connected once", List.of("connected", "disconnected", "connected", "disconnected"), heard);
    }

    @Test
    public void deadKitBinderIsDroppedAndToldOnce() {
        List<String> kit = bindCastKit();
        ServiceDeathRecipient recipient = KitFramework.connections.get("cast");
        recipient.binderDied();
        recipient.binderDied();
        assertFalse(KitFramework.connections.containsKey("cast"));
        assertEquals(List.of("up", "down"), kit);
    }
}
