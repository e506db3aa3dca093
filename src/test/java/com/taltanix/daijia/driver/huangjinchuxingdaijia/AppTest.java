/*
 * Base class for the app's Robolectric tests. Before each test it makes sure the shared
 * DriverServer exists and writes that server's address into the app's preferences as baseUrl. It
 * also gives subclasses helpers to fake a login, plant a location fix, open the login screen,
 * drive the main looper and read toasts, views and strings.
 */
package com.taltanix.daijia.driver.huangjinchuxingdaijia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.taltanix.daijia.driver.huangjinchuxingdaijia.view.LoginActivity;

import driverserver.DriverServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Points the app at the driver server stand-in, started once on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Created by the first test that runs and kept in a static field, so later tests reuse the
     * same server along with its recorded tokens, locations and codes.
     */
    protected static DriverServer server;

    @Before
    public void pointAtServer() throws IOException {
        if (server == null) {
            server = new DriverServer(0);
        }
        // commit writes synchronously, so the address is stored before the test body opens any
        // screen.
        prefs().edit().putString("baseUrl", server.baseUrl()).commit();
    }

    /**
     * Tests read and write the same SharedPreferences that the app gets from AppConfig.
     */
    protected static SharedPreferences prefs() {
        return AppConfig.getInstance().getPreferences();
    }

    protected static void loggedInAs(String account) {
        // Registers a token for the account on the server and marks the app logged in with it, so
        // the app's requests carry a token that the server maps back to the account. For example,
        // loggedInAs("13800000001") stores employToken "token-13800000001".
        server.tokens.put("token-" + account, account);
        prefs().edit().putBoolean("isLogin", true).putString("employToken", "token-" + account).commit();
    }

    /** Android's last known fix for provider: latitude 30.5, longitude 114.25. */
    protected static void lastKnownFix(String provider) {
        Location fix = new Location(provider);
        fix.setLatitude(30.5);
        fix.setLongitude(114.25);
        // Robolectric's shadow LocationManager returns this fix from getLastKnownLocation for that
        // provider. The 30.5 and 114.25 values are what the tests later expect in URLs, extras and
        // uploads.
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(provider, fix);
    }

    protected static LoginActivity startLogin() {
        // setup() runs create, start, postCreate, resume and visible, so the screen is fully shown
        // when it is returned.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Runs the main looper until done holds; background requests come back through it. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Gives up after ten seconds: once the deadline passes and the condition still fails, the
        // assertion fails with "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling the looper runs posted callbacks such as request results, and the sleep gives
            // background threads time to post them.
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    protected static void click(View view) {
        // Runs the click and then whatever it posted to the main looper, so effects such as toasts
        // are visible to the next line.
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    protected static void broadcast(Intent intent) {
        // Delivers the intent to registered receivers, then idles the looper so their onReceive
        // has run before the caller asserts.
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String started(Activity activity) {
        // Takes the next queued started activity, so each call consumes one entry. If none was
        // started, the null intent makes this throw.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    protected static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    protected static String toast() {
        // Returns the latest toast's text. An older toast still matches until a new one replaces
        // it, which is why waitFor checks for a specific message.
        return ShadowToast.getTextOfLatestToast();
    }
}
