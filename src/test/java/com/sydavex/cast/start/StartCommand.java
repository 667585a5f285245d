package com.sydavex.cast.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.sun.management.OperatingSystemMXBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import com.fenvinia.jni.PlatinumJniProxy;

import host.pdf.PdfEngine;

import standin.backend.BackendServer;
import unnamed.AppUrls;

/**
 * The start command: runs the app in Robolectric on a TV screen (landscape, 1920x1080) and plays a
 * list of steps against it, as the system would deliver them. Not part of the normal test run;
 * see README.md ("Start the app"). It plays the host only: it starts the manifest's launcher
 * activity, follows the activities and services the app starts, delivers remote keys to the window
 * in front and intents from outside, and after each step prints what is on screen and writes a
 * screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi", shadows = {PdfEngine.class, PdfEngine.Page.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartCommand {
    private static final int WIDTH = 1920;
    private static final int HEIGHT = 1080;

    private Application app;
    private ShadowApplication shadowApp;
    private File shots;
    private final List<Entry> stack = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private int startId;
    private BackendServer backend;
    private int toastsShown;
    private boolean ended;
    private boolean movedToBack;
    private String rendererShown;

    private static int blocks(long bytes) {
        return (int) Math.min(bytes / ShadowStatFs.BLOCK_SIZE, Integer.MAX_VALUE);
    }

    /** An activity the host runs, and whether it is resumed. */
    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        boolean resumed = true;
        boolean stopped;

        Entry(ActivityController<? extends Activity> controller) {
            this.controller = controller;
        }

        Activity activity() {
            return controller.get();
        }
    }

    @Test
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
        PackageManager pm = app.getPackageManager();
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_LEANBACK, true);
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_TELEVISION, true);
        // The backend stand-in on loopback, unless a backend is named (-Dcast.api.baseUrl=...).
        if (System.getProperty(AppUrls.BASE_URL) == null) {
            backend = BackendServer.start(0, new File(BackendServer.DEFAULT_DATA));
            System.setProperty(AppUrls.BASE_URL, backend.baseUrl());
            System.setProperty(AppUrls.FALLBACK_URL, backend.baseUrl());
            System.out.println("Backend stand-in at " + backend.baseUrl());
        }
        // AirPlay is announced on loopback unless an interface is named.
        if (System.getProperty("cast.airplay.interface") == null) {
            System.setProperty("cast.airplay.interface",
                    NetworkInterface.getByInetAddress(InetAddress.getLoopbackAddress()).getName());
        }
        // The host has no decoders: its MediaPlayer (Robolectric's) takes any source as a 10-minute clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        // StatFs (the data directory, the app's files) answers with the disk that holds the app's
        // files, and ActivityManager's memory info with this machine's memory: the host's are 0.
        File disk = app.getFilesDir();
        for (File dir : new File[]{Environment.getDataDirectory(), disk}) {
            ShadowStatFs.registerStats(dir, blocks(disk.getTotalSpace()), blocks(disk.getFreeSpace()),
                    blocks(disk.getUsableSpace()));
        }
        OperatingSystemMXBean os = (OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = os.getTotalMemorySize();
        memory.availMem = os.getFreeMemorySize();
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        // A TV has no touch screen: its windows are never in touch mode.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        shots = new File(System.getProperty("shots", "target/start")).getAbsoluteFile();
        shots.mkdirs();
        System.out.println("Screenshots in " + shots);

        launch();
        settle(500);
        report(0, "launch");
        String steps = System.getProperty("steps", "");
        int n = 0;
        for (String raw : steps.split(";")) {
            String step = raw.trim();
            if (step.isEmpty()) {
                continue;
            }
            n++;
            if (ended) {
                System.out.println("== " + n + ". " + step + ": not run, the app has ended");
                continue;
            }
            run(step);
            report(n, step);
        }
        if (backend != null) {
            backend.close();
        }
    }

    // ---- steps

    private void run(String step) throws Exception {
        String[] words = step.split("\\s+", 2);
        String verb = words[0];
        String rest = words.length > 1 ? words[1] : "";
        switch (verb.toLowerCase()) {
            case "wait":
                settle(Long.parseLong(rest.trim()));
                return;
            case "start":
                deliverActivity(parseIntent(rest));
                break;
            case "service":
                deliverService(parseIntent(rest));
                break;
            case "broadcast":
                app.sendBroadcast(parseIntent(rest));
                break;
            default:
                int times = 1;
                int star = verb.indexOf('*');
                if (star > 0) {
                    times = Integer.parseInt(verb.substring(star + 1));
                    verb = verb.substring(0, star);
                }
                int code = KeyEvent.keyCodeFromString("KEYCODE_" + verb.toUpperCase());
                if (code == KeyEvent.KEYCODE_UNKNOWN) {
                    throw new IllegalArgumentException("Unknown step: " + step);
                }
                for (int i = 0; i < times && !ended; i++) {
                    pressKey(code);
                    settle(300);
                }
                return;
        }
        settle(300);
    }

    /** Sends a key down and up through the input stages of the focused window in front. */
    private void pressKey(int code) {
        View target = focusedWindow();
        if (target == null) {
            System.out.println("  (no window to take the key)");
            return;
        }
        long now = SystemClock.uptimeMillis();
        int source = InputDevice.SOURCE_KEYBOARD | InputDevice.SOURCE_DPAD;
        syncCurrentFocus();
        target.getViewRootImpl().dispatchInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0, 0,
                KeyEvent.KEYCODE_UNKNOWN, 0, KeyEvent.FLAG_FROM_SYSTEM, source));
        idle();
        syncCurrentFocus();
        target.getViewRootImpl().dispatchInputEvent(new KeyEvent(now, now + 50, KeyEvent.ACTION_UP, code, 0, 0,
                KeyEvent.KEYCODE_UNKNOWN, 0, KeyEvent.FLAG_FROM_SYSTEM, source));
        idle();
    }

    /** Robolectric's activity reports no focused view of its own; a device's gives its window's. */
    private void syncCurrentFocus() {
        Entry front = top();
        if (front != null) {
            shadowOf(front.activity()).setCurrentFocus(front.activity().getWindow().getDecorView().findFocus());
        }
    }

    /**
     * Parses the intent of a step in the form of the am command: -a ACTION, -d URI, -t TYPE,
     * -c CATEGORY, -n COMPONENT, -f FLAGS, --es/--ei/--el/--ez/--ef KEY VALUE; a bare word is the
     * component if it holds a '/', else the action.
     */
    private Intent parseIntent(String args) {
        Intent intent = new Intent();
        String[] t = args.trim().isEmpty() ? new String[0] : args.trim().split("\\s+");
        for (int i = 0; i < t.length; i++) {
            switch (t[i]) {
                case "-a": intent.setAction(t[++i]); break;
                case "-d": intent.setData(Uri.parse(t[++i])); break;
                case "-t": intent.setType(t[++i]); break;
                case "-c": intent.addCategory(t[++i]); break;
                case "-n": intent.setComponent(component(t[++i])); break;
                case "-f": intent.addFlags(Integer.decode(t[++i])); break;
                case "--es": intent.putExtra(t[++i], t[++i]); break;
                case "--ei": intent.putExtra(t[++i], Integer.parseInt(t[++i])); break;
                case "--el": intent.putExtra(t[++i], Long.parseLong(t[++i])); break;
                case "--ez": intent.putExtra(t[++i], Boolean.parseBoolean(t[++i])); break;
                case "--ef": intent.putExtra(t[++i], Float.parseFloat(t[++i])); break;
                default:
                    if (t[i].contains("/")) {
                        intent.setComponent(component(t[i]));
                    } else {
                        intent.setAction(t[i]);
                    }
            }
        }
        return intent;
    }

    private ComponentName component(String name) {
        ComponentName cn = ComponentName.unflattenFromString(name);
        if (cn == null) {
            throw new IllegalArgumentException("Bad component: " + name);
        }
        return cn;
    }

    // ---- activities

    private void launch() {
        PackageManager pm = app.getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = pm.queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            found = pm.queryIntentActivities(main, 0);
        }
        if (found.isEmpty()) {
            throw new IllegalStateException("The manifest names no launcher activity");
        }
        ActivityInfo info = found.get(0).activityInfo;
        main.setPackage(null);
        main.setComponent(new ComponentName(info.packageName, info.name));
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivity(main, false);
    }

    /** An activity intent from another app: only exported activities take it. */
    private void deliverActivity(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent, true);
    }

    @SuppressWarnings("unchecked")
    private void startActivity(Intent intent, boolean fromOutside) {
        ResolveInfo resolved = app.getPackageManager().resolveActivity(intent, 0);
        if (resolved == null || resolved.activityInfo == null) {
            System.out.println("  no activity takes " + intent);
            return;
        }
        ActivityInfo info = resolved.activityInfo;
        if (fromOutside && !info.exported) {
            System.out.println("  refused (not exported): " + intent);
            return;
        }
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(info.name);
        } catch (ClassNotFoundException e) {
            System.out.println("  " + info.name + " is not in the build; not started: " + intent);
            return;
        }
        intent = new Intent(intent).setComponent(new ComponentName(info.packageName, info.name));
        int flags = intent.getFlags();
        boolean singleTop = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP
                || (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        boolean singleTask = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                || info.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            while (!stack.isEmpty()) {
                finishAndDestroy(stack.get(stack.size() - 1));
            }
        }
        int existing = -1;
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).activity().getClass() == type && !stack.get(i).activity().isFinishing()) {
                existing = i;
                break;
            }
        }
        boolean clearTop = (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || singleTask;
        if (existing >= 0 && (clearTop || (singleTop && existing == stack.size() - 1))) {
            while (stack.size() - 1 > existing) {
                finishAndDestroy(stack.get(stack.size() - 1));
            }
            Entry top = stack.get(existing);
            if (singleTop || singleTask) {
                bringToFront(top);
                top.controller.newIntent(intent);
                return;
            }
            finishAndDestroy(top);
        }
        Entry below = top();
        if (below != null && below.resumed) {
            below.controller.pause();
            below.resumed = false;
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        stack.add(new Entry(controller));
        controller.setup();
        if (!controller.get().isFinishing()) {
            controller.windowFocusChanged(true);
        }
        if (below != null && !below.stopped) {
            below.controller.stop();
            below.stopped = true;
        }
    }

    private void bringToFront(Entry entry) {
        if (entry.stopped) {
            entry.controller.restart();
            entry.stopped = false;
        }
        if (!entry.resumed) {
            entry.controller.resume();
            entry.controller.windowFocusChanged(true);
            entry.resumed = true;
        }
    }

    private void finishAndDestroy(Entry entry) {
        if (!entry.activity().isFinishing()) {
            entry.activity().finish();
        }
        if (entry.resumed) {
            entry.controller.pause();
            entry.resumed = false;
        }
        if (!entry.stopped) {
            entry.controller.stop();
            entry.stopped = true;
        }
        entry.controller.destroy();
        stack.remove(entry);
    }

    private Entry top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    // ---- services

    /** A service intent from another app: only exported services take it. */
    private void deliverService(Intent intent) {
        startService(intent, true);
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent, boolean fromOutside) {
        ResolveInfo resolved = app.getPackageManager().resolveService(intent, 0);
        if (resolved == null || resolved.serviceInfo == null) {
            System.out.println("  no service takes " + intent);
            return;
        }
        if (fromOutside && !resolved.serviceInfo.exported) {
            System.out.println("  refused (not exported): " + intent);
            return;
        }
        String name = resolved.serviceInfo.name;
        Class<? extends Service> type;
        try {
            type = (Class<? extends Service>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            System.out.println("  " + name + " is not in the build; not started: " + intent);
            return;
        }
        intent = new Intent(intent).setComponent(new ComponentName(resolved.serviceInfo.packageName, name));
        ServiceController<? extends Service> controller = services.get(name);
        if (controller == null) {
            controller = Robolectric.buildService(type, intent).create();
            services.put(name, controller);
        }
        controller.withIntent(intent).startCommand(0, ++startId);
    }

    private void stopService(Intent intent) {
        ResolveInfo resolved = app.getPackageManager().resolveService(intent, 0);
        if (resolved != null && resolved.serviceInfo != null) {
            ServiceController<? extends Service> controller = services.remove(resolved.serviceInfo.name);
            if (controller != null) {
                controller.destroy();
            }
        }
    }

    // ---- the system's turn: run what the app asked for until nothing changes

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the given time pass on the main thread's clock, then follows what the app started. */
    private void settle(long millis) throws InterruptedException {
        for (long passed = 0; passed < millis; passed += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
            follow();
        }
        follow();
    }

    private void follow() {
        for (int round = 0; round < 100 && !ended; round++) {
            idle();
            boolean changed = false;
            Intent next;
            while ((next = shadowApp.getNextStartedActivity()) != null) {
                startActivity(next, false);
                changed = true;
            }
            while ((next = shadowApp.getNextStartedService()) != null) {
                startService(next, false);
                changed = true;
            }
            while ((next = shadowApp.getNextStoppedService()) != null) {
                stopService(next);
                changed = true;
            }
            for (String name : new ArrayList<>(services.keySet())) {
                ServiceController<? extends Service> controller = services.get(name);
                if (shadowOf(controller.get()).isStoppedBySelf()) {
                    services.remove(name);
                    controller.destroy();
                    changed = true;
                }
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Entry entry = stack.get(i);
                if (entry.activity().isFinishing() || entry.activity().isDestroyed()) {
                    boolean wasTop = i == stack.size() - 1;
                    if (!entry.activity().isDestroyed()) {
                        finishAndDestroy(entry);
                    } else {
                        stack.remove(entry);
                    }
                    if (wasTop && top() != null) {
                        bringToFront(top());
                    }
                    changed = true;
                }
            }
            Entry front = top();
            if (front != null && !movedToBack && shadowOf(front.activity()).isTaskMovedToBack()) {
                System.out.println("  the app moved its task to the back");
                movedToBack = true;
            }
            if (ShadowProcess.wasKilled(android.os.Process.myPid())) {
                System.out.println("  the app ended its process");
                ended = true;
            }
            if (!changed) {
                break;
            }
        }
        if (!ended) {
            focusTopWindow();
        }
    }

    // ---- windows of the activity in front

    /** The windows of the activity in front, bottom first. */
    private List<View> frontWindows() {
        List<View> result = new ArrayList<>();
        Entry front = top();
        if (front == null) {
            return result;
        }
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.isAttachedToWindow() && root.getVisibility() == View.VISIBLE
                    && (root == front.activity().getWindow().getDecorView()
                    || activityOf(root.getContext()) == front.activity())) {
                result.add(root);
            }
        }
        return result;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private View focusedWindow() {
        List<View> windows = frontWindows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            ViewGroup.LayoutParams lp = windows.get(i).getLayoutParams();
            if (!(lp instanceof WindowManager.LayoutParams)
                    || (((WindowManager.LayoutParams) lp).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                return windows.get(i);
            }
        }
        return null;
    }

    /** Gives window focus to the topmost focusable window in front, as the window manager does. */
    private void focusTopWindow() {
        View focused = focusedWindow();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            boolean want = root == focused;
            if (root.getViewRootImpl() != null && root.hasWindowFocus() != want) {
                root.getViewRootImpl().windowFocusChanged(want);
            }
        }
        idle();
    }

    // ---- the report after each step

    private void report(int n, String step) throws Exception {
        System.out.println("== " + n + ". " + step);
        Entry front = top();
        System.out.println("front:  " + (front == null ? "(no activity of the app)" : front.activity().getClass().getName()));
        View window = focusedWindow();
        View focus = window == null ? null : window.findFocus();
        System.out.println("focus:  " + describe(focus));
        List<String> texts = new ArrayList<>();
        for (View root : frontWindows()) {
            collectTexts(root, texts);
        }
        System.out.println("texts:  " + String.join(" | ", texts));
        if (ShadowToast.shownToastCount() > toastsShown) {
            toastsShown = ShadowToast.shownToastCount();
            String text = ShadowToast.getTextOfLatestToast();
            System.out.println("toast:  " + (text == null ? "(a view)" : oneLine(text)));
        }
        List<String> running = new ArrayList<>();
        for (String name : services.keySet()) {
            running.add(name);
        }
        System.out.println("services: " + (running.isEmpty() ? "(none)" : String.join(", ", running)));
        String renderer = PlatinumJniProxy.descriptionUrl();
        if (renderer != null && !renderer.equals(rendererShown)) {
            System.out.println("dlna:   " + renderer);
        }
        rendererShown = renderer;
        File file = new File(shots, String.format("%02d-%s.png", n, step.replaceAll("[^A-Za-z0-9_]+", "_")));
        screenshot(file);
        System.out.println("screen: " + file);
    }

    private static String describe(View view) {
        if (view == null) {
            return "(none)";
        }
        StringBuilder s = new StringBuilder(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                s.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception e) {
                s.append(" #").append(Integer.toHexString(view.getId()));
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            s.append(" \"").append(oneLine(((TextView) view).getText())).append('"');
        } else if (view.getContentDescription() != null) {
            s.append(" [").append(view.getContentDescription()).append(']');
        }
        return s.toString();
    }

    private static void collectTexts(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0 && view.getGlobalVisibleRect(new Rect())) {
                out.add(oneLine(text));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    private static String oneLine(CharSequence text) {
        String s = text.toString().trim().replaceAll("\\s+", " ");
        return s.length() > 40 ? s.substring(0, 40) + "…" : s;
    }

    private void screenshot(File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        for (View root : frontWindows()) {
            ViewGroup.LayoutParams lp = root.getLayoutParams();
            if (lp instanceof WindowManager.LayoutParams
                    && (((WindowManager.LayoutParams) lp).flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (255 * ((WindowManager.LayoutParams) lp).dimAmount), 0, 0, 0));
            }
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
