/*
 * Opens a TCP connection to a remote device and carries remote-control input over it on three
 * threads. A connect thread opens the socket; a writer thread drains a queue of RemoteCtrlEvent
 * objects into the socket through the InputEventInjector singleton; a reader thread hands incoming
 * packets to the same injector. Before connecting, applyCapability fills a RemoteCapability with
 * the event names the device type supports, and start2 turns those names into numeric codes
 * flagged as enabled in per-family maps. addInputEventInQueue accepts an event only when its code
 * is enabled and the socket is connected. start2 and stop coordinate through the controller's
 * monitor and the started and stopRequested flags, so a stop that arrives while connecting makes
 * the connect thread close the socket instead of starting the readers.
 */
package com.huawei.hisight.hisight.remote;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.huawei.castpluskit.IRemoteCtrlEventProcessor;
import com.huawei.castpluskit.ProjectionDevice;
import com.huawei.castpluskit.RemoteCtrlEvent;
import com.huawei.castpluskit.RemoteCtrlInputMethodEvent;
import com.huawei.castpluskit.RemoteCtrlKeyEvent;
import com.huawei.castpluskit.RemoteCtrlMotionEvent;
import com.huawei.castpluskit.RemoteCtrlVirtualKeyEvent;
import com.huawei.castpluskit.RemoteCtrlWheelEvent;
import com.huawei.hisight.util.HiLog;
import com.huawei.hisight.hisight.device.capability.RemoteCapability;
import com.huawei.hisight.hisight.media.MediaConfig;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Remote Controller
 */

public class RemoteController {
    private static final String TAG = "HiSight-RemoteController";
    /**
     * Connect timeout, in milliseconds, applied to each connection attempt in connectSocket.
     */
    private static final int SOCKET_KEEP_TIME = 4000;
    /**
     * Compared with deviceType in the add*InputType checks; the same value is the major key of the
     * first entry in the device table built by initEventTypes.
     */
    private static final int DEVICE_HICAR = 4;

    /**
     * Generic event codes 0 to 13; each equals the position of its name in genericEventNames and
     * is the value convertGenericName returns for that name.
     */
    private static final int EVENT_TYPE_MOUSE_L_DOWN = 0;
    private static final int EVENT_TYPE_MOUSE_L_UP = 1;
    private static final int EVENT_TYPE_MOUSE_L_MOVE = 2;
    private static final int EVENT_TYPE_KEY_DOWN = 3;
    private static final int EVENT_TYPE_KEY_UP = 4;
    private static final int EVENT_TYPE_ZOOM = 5;
    private static final int EVENT_TYPE_VMOUSE_WHEEL = 6;
    private static final int EVENT_TYPE_HMOUSE_WHEEL = 7;
    private static final int EVENT_TYPE_ROTATE = 8;
    private static final int EVENT_TYPE_MOUSE_DOWN = 9;
    private static final int EVENT_TYPE_MOUSE_UP = 10;
    private static final int EVENT_TYPE_MOUSE_MOVE = 11;
    private static final int EVENT_TYPE_VWHEEL = 12;
    private static final int EVENT_TYPE_HWHEEL = 13;

    /**
     * Vendor event codes 0 to 7 overlap the generic codes numerically, so a code only has meaning
     * together with the map it is looked up in, vendorInputTypes rather than genericInputTypes.
     */
    private static final int EVENT_TYPE_IMEINPUT_CONTENT = 0;
    private static final int EVENT_TYPE_IMEINPUT_FOCUS = 1;
    private static final int EVENT_TYPE_VIRTUALKEY_BACK = 2;
    private static final int EVENT_TYPE_VIRTUALKEY_HOME = 3;
    private static final int EVENT_TYPE_VIRTUALKEY_RECENTAPP = 4;
    private static final int EVENT_TYPE_VIRTUALKEY_QUICKSETTING = 5;
    private static final int EVENT_TYPE_VENDOR_MSG_EXTEND = 6;
    private static final int EVENT_TYPE_VENDOR_MSG_RESERVED = 7;

    /**
     * Category codes; initEventTypes also creates an entry for 1, which has no named constant,
     * because its loop covers every value from 0 to 4.
     */
    private static final int EVENT_TYPE_DEVICECATEGORY_PC = 0;
    private static final int EVENT_TYPE_DEVICECATEGORY_FITNESS = 2;
    private static final int EVENT_TYPE_DEVICECATEGORY_HAR = 3;
    private static final int EVENT_TYPE_DEVICECATEGORY_IDRIVE = 4;

    /**
     * Thread handles kept so stop can join them; the two reader threads are created by the connect
     * thread only after the socket connects.
     */
    private Thread connectThread = null;
    private Thread eventReaderThread = null;
    private Thread packetReaderThread = null;

    /**
     * Taken from the capability passed to start2; read by the writer thread for key events and by
     * the hiCar checks in the add*InputType methods.
     */
    private int deviceType = 0;
    private int remotePort;
    private String remoteIp;
    private String localIp;
    private RemoteSocketThread connectTask;
    /**
     * Written by the connect thread and read by the reader threads, addInputEventInQueue and stop.
     */
    private Socket socket = null;
    /**
     * Opened by the writer thread and the packet reader thread respectively, once each per
     * connection.
     */
    private DataOutputStream outputStream = null;
    private DataInputStream inputStream = null;
    private InputEventReader inputEventReader;
    private ControllerPacketReader packetReader;
    private InputEventInjector injector;
    private RemoteListener listener;
    /**
     * Accessed only inside blocks synchronized on the controller: set at the end of the connect
     * thread's run and cleared by stop.
     */
    private boolean started = false;
    /**
     * Reset by start2 and set by stop when stop runs before the readers exist; the connect thread
     * checks it under the monitor before starting them.
     */
    private volatile boolean stopRequested = false;
    /**
     * Per-family enable maps keyed by code. The constructor stores false for every known code and
     * start2 stores true for the codes the capability allows. ConcurrentHashMap rejects null keys
     * and values, so every put here uses a non-null Boolean.
     */
    private Map<Integer, Boolean> genericInputTypes = new ConcurrentHashMap<Integer, Boolean>(16);
    private Map<Integer, Boolean> vendorInputTypes = new ConcurrentHashMap<Integer, Boolean>(16);
    private Map<Integer, Boolean> categoryInputTypes = new ConcurrentHashMap<Integer, Boolean>(16);

    /**
     * Supported event names per device, keyed by (major, minor); filled only in the constructor
     * and emptied by stop.
     */
    private Map<DeviceKey, String[]> eventsByDevice = new ConcurrentHashMap<DeviceKey, String[]>(16);
    /**
     * Only membership is tested, through isGenericEventName; the order matches the generic codes,
     * but nothing indexes this array by code.
     */
    private String[] genericEventNames = {"left_point_down", "left_point_up", "left_move", "left_key_down", "left_key_up",
            "zoom", "vertical_scroll", "horizontal_scroll", "rotate", "mouse_down", "mouse_up",
            "mouse_move", "vertical_wheel", "horizontal_wheel"};

    /**
     * Only membership is tested, through isVendorEventName; the order matches the vendor codes 0
     * to 7.
     */
    private String[] vendorEventNames = {"input_content", "input_focus", "virtualkey_back",
            "virtualkey_home", "virtualkey_recent_app", "virtualkey_quick_setting",
            "message_extend", "message_reserved"};

    /**
     * Key for eventsByDevice. Each lookup builds a fresh instance, so equals and hashCode compare
     * the two ints rather than identity. For (4, 0) the hash is 31 * (31 * 17 + 4) + 0 = 16461.
     */
    public class DeviceKey {
        int majorDevice;
        int minorDevice;

        public DeviceKey(int majorDev, int minorDev) {
            this.majorDevice = majorDev;
            this.minorDevice = minorDev;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // instanceof is false for null, so equals(null) returns false here.
            if (!(o instanceof DeviceKey)) {
                return false;
            }
            DeviceKey key = (DeviceKey) o;
            return key.majorDevice == this.majorDevice
                    && key.minorDevice == this.minorDevice;
        }

        @Override
        public int hashCode() {
            int result = 17;
            result = 31 * result + majorDevice;
            return 31 * result + minorDevice;
        }
    }

    /**
     * The class EventQueue is used to receive object of {@link RemoteCtrlEvent}
     * which is sent to remote device.
     */
    public class EventQueue {
        /**
         * The queue below is an unbounded LinkedBlockingQueue, so this timeout only limits how
         * long pollEvent waits; offers never wait for space. running is cleared by stop and makes
         * pollEvent return null at once.
         */
        private final int timeoutMillis = 500; // 500ms
        protected boolean running = true;
        private BlockingQueue<RemoteCtrlEvent> events = new LinkedBlockingQueue<>();

        private EventQueue() {
        }

        /**
         * Waits up to 500 ms for the next event and returns null on timeout, on interrupt or once
         * running is false, so callers must accept null.
         */
        public RemoteCtrlEvent pollEvent() {
            if (!running) {
                return null;
            }
            try {
                RemoteCtrlEvent event = events.poll(timeoutMillis, TimeUnit.MILLISECONDS);
                if (event == null) {
                    return null;
                }

                HiLog.debug(TAG, "getNextEvent, timeStamp: " + event.getEventTime());
                return event;
            } catch (InterruptedException ie) {
                HiLog.error(TAG, "Interrupted when waiting to read from queue");
                return null;
            }
        }

        /**
         * Null events are dropped without logging. A successful offer returns before the error
         * log; otherwise the message logged depends on which exception was caught.
         */
        public void offerEvent(RemoteCtrlEvent event) {
            if (event == null) {
                return;
            }
            String errorStr = "Illegal Argument Exception ";
            try {
                events.offer(event, timeoutMillis, TimeUnit.MILLISECONDS);
                HiLog.debug(TAG, "addEvent, timeStamp: " + event.getEventTime());
                return;
            } catch (InterruptedException ie) {
                errorStr = "Interrupted while insert to queuedInputEvents";
            } catch (IllegalArgumentException ie) {
            }

            HiLog.error(TAG, errorStr);
        }
    }

    /**
     * Writer side of the connection. It runs on the EventReader thread, opens the output stream
     * once, then repeatedly takes queued events and writes them through the injector until stop
     * clears loopRunning.
     */
    public class InputEventReader extends EventQueue implements Runnable {
        volatile boolean loopRunning = true;

        /**
         * Runs on the writer thread after the connect thread has connected the socket. It disables
         * Nagle's algorithm so each small input packet is sent at once, and turns on keep-alive.
         * If any option fails, the method returns before opening the stream, so outputStream is
         * not set for this connection; failures are reported through listener.onError.
         */
        private void configureSocket() {
            try {
                socket.setTrafficClass(0x10);
                socket.setTcpNoDelay(true);
                socket.setKeepAlive(true);
            } catch (SocketException e) {
                if (listener != null) {
                    listener.onError();

                }
                HiLog.info(TAG, "socket setKeepAlive error.");
                return;
            }

            try {
                outputStream = new DataOutputStream(socket.getOutputStream());
            } catch (IOException e) {
                if (listener != null) {
                    listener.onError();
                }
                HiLog.info(TAG, "socket getOutputStream error.");
            }
        }

        /**
         * Picks the injector method by the event's runtime class; only key events also carry
         * deviceType. A write failure is reported to the listener but does not end the loop in
         * run, so later events are still attempted.
         */
        private void dispatchEvent(RemoteCtrlEvent event, DataOutputStream os) {
            // pollEvent returns null on every idle timeout, so this branch is the common path when
            // no input arrives.
            if (event == null) {
                return;
            }

            try {
                if (event instanceof RemoteCtrlKeyEvent) {
                    HiLog.info(TAG, "handleEvents KeyEvent");
                    InputEventInjector.getInstance()
                            .sendKeyEvent(deviceType, ((RemoteCtrlKeyEvent) event).getKeyEvent(), os);
                } else if (event instanceof RemoteCtrlMotionEvent) {
                    HiLog.info(TAG, "handleEvents MotionEvent");
                    InputEventInjector.getInstance()
                            .sendMotionEvent(((RemoteCtrlMotionEvent) event).getMotionEvent(), os);
                } else if (event instanceof RemoteCtrlVirtualKeyEvent) {
                    HiLog.info(TAG, "handleEvents RemoteCtrlVirtualKeyEvent");
                    InputEventInjector.getInstance().sendVirtualKeyEvent((RemoteCtrlVirtualKeyEvent) event, os);
                } else if (event instanceof RemoteCtrlInputMethodEvent) {
                    HiLog.info(TAG, "handleEvents RemoteCtrlInputMethodEvent");
                    InputEventInjector.getInstance().sendInputMethodEvent((RemoteCtrlInputMethodEvent) event, os);
                } else if (event instanceof RemoteCtrlWheelEvent) {
                    HiLog.info(TAG, "handleEvents RemoteCtrlWheelEvent");
                    InputEventInjector.getInstance().sendWheelEvent((RemoteCtrlWheelEvent) event, os);
                } else {
                    HiLog.error(TAG, "Unknown Input event");
                }
            } catch (IOException e) {
                HiLog.error(TAG, "convertEvent2UibcFormat write error");
                if (listener != null) {
                    listener.onError();
                }
            }
        }

        @Override
        public void run() {
            HiLog.info(TAG, "InputEventReader run");
            configureSocket();

            // Each pass blocks for at most about 500 ms in pollEvent(), so stop() can join this
            // thread shortly after clearing loopRunning.
            while (loopRunning) {
                RemoteCtrlEvent event = pollEvent();
                dispatchEvent(event, outputStream);
            }
        }
    }

    /**
     * Reader side of the connection. It runs on the PacketReader thread and hands the socket's
     * input stream to the injector, one packet per pass, until stop clears running.
     */
    public class ControllerPacketReader implements Runnable {
        volatile boolean running = true;

        /**
         * Stores the stream in the controller's shared inputStream field. On failure the listener
         * is told and the field keeps its previous value, which is null on a first connection.
         */
        private void openInputStream() {
            HiLog.info(TAG, "getInputStream");
            try {
                inputStream = new DataInputStream(socket.getInputStream());
            } catch (IOException e) {
                if (listener != null) {
                    listener.onError();
                }
                HiLog.info(TAG, "socket getInputStream error.");
            }
        }

        @Override
        public void run() {
            openInputStream();

            // A failed read is reported through onError and the loop continues, so errors repeat
            // on every pass until stop clears running.
            while (running) {
                try {
                    InputEventInjector.getInstance().readPacket(inputStream);
                } catch (IOException e) {
                    HiLog.error(TAG, "read packet error");
                    if (listener != null) {
                        listener.onError();
                    }
                }

                try {
                    Thread.sleep(3); // pause 3ms between packet reads
                } catch (InterruptedException e) {
                    HiLog.error(TAG, "sleep error");
                }
            }
        }
    }

    /**
     * Body of the connect thread started by start2. It connects, then, unless stop has already
     * been requested, starts the writer and reader threads and marks the controller started.
     */
    public class RemoteSocketThread implements Runnable {
        /**
         * Binding to localIp with port 0 fixes the local address the connection leaves from, while
         * the system picks a free port. A bind failure is only logged and the unbound socket is
         * still returned, so connect then chooses the local address itself.
         */
        private Socket createSocket() {
            Socket newSocket = new Socket();
            if (!TextUtils.isEmpty(localIp)) {
                try {
                    newSocket.bind(new InetSocketAddress(localIp, 0));
                } catch (IOException ioe) {
                    HiLog.error(TAG, "IOException.");
                }
            }
            return newSocket;
        }

        /**
         * Makes at most two attempts. count starts at 1, each failure decrements it, and the loop
         * ends after the failure that takes it to -1. Each attempt waits up to SOCKET_KEEP_TIME
         * and each failure sleeps 200 ms, so the worst case is about 4000 + 200 + 4000 + 200 =
         * 8400 ms before onConnectFailed. On success onConnected fires before the readers start.
         */
        private boolean connectSocket() {
            socket = createSocket();
            int count = 1;
            while (!socket.isConnected() && count >= 0) {
                try {
                    socket.connect(new InetSocketAddress(remoteIp, remotePort), SOCKET_KEEP_TIME);
                } catch (IOException ie) {
                    HiLog.info(TAG, "socket connect error.");
                    count--;
                    try {
                        Thread.sleep(200); // sleep 200ms and retry
                    } catch (InterruptedException e) {
                        HiLog.error(TAG, "sleep error.");
                    }
                    // A failed connect closes the socket, so the next attempt uses a new one.
                    if (count >= 0) {
                        socket = createSocket();
                    }
                }
            }
            if (!socket.isConnected()) {
                HiLog.info(TAG, "socket onConnectedFail.");

                if (listener != null) {
                    listener.onConnectFailed();
                    return false;
                }
                HiLog.info(TAG, "mRemoteListener is null.");
                return false;
            }

            if (listener != null) {
                listener.onConnected();
            }

            return true;
        }

        /**
         * Publishes the new reader in inputEventReader, which addInputEventInQueue checks before
         * queueing; both flags are set before the thread starts.
         */
        private void startInputEventReader() {
            HiLog.info(TAG, "createInputEventReader");
            inputEventReader = new InputEventReader();
            inputEventReader.running = true;
            eventReaderThread = new Thread(inputEventReader, "EventReader");
            inputEventReader.loopRunning = true;
            eventReaderThread.start();
        }

        /**
         * Started after the writer; both readers share the socket and run until stop clears their
         * flags.
         */
        private void startPacketReader() {
            HiLog.info(TAG, "crateControllerPacketReader");
            packetReader = new ControllerPacketReader();

            packetReaderThread = new Thread(packetReader, "PacketReader");
            packetReaderThread.start();
        }

        @Override
        public void run() {
            // On failure started stays false, so a later stop only sets stopRequested and returns
            // without cleanup or joins.
            if (!connectSocket()) {
                return;
            }

            // Uses the same monitor as stop, so checking stopRequested, starting both readers and
            // setting started happen as one step relative to stop's check of started.
            synchronized (RemoteController.this) {
                if (stopRequested) {
                    try {
                        socket.close();
                    } catch (IOException ioe) {
                        HiLog.error(TAG, "Error close");
                    }
                    return;
                }
                startInputEventReader();
                startPacketReader();

                // Set only after both threads are running. Until then stop() only records the
                // request and returns at once.
                started = true;
            }
        }
    }

    /**
     * Create a manager used to connect to remote device and monitor input event,
     * and ties it to a remote listener.
     *
     * @param rListener remote listener
     */
    public RemoteController(RemoteListener rListener) {
        // InputEventInjector is used as a process-wide singleton. initEventTypes is the only place
        // that fills eventsByDevice and the enable maps, so it must run here.
        this.listener = rListener;
        injector = InputEventInjector.getInstance();
        initEventTypes();
    }

    /**
     * Builds the device table. Major types 5 and 7 share one array of 18 names, 4 (DEVICE_HICAR)
     * gets the five left_* names, and 9 gets those five plus the back and home virtual keys; minor
     * is 0 in every key. Then every known code in each family is stored as disabled.
     */
    private void initEventTypes() {
        setEventsByDevice(4, 0, new String[]{"left_point_down", "left_point_up",
                "left_move", "left_key_down", "left_key_up",});

        String[] androidEvents = {
                "left_point_down", "left_point_up", "left_move", "left_key_down", "left_key_up",
                "mouse_down", "mouse_up", "mouse_move", "vertical_wheel", "horizontal_wheel",
                "input_content", "input_focus", "virtualkey_back", "virtualkey_home",
                "virtualkey_recent_app", "virtualkey_quick_setting", "message_extend", "message_reserved"
        };

        setEventsByDevice(5, 0, androidEvents);
        setEventsByDevice(7, 0, androidEvents);
        setEventsByDevice(9, 0, new String[]{
                "left_point_down", "left_point_up", "left_move", "left_key_down",
                "left_key_up", "virtualkey_back", "virtualkey_home"
        });

        for (int i = EVENT_TYPE_DEVICECATEGORY_PC; i <= EVENT_TYPE_DEVICECATEGORY_IDRIVE; i++) {
            categoryInputTypes.put(i, new Boolean(false));
        }
        for (int i = EVENT_TYPE_MOUSE_L_DOWN; i <= EVENT_TYPE_HWHEEL; i++) {
            genericInputTypes.put(i, new Boolean(false));
        }
        for (int i = EVENT_TYPE_IMEINPUT_CONTENT; i <= EVENT_TYPE_VENDOR_MSG_RESERVED; i++) {
            vendorInputTypes.put(i, new Boolean(false));
        }
    }

    private void setEventsByDevice(int majorDevice, int minorDevice, String[] events) {
        HiLog.info(TAG, "setEventsbyDevice, majorDev:" + majorDevice + " minorDev:" + minorDevice);
        eventsByDevice.put(new DeviceKey(majorDevice, minorDevice), events);
    }

    /**
     * Builds a fresh DeviceKey for the lookup and returns null when the pair has no entry, which
     * applyCapability treats as no support.
     */
    private String[] getEventsByDevice(int majorDevice, int minorDevice) {
        HiLog.info(TAG, "getEventsbyDevice, majorDev:" + majorDevice + " minorDev:" + minorDevice);
        return eventsByDevice.get(new DeviceKey(majorDevice, minorDevice));
    }

    /**
     * Linear scan over 14 names; a null name matches nothing because equals(null) is false.
     */
    private boolean isGenericEventName(String eventName) {
        for (int i = 0; i < genericEventNames.length; i++) {
            if (genericEventNames[i].equals(eventName)) {
                return true;
            }
        }

        return false;
    }

    private boolean isVendorEventName(String eventName) {
        for (int i = 0; i < vendorEventNames.length; i++) {
            if (vendorEventNames[i].equals(eventName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Inverse of genericEventNames: returns the matching generic code or -1. A switch on a String
     * throws NullPointerException for null, so the name must be non-null.
     */
    private int convertGenericName(String eventName) {
        switch (eventName) {
            case "left_point_down":
                return EVENT_TYPE_MOUSE_L_DOWN;
            case "left_point_up":
                return EVENT_TYPE_MOUSE_L_UP;
            case "left_move":
                return EVENT_TYPE_MOUSE_L_MOVE;
            case "left_key_down":
                return EVENT_TYPE_KEY_DOWN;
            case "left_key_up":
                return EVENT_TYPE_KEY_UP;
            case "zoom":
                return EVENT_TYPE_ZOOM;
            case "vertical_scroll":
                return EVENT_TYPE_VMOUSE_WHEEL;
            case "horizontal_scroll":
                return EVENT_TYPE_HMOUSE_WHEEL;
            case "rotate":
                return EVENT_TYPE_ROTATE;
            case "mouse_down":
                return EVENT_TYPE_MOUSE_DOWN;
            case "mouse_up":
                return EVENT_TYPE_MOUSE_UP;
            case "mouse_move":
                return EVENT_TYPE_MOUSE_MOVE;
            case "vertical_wheel":
                return EVENT_TYPE_VWHEEL;
            case "horizontal_wheel":
                return EVENT_TYPE_HWHEEL;
            default:
                return -1;
        }
    }

    /**
     * Inverse of vendorEventNames: returns 0 to 7 or -1, with the same non-null requirement as
     * convertGenericName.
     */
    private int convertVendorName(String eventName) {
        switch (eventName) {
            case "input_content":
                return EVENT_TYPE_IMEINPUT_CONTENT;
            case "input_focus":
                return EVENT_TYPE_IMEINPUT_FOCUS;
            case "virtualkey_back":
                return EVENT_TYPE_VIRTUALKEY_BACK;
            case "virtualkey_home":
                return EVENT_TYPE_VIRTUALKEY_HOME;
            case "virtualkey_recent_app":
                return EVENT_TYPE_VIRTUALKEY_RECENTAPP;
            case "virtualkey_quick_setting":
                return EVENT_TYPE_VIRTUALKEY_QUICKSETTING;
            case "message_extend":
                return EVENT_TYPE_VENDOR_MSG_EXTEND;
            case "message_reserved":
                return EVENT_TYPE_VENDOR_MSG_RESERVED;
            default:
                return -1;
        }
    }

    /**
     * Add input type.
     *
     * @param genericType generic type
     */
    public void addGenericInputType(int genericType) {
        HiLog.error(TAG, "addGenericInputType, type:" + genericType);
        if (genericType > EVENT_TYPE_HWHEEL || genericType < EVENT_TYPE_MOUSE_L_DOWN) {
            HiLog.error(TAG, "addGenericInputType bad parameter:" + genericType);
        }
        if (genericType > EVENT_TYPE_DEVICECATEGORY_IDRIVE && deviceType == DEVICE_HICAR) {
            HiLog.error(TAG, "addGenericInputType bad parameter for hiCar:" + genericType);
        }

        // Enabling the code here is what lets addInputEventInQueue accept generic events of this
        // type.
        genericInputTypes.put(genericType, new Boolean(true));
    }

    /**
     * set input option.
     *
     * @param opcode op
     * @param value  value
     */
    public void setInputOption(int opcode, int value) {
        // Forwards to the injector singleton; the controller keeps no copy.
        InputEventInjector.getInstance().setInputOption(opcode, value);
    }

    /**
     * Add vendor-specific type.
     *
     * @param vendorType vendor type
     */
    public void addVendorInputType(int vendorType) {
        HiLog.error(TAG, "addVendorInputType, type:" + vendorType);
        if (vendorType > EVENT_TYPE_VENDOR_MSG_RESERVED || vendorType < EVENT_TYPE_IMEINPUT_CONTENT) {
            HiLog.error(TAG, "addVendorInputType bad parameter:" + vendorType);
        }

        // Enabling the code here is what lets addInputEventInQueue accept vendor events of this
        // type.
        vendorInputTypes.put(vendorType, new Boolean(true));
    }

    /**
     * Add category-specific type.
     *
     * @param categoryType category type
     */
    public void addCategoryInputType(int categoryType) {
        HiLog.error(TAG, "addCategoryInputType, type:" + categoryType);
        if (categoryType > EVENT_TYPE_DEVICECATEGORY_IDRIVE || categoryType < EVENT_TYPE_DEVICECATEGORY_PC) {
            HiLog.error(TAG, "addCategoryInputType bad parameter:" + categoryType);
        }

        if (categoryType > EVENT_TYPE_DEVICECATEGORY_PC && deviceType == DEVICE_HICAR) {
            HiLog.error(TAG, "addCategoryInputType bad parameter for hiCar:" + categoryType);
        }

        categoryInputTypes.put(categoryType, new Boolean(true));
    }

    /**
     * Set the input region.
     *
     * @param offsetX      x offset
     * @param offsetY      Y offset
     * @param displayWidth display width
     * @param displayHeight display height
     */
    public void setInputRegion(int offsetX, int offsetY, int displayWidth, int displayHeight) {
        InputEventInjector.getInstance().setInputRegion(offsetX, offsetY, displayWidth, displayHeight);
    }

    /**
     * Set event processor.
     *
     * @param processor processor
     */
    public void setEventProcessor(IRemoteCtrlEventProcessor processor) {
        InputEventInjector.getInstance().setEventProcessor(processor);
    }

    /**
     * Converts each listed name to its code and enables it. convertStringToType tries generic
     * names first, and the generic and vendor names are disjoint, so each generic name yields its
     * generic code.
     */
    private void addGenericEvents(RemoteCapability capability) {
        int size = capability.getGenericEvents().size();
        for (int i = 0; i < size; i++) {
            int eventType = convertStringToType(capability.getGenericEvents().get(i));
            addGenericInputType(eventType);
        }
    }

    /**
     * For example, "virtualkey_back" matches no generic case, maps to vendor code 2, and code 2 is
     * then enabled in vendorInputTypes.
     */
    private void addVendorEvents(RemoteCapability capability) {
        int size = capability.getVendorEvents().size();
        for (int i = 0; i < size; i++) {
            int eventType = convertStringToType(capability.getVendorEvents().get(i));
            addVendorInputType(eventType);
        }
    }

    /**
     * Runs from start2 and reads the event lists that applyCapability fills; when the capability
     * reports no intersection, no code is enabled.
     */
    private void addSupportedEvents(RemoteCapability capability) {
        if (!capability.hasIntersection()) {
            HiLog.error(TAG, "fillSupportEventType, no intersection exist");
            return;
        }

        if (capability.isGenericSupported()) {
            addGenericEvents(capability);
        }

        if (capability.isVendorSupported()) {
            addVendorEvents(capability);
        }
    }

    /**
     * Generic support enables category 0, and vendor support enables categories 2, 3 and 4;
     * category 1 is never enabled here.
     */
    private void addSupportedCategories(RemoteCapability capability) {
        if (!capability.hasIntersection()) {
            HiLog.error(TAG, "fillSupportCategoryType, no intersection exist");
            return;
        }

        if (capability.isGenericSupported()) {
            addCategoryInputType(EVENT_TYPE_DEVICECATEGORY_PC);
        }

        if (capability.isVendorSupported()) {
            addCategoryInputType(EVENT_TYPE_DEVICECATEGORY_FITNESS);
            addCategoryInputType(EVENT_TYPE_DEVICECATEGORY_HAR);
            addCategoryInputType(EVENT_TYPE_DEVICECATEGORY_IDRIVE);
        }
    }

    /**
     * get remote-controller capability.
     *
     * @param capability remote capability
     */
    public void applyCapability(RemoteCapability capability) {
        // Fills the capability from the device table for its device type with minor 0, sorting
        // each name into the generic or vendor list. In the non-empty branch the supported flags
        // are only ever set to true. For example, type 9 yields five generic names and two vendor
        // names, so generic, vendor and overall support all become true. Category support is
        // always reported false.
        HiLog.info(TAG, "getRemoteControllerCapability, devtype:" + capability.getDeviceType());
        String[] events = getEventsByDevice(capability.getDeviceType(), 0);
        capability.setCategorySupported(false);
        if (events == null || events.length <= 0) {
            capability.setSupported(false);
            capability.setGenericSupported(false);
            capability.setVendorSupported(false);
            HiLog.info(TAG, "getRemoteControllerCapability, no events supported.");
            return;
        }

        // Names are appended, so calling this twice on the same capability lists each name twice.
        for (int i = 0; i < events.length; i++) {
            if (isGenericEventName(events[i])) {
                capability.getGenericEvents().add(events[i]);
            } else if (isVendorEventName(events[i])) {
                capability.getVendorEvents().add(events[i]);
            } else {
                HiLog.info(TAG, "getRemoteControllerCapability, events not support.");
            }
        }

        if (capability.getGenericEvents() != null && !capability.getGenericEvents().isEmpty()) {
            capability.setGenericSupported(true);
            capability.setSupported(true);
        }

        if (capability.getVendorEvents() != null && !capability.getVendorEvents().isEmpty()) {
            capability.setVendorSupported(true);
            capability.setSupported(true);
        }
    }

    /**
     * Only the plain down, move and up actions map, to the left-button codes 0, 2 and 1.
     * getAction() keeps the pointer index bits, so pointer actions and cancel all give -1.
     */
    private int convertMotionEvent(MotionEvent event) {
        HiLog.info(TAG, "convertEventToType MotionEvent:" + event.getAction());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return EVENT_TYPE_MOUSE_L_DOWN;
            case MotionEvent.ACTION_MOVE:
                return EVENT_TYPE_MOUSE_L_MOVE;
            case MotionEvent.ACTION_UP:
                return EVENT_TYPE_MOUSE_L_UP;
            default:
                HiLog.error(TAG, "convertEventToType, unknown motionevent.");
                return -1;
        }
    }

    /**
     * Down and up map to codes 3 and 4; ACTION_MULTIPLE and any other action give -1.
     */
    private int convertKeyEvent(KeyEvent event) {
        HiLog.info(TAG, "convertEventToType KeyEvent:" + event.getAction());
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                return EVENT_TYPE_KEY_DOWN;
            case KeyEvent.ACTION_UP:
                return EVENT_TYPE_KEY_UP;
            default:
                HiLog.error(TAG, "convertEventToType, unknown keyevent.");
                return -1;
        }
    }

    /**
     * Virtual-key actions 0 to 3 map to vendor codes 2 to 5, an offset of 2; for example, action 1
     * becomes EVENT_TYPE_VIRTUALKEY_HOME, which is 3.
     */
    private int convertVirtualKeyEvent(RemoteCtrlVirtualKeyEvent event) {
        HiLog.info(TAG, "convertEventToType RemoteCtrlVirtualKeyEvent:" + event.getAction());
        switch (event.getAction()) {
            case 0:
                return EVENT_TYPE_VIRTUALKEY_BACK;
            case 1:
                return EVENT_TYPE_VIRTUALKEY_HOME;
            case 2:
                return EVENT_TYPE_VIRTUALKEY_RECENTAPP;
            case 3:
                return EVENT_TYPE_VIRTUALKEY_QUICKSETTING;
            default:
                HiLog.error(TAG, "convertEventToType, unknown RemoteCtrlVirtualKeyEvent.");
                return -1;
        }
    }

    /**
     * Input types 0 and 1 map to the vendor codes with the same values, 0 and 1.
     */
    private int convertInputMethodEvent(RemoteCtrlInputMethodEvent event) {
        HiLog.info(TAG, "convertEventToType RemoteCtrlInputMethodEvent:" + event.getInputType());
        switch (event.getInputType()) {
            case 0:
                return EVENT_TYPE_IMEINPUT_CONTENT;
            case 1:
                return EVENT_TYPE_IMEINPUT_FOCUS;
            default:
                HiLog.error(TAG, "convertEventToType, unknown RemoteCtrlInputMethodEvent.");
                return -1;
        }
    }

    /**
     * Wheel types 1 and 2 map to generic codes 12 and 13; 0 and every other value give -1.
     */
    private int convertWheelEvent(RemoteCtrlWheelEvent event) {
        HiLog.info(TAG, "convertEventToType RemoteCtrlWheelEvent:" + event.getWheelType());
        switch (event.getWheelType()) {
            case 1:
                return EVENT_TYPE_VWHEEL;
            case 2:
                return EVENT_TYPE_HWHEEL;
            default:
                HiLog.error(TAG, "convertEventToType, unknown RemoteCtrlWheelEvent.");
                return -1;
        }
    }

    /**
     * Dispatches on the runtime class; a null event or an unlisted subclass yields -1.
     */
    private int convertEventType(RemoteCtrlEvent event) {
        if (event instanceof RemoteCtrlMotionEvent) {
            return convertMotionEvent(((RemoteCtrlMotionEvent) event).getMotionEvent());
        } else if (event instanceof RemoteCtrlKeyEvent) {
            return convertKeyEvent(((RemoteCtrlKeyEvent) event).getKeyEvent());
        } else if (event instanceof RemoteCtrlVirtualKeyEvent) {
            return convertVirtualKeyEvent((RemoteCtrlVirtualKeyEvent) event);
        } else if (event instanceof RemoteCtrlInputMethodEvent) {
            return convertInputMethodEvent((RemoteCtrlInputMethodEvent) event);
        } else if (event instanceof RemoteCtrlWheelEvent) {
            return convertWheelEvent((RemoteCtrlWheelEvent) event);
        }
        HiLog.error(TAG, "convertEventToType, unhandled inputEvent.");
        return -1;
    }

    /**
     * Example: "mouse_move" returns 11 from the generic table, while "input_focus" misses it and
     * returns 1 from the vendor table.
     */
    private int convertStringToType(String inputName) {
        int type = convertGenericName(inputName);
        if (type != -1) {
            return type;
        }

        type = convertVendorName(inputName);
        if (type != -1) {
            return type;
        }

        HiLog.error(TAG, "convertStringToType, unknown string.");
        return type;
    }

    /**
     * Start remote controller.
     *
     * @param projectionDevice remote projection Device
     * @param mediaConfig media config
     * @param port             remote port
     * @param capability       remote capability
     * @return start remote task or not
     */
    public boolean start2(ProjectionDevice projectionDevice, MediaConfig mediaConfig, int port,
                          RemoteCapability capability) {
        // Reads the capability lists that applyCapability fills. The injector is configured before
        // the connect thread starts, while deviceType and the enable maps are set after it. The
        // method returns true whether or not the connection later succeeds; the outcome arrives
        // through the listener.
        this.remoteIp = projectionDevice.getRemoteIpAddress();
        this.remotePort = port;
        this.localIp = projectionDevice.getLocalIpAddress();
        injector.setSessionKey(projectionDevice.getSessionKey());
        injector.setControlConfig(capability.getControlConfig());
        injector.setVideoSize(mediaConfig.getWidth(), mediaConfig.getHeight());
        // Cleared before the connect thread starts, so a stop recorded for an earlier session does
        // not abort this one.
        stopRequested = false;
        connectTask = new RemoteSocketThread();
        connectThread = new Thread(connectTask, "RemoteController");
        connectThread.start();
        deviceType = capability.getDeviceType();
        addSupportedCategories(capability);
        addSupportedEvents(capability);
        return true;
    }

    /**
     * A missing entry and a stored false both count as disabled.
     */
    private boolean isGenericInputEnabled(int genericType) {
        Boolean bl = genericInputTypes.get(genericType);
        return (bl != null && Boolean.TRUE.equals(bl));
    }

    private boolean isVendorInputEnabled(int vendorType) {
        Boolean bl = vendorInputTypes.get(vendorType);
        return (bl != null && Boolean.TRUE.equals(bl));
    }

    /**
     * Empties all four maps, including the device table that only the constructor fills.
     */
    private void clearState() {
        eventsByDevice.clear();
        categoryInputTypes.clear();
        genericInputTypes.clear();
        vendorInputTypes.clear();
    }

    /**
     * Add an input event to the queue of events sent to the connected device.
     *
     * @param event the {@link RemoteCtrlEvent }
     *
     * @return true if the addition is successful.
     */
    public boolean addInputEventInQueue(RemoteCtrlEvent event) {
        // The event must be non-null, since isGenricInputEvent is called on it. The event's own
        // generic flag chooses which enable map the code is checked in, which matters because
        // generic and vendor codes overlap. An unmapped event has code -1, which initEventTypes
        // never stores.
        int eventType = convertEventType(event);
        HiLog.error(TAG, "addInputEventInQueue, type is " + eventType);

        if (event.isGenricInputEvent()) {
            if (!isGenericInputEnabled(eventType)) {
                HiLog.error(TAG, "addInputEventInQueue, no generic intersection exist:" + eventType);
                return false;
            }
        } else {
            if (!isVendorInputEnabled(eventType)) {
                HiLog.error(TAG, "addInputEventInQueue, no vendor intersection exist:" + eventType);
                return false;
            }
        }

        // inputEventReader is set by the connect thread only after the socket connects, so this
        // check rejects events before a connection exists and after a failed one.
        if (inputEventReader == null || socket == null || !socket.isConnected()) {
            HiLog.error(TAG, "addInputEventInQueue error");
            return false;
        }

        // Returns true once the event is handed over, even if the offer itself fails and is only
        // logged.
        inputEventReader.offerEvent(event);
        return true;
    }

    /**
     * Stop remote controller.
     *
     * @return stop remote task or not
     */
    public boolean stop() {
        // If the connect thread has not reached started = true, the request is recorded so that
        // thread closes the socket instead of starting the readers.
        synchronized (this) {
            if (!started) {
                stopRequested = true;
                return true;
            }
            // Cleared under the lock, so a second stop call takes the early-return branch.
            started = false;
        }

        // Clearing running also makes pollEvent return null at once, so the writer sees
        // loopRunning false on its next check.
        if (inputEventReader != null) {
            inputEventReader.running = false;
            inputEventReader.loopRunning = false;
        }

        if (packetReader != null) {
            packetReader.running = false;
        }

        // The injector is released and the enable maps are emptied, so events offered from here on
        // fail the enable check in addInputEventInQueue.
        injector.release();
        clearState();

        // Shutting input first makes reads on the socket's stream return end of stream, and close
        // makes any blocked socket operation fail, so the packet reader's read can return and its
        // loop can see running is false. onDisconnected fires only when close succeeds.
        if (socket != null) {
            try {
                try {
                    socket.shutdownInput();
                } catch (IOException ioe) {
                    HiLog.error(TAG, "Error shutdown");
                }
                socket.close();
                if (listener != null) {
                    listener.onDisconnected();
                }
            } catch (IOException ioe) {
                HiLog.error(TAG, "Error shutdown");
            }
        }

        // started was true, so the connect thread has already left its synchronized block; the
        // reader joins wait for both loops to notice their cleared flags.
        if (connectThread != null) {
            try {
                connectThread.join();
            } catch (InterruptedException ie) {
                HiLog.error(TAG, "Error join RemoteSocketThread");
            }
        }
        if (eventReaderThread != null) {
            try {
                eventReaderThread.join();
            } catch (InterruptedException ie) {
                HiLog.error(TAG, "Error join EventHandleThread");
            }
        }
        if (packetReaderThread != null) {
            try {
                packetReaderThread.join();
            } catch (InterruptedException ie) {
                HiLog.error(TAG, "Error join ControllerPacketReadThread");
            }
        }
        return true;
    }
}
