package com.renvevel.india.videodownloader2.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import topvideodownloader.TopVideoDownloaderStub;

// Serves pages and .mp4 files on loopback and starts the topvideodownloader stub as the http proxy;
// https goes to a closed loopback port, so no test reaches outside.
@RunWith(RobolectricTestRunner.class)
abstract class AppTestBase {
    static final int BIG = 300 * 1024;
    static HttpServer server;
    static HttpServer stub;
    static String base;

    @BeforeClass
    public static void startServers() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = path.endsWith("big.mp4") ? new byte[BIG] : path.endsWith("small.mp4") ? new byte[1024]
                    : path.endsWith("page.html") ? ("<html><title>Cats</title><video src=\"" + base + "/big.mp4\"></video>"
                    + "<a href='" + base + "/small.mp4'>s</a> <a href='" + base + "/big.mp4'>b</a></html>").getBytes(StandardCharsets.UTF_8)
                    : path.endsWith("relative.html") ? "<video src=\"/big.mp4\"></video>".getBytes(StandardCharsets.UTF_8) : null;
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        stub = TopVideoDownloaderStub.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(stub.getAddress().getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "9");
    }

    @AfterClass
    public static void stopServers() {
        server.stop(0);
        stub.stop(0);
    }

    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static ShadowWebView web(MainActivity activity) {
        return shadowOf(activity.webView);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }
}
