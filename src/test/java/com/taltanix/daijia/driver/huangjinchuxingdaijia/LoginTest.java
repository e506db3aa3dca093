/*
 * Logs in through the login screen against the DriverServer. The login helper fills in the account
 * and password, sets the remember and agreement boxes and taps login. assertLoggedIn waits for the
 * screen to finish, then checks that the work screen opened, the login flag is set and the driver
 * info matches the server's reply. The tests cover remembering, refusals and the two-factor code
 * dialog.
 */
package com.taltanix.daijia.driver.huangjinchuxingdaijia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.widget.CheckBox;
import android.widget.EditText;

import com.taltanix.daijia.driver.huangjinchuxingdaijia.view.LoginActivity;
import com.taltanix.daijia.driver.huangjinchuxingdaijia.view.WorkActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends AppTest {
    private static final String ACCOUNT = "13800000001";

    private LoginActivity login(String password, boolean remember, boolean agreed) {
        LoginActivity login = startLogin();
        type(login, R.id.login_et_account, ACCOUNT);
        type(login, R.id.login_et_password, password);
        ((CheckBox) login.findViewById(R.id.checkbox_remember)).setChecked(remember);
        ((CheckBox) login.findViewById(R.id.checkbox_agreement)).setChecked(agreed);
        click(login.findViewById(R.id.login_button));
        return login;
    }

    private void assertLoggedIn(LoginActivity login) throws InterruptedException {
        waitFor(login::isFinishing);
        assertEquals(WorkActivity.class.getName(), started(login));
        assertTrue(prefs().getBoolean("isLogin", false));
        // The driver's employToken must be one the server issued for ACCOUNT.
        assertEquals(ACCOUNT, server.tokens.get(DriverApp.getInstance().getDriverInfo().employToken));
        assertEquals("张师傅", DriverApp.getInstance().getDriverInfo().name);
    }

    @Test
    public void rightPasswordLogsInAndRemembersOnlyWhenTicked() throws InterruptedException {
        // Remembering is checked by opening a fresh login screen: a ticked box leaves the account
        // filled, and an unticked one clears it.
        assertLoggedIn(login("123456", true, true));
        assertEquals(ACCOUNT, text(startLogin().findViewById(R.id.login_et_account)));
        assertLoggedIn(login("123456", false, true));
        assertEquals("", text(startLogin().findViewById(R.id.login_et_account)));
    }

    @Test
    public void refusedLoginsShowTheirMessage() throws InterruptedException {
        int tokens = server.tokens.size();
        LoginActivity login = login("123456", false, false);
        // Without agreement the screen stops before any request, so no progress dialog ever
        // appears.
        assertEquals(string(R.string.tongyixieyi), toast());
        assertEquals(null, ShadowDialog.getLatestDialog());

        login("wrong", false, true);
        // A wrong password comes back as the server's message. The progress dialog is dismissed,
        // the login flag stays false and no token is issued.
        waitFor(() -> "账号或密码错误".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(prefs().getBoolean("isLogin", false));
        assertEquals(tokens, server.tokens.size());
    }

    @Test
    public void doubleFactorLoginUsesTheSentCode() throws InterruptedException {
        // Turns on two-factor mode, so login first has the server send a code and opens the dialog
        // tagged "code".
        prefs().edit().putBoolean("doubleFactor", true).commit();
        LoginActivity login = login("123456", false, true);
        DialogFragment dialog = (DialogFragment) login.getFragmentManager().findFragmentByTag("code");
        waitFor(() -> string(R.string.code_sent).equals(toast()));
        // An empty code is caught on the device, with no request.
        click(dialog.getDialog().findViewById(R.id.code_ok));
        assertEquals(string(R.string.code_empty), toast());
        ((EditText) dialog.getDialog().findViewById(R.id.code_text)).setText("x");
        click(dialog.getDialog().findViewById(R.id.code_ok));
        // A wrong code is refused by the server.
        waitFor(() -> "验证码错误".equals(toast()));

        // A fresh login requests a new code, and the one the server recorded for the account
        // completes the login.
        click(login.findViewById(R.id.login_button));
        dialog = (DialogFragment) login.getFragmentManager().findFragmentByTag("code");
        waitFor(() -> string(R.string.code_sent).equals(toast()));
        ((EditText) dialog.getDialog().findViewById(R.id.code_text)).setText(server.codes.get(ACCOUNT));
        click(dialog.getDialog().findViewById(R.id.code_ok));
        assertLoggedIn(login);
    }
}
