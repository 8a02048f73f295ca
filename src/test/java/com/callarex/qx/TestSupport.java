package com.callarex.qx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.callarex.qx.base.MyApplication;
import com.callarex.qx.util.PrefsUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import stubserver.AppServer;

/** The server stand-in with its default data, and the main looper driven as time passes. */
public final class TestSupport {

    /** The running server stand-in, its data back to the file's and its record cleared. */
    public static AppServer server() {
        AppServer server = AppServer.start();
        server.resetData();
        server.clearRequests();
        return server;
    }

    /** The server answers from the data file as edit changes it, for the rest of the test. */
    public static void editData(Consumer<JsonObject> edit) throws Exception {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), "UTF-8")).getAsJsonObject();
        edit.accept(data);
        AppServer.start().setData(data.toString());
    }

    /** Runs the main looper, its clock 10 ms on each step, until done holds or timeoutMs pass. */
    public static boolean idleUntil(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return done.getAsBoolean();
    }

    /** The next screen that activity starts, waited for. */
    public static Intent nextStarted(Activity activity) {
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 15000);
        return shadowOf(activity).getNextStartedActivity();
    }

    public static void store(String key, String value) {
        PrefsUtil.putString(MyApplication.getAppContext(), key, value);
    }

    public static String stored(String key) {
        return PrefsUtil.getString(MyApplication.getAppContext(), key, "");
    }
}
