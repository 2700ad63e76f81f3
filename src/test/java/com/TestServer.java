/*
 * Holds one StubServer for the running test. start launches it on a port the system chooses and
 * rewrites the app's Constant URLs so every request goes to it. login stores a token in the app's
 * user settings, and idleHttp pumps the main looper until OkHttp has stayed idle for a while.
 * Tests call start in setup and stop in teardown; stop uses the same static field, so it needs a
 * prior start.
 */
package com;

import android.content.Context;
import android.os.Looper;

import com.base.http.OkHttp;
import com.common.Constant;
import com.common.UserUntil;

import okhttp3.OkHttpClient;
import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the server stand-in in-process for a test and waits for the app's requests.
 */
public class TestServer {
    /**
     * Shared by every static method here and replaced on each start, so only the most recently
     * started server is stopped.
     */
    private static StubServer server;

    /** Starts a fresh stand-in on a free port and points the app's server settings at it. */
    public static StubServer start() {
        // Port 0 lets the system pick a free port, which is then read back through port() to build
        // the URL.
        server = StubServer.start(0);
        Constant.BASE_URL = "http://127.0.0.1:" + server.port() + "/";
        // The other two configured hosts are pointed at the same server, so their requests are
        // answered by it too.
        Constant.WEIXIN_URL = Constant.BASE_URL;
        Constant.QQ_URL = Constant.BASE_URL;
        return server;
    }

    public static void stop() {
        server.stop();
    }

    /** Logs the app in with a token the seed holds (e.g. "tok-u1"). */
    public static void login(Context context, String token) {
        UserUntil.Login(context);
        UserUntil.setToken(context, token);
    }

    /** Waits until every request, and each one its reply starts, has answered on the main looper. */
    public static void idleHttp() {
        try {
            OkHttpClient client = OkHttp.getClient();
            // The wait is capped at 15 seconds, so a request that never completes ends the loop
            // instead of hanging the test.
            long end = System.currentTimeMillis() + 15000;
            int quiet = 0;
            // Three idle checks in a row, about 60 ms, are required because a reply handled on the
            // looper can enqueue a follow-up request just after the dispatcher read empty.
            while (quiet < 3 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                boolean busy = client.dispatcher().runningCallsCount() > 0 || client.dispatcher().queuedCallsCount() > 0;
                quiet = busy ? 0 : quiet + 1;
                Thread.sleep(20);
            }
            // A last idle delivers callbacks posted after the final quiet check.
            shadowOf(Looper.getMainLooper()).idle();
        } catch (Exception e) {
            // Checked exceptions, such as the InterruptedException from sleep, are rethrown
            // unchecked so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }
}
