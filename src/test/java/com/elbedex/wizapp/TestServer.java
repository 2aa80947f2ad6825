package com.elbedex.wizapp;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbedex.wizapp.apiClients.AppConstants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** The server stand-in for the tests: started once per JVM, with the app's base-URL and Maps settings pointed at it. */
public final class TestServer {
    private static StubServer server;

    private TestServer() {
    }

    public static synchronized StubServer start() {
        if (server == null) {
            try {
                server = StubServer.start();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // Each Robolectric sandbox (another @Config or graphics mode) loads this class anew and starts its own server; the
        // settings are JVM-wide, so they are pointed at this sandbox's server on every start.
        System.setProperty(AppConstants.BASE_URL_SETTING, server.baseUrl());
        System.setProperty(AppConstants.SOCKET_URL_SETTING, server.socket.url());
        System.setProperty(AppConstants.MAPS_URL_SETTING, server.baseUrl());
        return server;
    }

    /** Runs the main looper until the condition holds (answers from the server arrive there); fails after 30 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits until no call to the server has been under way for a few turns of the main looper, so that every answer is
     * handled, as a user waits for a screen's loads before the next tap; answers to parallel calls may come in any
     * order. OkHttp names a thread after the URL that it is fetching until the answer is handed to the main looper.
     */
    public static void awaitSettled() {
        String fetching = "OkHttp " + server.baseUrl() + "/";
        int[] quiet = {0};
        await(() -> {
            boolean idle = Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith(fetching));
            quiet[0] = idle ? quiet[0] + 1 : 0;
            return quiet[0] >= 3;
        });
    }

    /** Whether a shown view (a row, a snackbar, a dialog) holds the text. */
    public static boolean shows(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) return false;
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Has the server answer the call ("METHOD path" as in StubServer.route) so while the steps run, then answer it as before. */
    public static void answering(String method, String path, StubServer.Handler answer, Runnable steps) {
        StubServer s = start();
        StubServer.Handler usual = s.route(method, path);
        s.route(method, path, answer);
        try {
            steps.run();
        } finally {
            s.route(method, path, usual);
        }
    }

    /** Points the app's base-URL setting at a port where nothing listens, as a lost connection; start() points it back. */
    public static void pointAtAClosedPort() throws IOException {
        int closed;
        try (ServerSocket gone = new ServerSocket(0)) {
            closed = gone.getLocalPort();
        }
        System.setProperty(AppConstants.BASE_URL_SETTING, "http://127.0.0.1:" + closed);
    }

    /** Points the app's base-URL setting at a new local socket that holds each request until a test answers it; start() points it back. */
    public static ServerSocket pointAtAPortal() throws IOException {
        ServerSocket portal = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        portal.setSoTimeout(30_000);
        System.setProperty(AppConstants.BASE_URL_SETTING, "http://127.0.0.1:" + portal.getLocalPort());
        return portal;
    }

    /** Answers the next request made to the socket as a Wi-Fi sign-in page does: a plain HTML page, not the API's JSON. */
    public static void answerWithASignInPage(ServerSocket portal) throws IOException {
        try (Socket request = portal.accept()) {
            BufferedReader in = new BufferedReader(new InputStreamReader(request.getInputStream(), StandardCharsets.UTF_8));
            while (!in.readLine().isEmpty()) ;
            String page = "<html>Sign in to the Wi-Fi</html>";
            request.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: text/html\r\nContent-Length: " + page.length()
                    + "\r\nConnection: close\r\n\r\n" + page).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Posts the event on the app's bus and returns what its subscribers threw (the bus catches it and reports it). */
    public static List<Throwable> failuresPosting(Object event) {
        BusFailures failures = new BusFailures();
        EventBus.getDefault().register(failures);
        EventBus.getDefault().post(event);
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().unregister(failures);
        return failures.failed;
    }

    /** What the bus reports when one of its subscribers threw. */
    public static final class BusFailures {
        final List<Throwable> failed = new ArrayList<>();

        @Subscribe
        public void onSubscriberFailed(SubscriberExceptionEvent event) {
            failed.add(event.throwable);
        }
    }
}
