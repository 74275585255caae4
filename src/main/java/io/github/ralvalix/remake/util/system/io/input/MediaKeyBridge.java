/*
 * Listens for the four media keys system-wide on Windows and forwards each press to a Listener. It
 * does this by registering the keys as hot keys on a hidden window owned by a dedicated daemon
 * thread. start spawns that thread, which creates the window, registers the keys and pumps
 * messages. stop posts WM_QUIT to the thread id the thread published, then waits for it to tear
 * down. Hot key ids are SUPPORTED_EVENTS indices plus one, dispatch drops repeats of an event
 * within 300 ms, and on other systems start returns false.
 */
package io.github.ralvalix.remake.util.system.io.input;

import com.sun.jna.Native;
import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.platform.win32.User32;
import com.sun.jna.platform.win32.Win32VK;
import com.sun.jna.platform.win32.WinDef;
import com.sun.jna.platform.win32.WinUser;

import io.github.ralvalix.remake.Client;

import java.lang.ref.Reference;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Registers global media hot keys (JNA Kernel32/User32) and forwards to a listener. */
public final class MediaKeyBridge {
    /**
     * Called on the hook thread, not on the caller of start; anything it throws is logged and
     * swallowed by dispatch.
     */
    public interface Listener {
        void onMediaKeyEvent(MediaKeyEvent event);
    }

    private static final String WINDOWS_WINDOW_CLASS = "JelloUIMediaKeyWindow";

    /**
     * Windows message delivered to the window procedure when a registered hot key is pressed.
     */
    private static final int WM_HOTKEY = 0x0312;

    private static final int WM_QUIT = 0x0012;

    // Suppress repeated triggers that can otherwise come from one physical key press.
    private static final long DUPLICATE_SUPPRESS_MILLIS = 300L;

    /**
     * Position fixes each hot key id: element i is registered as id i + 1, and the window
     * procedure maps id n back to element n - 1.
     */
    private static final List<MediaKeyEvent> SUPPORTED_EVENTS = List.of(
            MediaKeyEvent.PLAY_PAUSE,
            MediaKeyEvent.NEXT,
            MediaKeyEvent.PREVIOUS,
            MediaKeyEvent.STOP
    );

    private final boolean windows;
    /**
     * Last accepted press time per event, read and written under its own lock.
     */
    private final Map<MediaKeyEvent, Long> lastAcceptedMillis = new HashMap<>();

    private Thread hookThread;

    /**
     * Native id of the hook thread, written by that thread itself; it is -1 before the thread
     * records it and after teardown.
     */
    private volatile int hookThreadId = -1;

    /**
     * The message loop only reads this after GetMessage returns, so setting it alone does not wake
     * a waiting thread; stop pairs it with WM_QUIT.
     */
    private volatile boolean stopping;

    public MediaKeyBridge() {
        String osName = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
        // Any os.name containing win, ignoring case, counts as Windows; a missing property gives
        // an empty string and therefore false.
        windows = osName.contains("win");
    }

    /// starts global key hook
    public synchronized boolean start(Listener listener) {
        if (!windows)
            return false;

        // A live thread means the hook is already running, so the new listener is ignored and the
        // old one keeps receiving events.
        if (hookThread != null && hookThread.isAlive())
            return true;

        // Reset because an earlier stop left it true, which would end the new loop after its first
        // message.
        stopping = false;

        Thread thread = new Thread(() -> runWindowsHook(listener), "JelloUI-MediaKeys");

        // A daemon thread, so a hook left running does not keep the JVM alive at exit.
        thread.setDaemon(true);

        hookThread = thread;

        thread.start();

        return true;
    }

    /// stops global key hook
    public synchronized void stop() {
        stopping = true;

        Thread thread = hookThread;

        // Cleared before the join, so isRunning reports false and a later start can spawn a new
        // thread even if the join times out.
        hookThread = null;

        int threadId = hookThreadId;

        if (thread == null)
            return;

        // If the thread has not yet published its id, no quit is posted, and the loop only sees
        // stopping after its next message.
        if (threadId > 0)
            User32.INSTANCE.PostThreadMessage(threadId, WM_QUIT, null, null);

        try {
            // WM_QUIT ends GetMessage and allows hotkey unregistering on the hook thread
            thread.join(2000L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public synchronized boolean isRunning() {
        return hookThread != null && hookThread.isAlive();
    }

    private void runWindowsHook(Listener listener) {
        // Published first so stop can target this thread's message queue.
        hookThreadId = Kernel32.INSTANCE.GetCurrentThreadId();

        WinDef.HINSTANCE hInstance = Kernel32.INSTANCE.GetModuleHandle(null);

        // Runs on this thread inside DispatchMessage; only WM_HOTKEY with an id from 1 to
        // SUPPORTED_EVENTS.size() reaches dispatch, and every message still goes to DefWindowProc.
        WinUser.WindowProc windowProc = (hwnd, uMsg, wParam, lParam) -> {
            int id = wParam.intValue(); // RegisterHotKey's ID
            if (uMsg == WM_HOTKEY && id >= 1 && id <= SUPPORTED_EVENTS.size()) {
                dispatch(listener, SUPPORTED_EVENTS.get(id - 1));
            }
            return User32.INSTANCE.DefWindowProc(hwnd, uMsg, wParam, lParam);
        };

        WinUser.WNDCLASSEX windowClass = new WinUser.WNDCLASSEX();

        windowClass.lpfnWndProc = windowProc;
        windowClass.lpszClassName = WINDOWS_WINDOW_CLASS;
        windowClass.hInstance = hInstance;

        WinDef.HWND window = null;

        try {
            WinDef.ATOM registerResult = User32.INSTANCE.RegisterClassEx(windowClass);

            // A failed class registration is only logged, and window creation is still attempted.
            if (registerResult == null || registerResult.intValue() == 0) {
                Client.LOGGER.warn("Media key window class registration failed (error={})", Native.getLastError());
            }

            // HWND_MESSAGE is the parent for message-only windows
            window = User32.INSTANCE.CreateWindowEx(
                    0,
                    WINDOWS_WINDOW_CLASS,
                    WINDOWS_WINDOW_CLASS,
                    0,
                    0, 0, 0, 0,
                    WinUser.HWND_MESSAGE,
                    null,
                    hInstance,
                    null
            );

            if (window == null) {
                // fail over to a normal hidden window if message-only HWND_MESSAGE parenting was not accepted on this system
                int messageOnlyError = Native.getLastError();
                window = User32.INSTANCE.CreateWindowEx(
                        0,
                        WINDOWS_WINDOW_CLASS,
                        WINDOWS_WINDOW_CLASS,
                        0,
                        0, 0, 0, 0,
                        null,
                        null,
                        hInstance,
                        null
                );

                if (window == null) {
                    Client.LOGGER.warn("Failed to create the media key message window (messageOnlyError={}, topLevelError={}); OS media controls stay inactive", messageOnlyError, Native.getLastError());
                    // Returning here still runs the finally block, which unregisters the class and
                    // resets the thread id.
                    return;
                }
            }

            // Register the global hot keys
            for (int i = 0; i < SUPPORTED_EVENTS.size(); i++) {
                int virtualKey = virtualKeyFor(SUPPORTED_EVENTS.get(i));
                // Modifiers 0 means the bare media key; a key that fails to register is logged and
                // skipped, so the remaining keys still work.
                if (!User32.INSTANCE.RegisterHotKey(window, i + 1, 0, virtualKey)) {
                    Client.LOGGER.warn("Could not register media key {} (already in use by another app)", SUPPORTED_EVENTS.get(i));
                }
            }

            WinUser.MSG msg = new WinUser.MSG();
            while (!stopping) {
                int result = User32.INSTANCE.GetMessage(msg, null, 0, 0);
                // GetMessage returns 0 for WM_QUIT and -1 on error; both end the loop and fall
                // into the cleanup below.
                if (result <= 0)
                    break; // WM_QUIT or error
                User32.INSTANCE.TranslateMessage(msg);
                User32.INSTANCE.DispatchMessage(msg);
            }
        } catch (Throwable t) {
            Client.LOGGER.warn("Media key hook stopped unexpectedly", t);
        } finally {
            // Runs on normal exit, on early return and on exceptions; each native call is guarded
            // on its own, so one failure does not skip the rest.
            if (window != null) {
                for (int i = 0; i < SUPPORTED_EVENTS.size(); i++) {
                    try {
                        User32.INSTANCE.UnregisterHotKey(window.getPointer(), i + 1);
                    } catch (Throwable ignored) { }
                }

                try {
                    User32.INSTANCE.DestroyWindow(window);
                } catch (Throwable ignored) { }
            }

            try {
                User32.INSTANCE.UnregisterClass(WINDOWS_WINDOW_CLASS, hInstance);
            } catch (Throwable ignored) { }

            // Reset so a stop after teardown does not post to a finished thread's id.
            hookThreadId = -1;
            // Keeps the callback reachable until the window is gone, so the collector cannot free
            // the native stub that Windows calls while the loop waits.
            Reference.reachabilityFence(windowProc);
        }
    }

    private static int virtualKeyFor(MediaKeyEvent event) {
        // The switch covers every MediaKeyEvent constant, so a new constant without a case here
        // does not compile.
        return switch (event) {
            case PLAY_PAUSE -> Win32VK.VK_MEDIA_PLAY_PAUSE.code;
            case NEXT -> Win32VK.VK_MEDIA_NEXT_TRACK.code;
            case PREVIOUS -> Win32VK.VK_MEDIA_PREV_TRACK.code;
            case STOP -> Win32VK.VK_MEDIA_STOP.code;
        };
    }

    private void dispatch(Listener listener, MediaKeyEvent event) {
        long now = System.currentTimeMillis();

        synchronized (lastAcceptedMillis) {
            long last = lastAcceptedMillis.getOrDefault(event, 0L);
            // Example: a press at 1000 ms is accepted and stored. A repeat at 1200 ms gives 200 <
            // 300, so it is dropped without updating the time, and one at 1300 ms is accepted. The
            // first press compares against 0 and passes.
            if (now - last < DUPLICATE_SUPPRESS_MILLIS)
                return;
            lastAcceptedMillis.put(event, now);
        }

        try {
            // Listener errors are caught here so a failing handler cannot end the message loop.
            listener.onMediaKeyEvent(event);
        } catch (Throwable t) {
            Client.LOGGER.warn("Media key handler failed for {}", event, t);
        }
    }
}
