/*
 * Shared Robolectric setup and helpers. The loopback server answers page.html with a video tag, an
 * anchor and a bare link naming its own big and small .mp4 files. relative.html gets a
 * root-relative video, and big.mp4 and small.mp4 get zero-filled bodies. Any other path gets an
 * empty 404. The servers are started only while server is still null. The helpers build an
 * activity, drain the main looper, poll conditions, and read dialogs, lists and intents.
 */
package com.renvevel.india.videodownloader2.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import topvideodownloader.TopVideoDownloaderStub;

// Serves pages and .mp4 files on loopback and starts the topvideodownloader stub as the http proxy;
// https goes to a closed loopback port, so no test reaches outside.
@RunWith(RobolectricTestRunner.class)
abstract class AppTestBase {
    /**
     * Size of big.mp4: 300 * 1024 = 307,200 bytes, against 1024 for small.mp4.
     */
    static final int BIG = 300 * 1024;
    static HttpServer server;
    static HttpServer stub;
    static String base;

    @BeforeClass
    public static void startServers() throws IOException {
        if (server != null) {
            return;
        }
        // Port 0 lets the system pick a free port, which is read back into base after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String page = path.endsWith("page.html") ? "<video src='" + base + "/big.mp4'><a href='" + base + "/small.mp4'>" + base + "/big.mp4"
                    : path.endsWith("relative.html") ? "<video src='/big.mp4'>" : "";
            byte[] body = path.endsWith("big.mp4") ? new byte[BIG] : path.endsWith("small.mp4") ? new byte[1024] : page.getBytes();
            // Only a non-empty body gets status 200; unknown paths answer 404.
            exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        stub = TopVideoDownloaderStub.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(stub.getAddress().getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "9");
    }

    static MainActivity start() {
        // setup drives the activity through create, start and resume. Clearing the recorded
        // started activities keeps intents fired during startup out of each test's checks.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    static ShadowWebView web(MainActivity activity) {
        return shadowOf(activity.webView);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 200 times at 25 ms, about 5 seconds, and drains the main looper each round
        // so posted callbacks run. The final assert fails the test if the condition never held.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static ListView list(Activity screen) {
        // The list screens set a bare ListView as their content view, so it is the first child of
        // android.R.id.content.
        return (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    static void assertView(Intent intent, String data, String type) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(data, intent.getDataString());
        assertEquals(type, intent.getType());
    }

    static void click(AlertDialog dialog, int button) {
        // Idles after the click so that handlers the button posts have run before the test checks
        // anything.
        dialog.getButton(button).performClick();
        idle();
    }
}
