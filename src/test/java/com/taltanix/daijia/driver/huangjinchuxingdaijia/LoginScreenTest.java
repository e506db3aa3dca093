/*
 * Exercises the login screen's secondary paths: the agreement and register links, which wait for a
 * location fix; the register form and its server call; and the in-app password keyboard with its
 * back-key handling. Location comes from lastKnownFix, and server answers are awaited with
 * waitFor. Intents are read from Robolectric's started-activity queue.
 */
package com.taltanix.daijia.driver.huangjinchuxingdaijia;

import static org.junit.Assert.*;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.taltanix.daijia.driver.huangjinchuxingdaijia.mvp.register.RegisterActivity;
import com.taltanix.daijia.driver.huangjinchuxingdaijia.view.LoginActivity;
import com.taltanix.daijia.driver.huangjinchuxingdaijia.view.WebBrowserActivity;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

public class LoginScreenTest extends AppTest {

    @Test
    public void agreementAndRegisterOpenOnceLocated() {
        // Logged in so that the agreement URL carries a token.
        loggedInAs("13800000001");
        LoginActivity login = startLogin();
        click(login.findViewById(R.id.text_agreement));
        // Before any fix, both links refuse and show the locating message. The forgot-password
        // link needs no location and always shows its own message.
        assertEquals("定位中，请稍候..", toast());
        click(login.findViewById(R.id.login_forget));
        assertEquals(string(R.string.call_houtai), toast());
        click(login.findViewById(R.id.login_register));
        assertEquals("定位中，请稍候..", toast());

        ShadowLooper.idleMainLooper(3, SECONDS); // no fix: locates again
        // The fix is planted only after three seconds without one, so the screen must try again
        // and pick up the GPS fix.
        lastKnownFix(LocationManager.GPS_PROVIDER);
        ShadowLooper.idleMainLooper(1, SECONDS);

        click(login.findViewById(R.id.text_agreement));
        Intent page = shadowOf(login).getNextStartedActivity();
        // This equality depends on the query order: longitude, then latitude, then the token.
        String url = server.baseUrl() + "agreement?longitude=114.25&latitude=30.5&employToken=token-13800000001";
        assertEquals(url, page.getStringExtra("url"));
        // The browser screen takes the url extra, shows the agreement title and loads exactly that
        // URL in its WebView.
        WebBrowserActivity browser = Robolectric.buildActivity(WebBrowserActivity.class, page).setup().get();
        assertEquals(string(R.string.fuwuxieyi), text(browser.findViewById(R.id.web_title)));
        assertEquals(url, shadowOf((WebView) browser.findViewById(R.id.web_view)).getLastLoadedUrl());

        click(login.findViewById(R.id.login_register));
        Intent register = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        // The fix arrives as the double extras "lat" and "lng". A delta of 0 demands exact values.
        assertEquals(30.5, register.getDoubleExtra("lat", 0), 0);
        assertEquals(114.25, register.getDoubleExtra("lng", 0), 0);
    }

    @Test
    public void registerSendsTheApplicant() throws InterruptedException {
        // Opens register directly, with the same coordinates the login screen would pass.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)
                .putExtra("lat", 30.5).putExtra("lng", 114.25);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        // Submit validates in order, first an empty name and then an empty phone, showing each
        // one's own toast and sending no request.
        click(register.findViewById(R.id.register_submit));
        assertEquals(string(R.string.register_name), toast());
        type(register, R.id.register_name, "王师傅");
        click(register.findViewById(R.id.register_submit));
        assertEquals(string(R.string.register_phone), toast());
        type(register, R.id.register_phone, "13900000009");
        click(register.findViewById(R.id.register_submit));
        // Success finishes the screen. The server stores the applicant under the phone as the name
        // followed by "lat,lng".
        waitFor(register::isFinishing);
        assertEquals(string(R.string.register_success), toast());
        assertEquals("王师傅 30.5,114.25", server.applicants.get("13900000009"));

        // A second application for the same phone is refused by the server. Its message is toasted
        // and the screen stays open.
        RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        type(again, R.id.register_name, "王师傅");
        type(again, R.id.register_phone, "13900000009");
        click(again.findViewById(R.id.register_submit));
        waitFor(() -> "该手机号已申请".equals(toast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void passwordFieldTypesOnTheInAppKeyboard() throws ReflectiveOperationException {
        LoginActivity login = startLogin();
        LinearLayout root = login.findViewById(R.id.root_view);
        // The in-app keyboard is the last child of the root layout.
        KeyboardView keyboard = (KeyboardView) root.getChildAt(root.getChildCount() - 1);
        EditText password = login.findViewById(R.id.login_et_password);
        // A tap on the password field, down then up, shows the keyboard.
        password.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        password.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        // The listener getter isn't public, so reflection reaches it. Calling onKey on it imitates
        // tapping a key.
        Method listener = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
        listener.setAccessible(true);
        // Keys fire in keyboard layout order, not in list order. The result "7a" shows that 7, a
        // and b were typed before the delete key removed the last character.
        for (Keyboard.Key key : keyboard.getKeyboard().getKeys()) {
            if (Arrays.asList("7", "a", "b", "删除").contains(key.label.toString())) {
                ((KeyboardView.OnKeyboardActionListener) listener.invoke(keyboard)).onKey(key.codes[0], key.codes);
            }
        }
        assertEquals("7a", text(password));

        // Moving focus to the account field hides the keyboard.
        login.findViewById(R.id.login_et_account).requestFocus();
        assertEquals(View.GONE, keyboard.getVisibility());

        // A tap shows the keyboard again. The first back press then only hides it, and the second
        // finishes the screen.
        password.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        pressBack(login);
        assertEquals(View.GONE, keyboard.getVisibility());
        assertFalse(login.isFinishing());
        pressBack(login);
        assertTrue(login.isFinishing());
    }

    private static void pressBack(LoginActivity login) {
        // Sends both halves of the key press, so the back key is delivered whether the screen
        // reacts to the down or the up event.
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
