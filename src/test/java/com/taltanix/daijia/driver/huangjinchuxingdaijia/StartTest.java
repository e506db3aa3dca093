/*
 * Launches the app as the launcher would, then checks that the login screen fills in the
 * remembered account and password from preferences. It prints what the screen shows and checks
 * that the login button is enabled only while the password is filled. The stored values go through
 * TextCodec.encode, and the screen shows them in plain form.
 */
package com.taltanix.daijia.driver.huangjinchuxingdaijia;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.taltanix.daijia.driver.huangjinchuxingdaijia.view.LoginActivity;

import dt.TextCodec;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 1, and the README's start command: opens the app from its launcher and prints the login screen.
 */
public class StartTest extends AppTest {

    @Test
    public void launcherOpensLoginScreenWithRememberedAccount() {
        prefs().edit().putString("account", TextCodec.encode("13800000001"))
                .putString("password", TextCodec.encode("123456")).commit();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof DriverApp);
        // The manifest's launcher entry must resolve to LoginActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();

        EditText account = login.findViewById(R.id.login_et_account);
        EditText password = login.findViewById(R.id.login_et_password);
        // These lines report the server address and the screen's state. The assertions below check
        // the same state.
        System.out.println("driver server stand-in: " + server.baseUrl());
        System.out.println("login screen: account=" + account.getText() + " (hint " + account.getHint()
                + "), password " + password.getText().length() + " characters (hint " + password.getHint()
                + "), login button " + (login.findViewById(R.id.login_button).isEnabled() ? "enabled" : "disabled"));
        assertEquals("13800000001", text(account));
        assertEquals("123456", text(password));
        assertTrue(login.findViewById(R.id.login_button).isEnabled());

        // Clearing the password disables login.
        password.setText("");
        assertFalse(login.findViewById(R.id.login_button).isEnabled());
        // While the password field has focus its hint is a single space. The resource text comes
        // back once focus leaves.
        password.requestFocus();
        assertEquals(" ", password.getHint().toString());
        account.requestFocus();
        assertEquals(string(R.string.login_et_password), password.getHint().toString());
    }
}
