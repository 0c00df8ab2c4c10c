package com.lanridor.garrmmarapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lanridor.garrmmarapp.Utils.WebUtils;
import com.lanridor.garrmmarapp.data.SharedPreferenceManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import webapi.WebApi;

/** Starts the web API stand-in on a free port for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected WebApi api;
    private HttpServer fixed;
    private volatile String fixedAnswer;

    @Before
    public void startApi() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        api = new WebApi(0);
        WebUtils.URL = "http://127.0.0.1:" + api.port() + "/api/";
        WebUtils.ImagePath = "http://127.0.0.1:" + api.port() + "/media/";
    }

    @After
    public void stopApi() {
        api.stop();
        if (fixed != null) fixed.stop(0);
    }

    /** Points the app at a server that gives every API call this one answer, as another API might. */
    protected void answerAll(String json) throws IOException {
        fixedAnswer = json;
        if (fixed == null) {
            fixed = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            fixed.createContext("/api/", exchange -> {
                byte[] body = fixedAnswer.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            fixed.start();
        }
        WebUtils.URL = "http://127.0.0.1:" + fixed.getAddress().getPort() + "/api/";
    }

    /** Runs the main looper until the condition holds, as the answers come in. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The screen that the given one started, checked for its class, then built. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What a log-in leaves stored: the user's id and the flag that skips it next time. */
    public static void storeLogin(String u_id) {
        SharedPreferenceManager prefs = new SharedPreferenceManager(RuntimeEnvironment.getApplication());
        prefs.connectDB();
        prefs.setString("u_id", u_id);
        prefs.setBoolean("isLogin", true);
        prefs.closeDB();
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }
}
