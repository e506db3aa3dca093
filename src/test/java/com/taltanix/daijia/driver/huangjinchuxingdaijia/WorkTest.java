/*
 * Tests the work screen and BaseActivity's handling of app broadcasts: settings checks on start,
 * the no-network banner, notices, the password change against the server, push reconnect, the
 * work-car and location messages, token expiry, forced offline and the loading dialog. Each
 * broadcast goes through AppTest's helper, which idles the looper, so receivers have acted before
 * the assertions run. Login state and server data come from AppTest.
 */
package com.taltanix.daijia.driver.huangjinchuxingdaijia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.taltanix.daijia.driver.huangjinchuxingdaijia.mvp.changePsw.ChangePswActivity;
import com.taltanix.daijia.driver.huangjinchuxingdaijia.service.LocService;
import com.taltanix.daijia.driver.huangjinchuxingdaijia.view.BaseActivity;
import com.taltanix.daijia.driver.huangjinchuxingdaijia.view.LoginActivity;
import com.taltanix.daijia.driver.huangjinchuxingdaijia.view.WorkActivity;

import cn.jpush.android.api.JPushInterface;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class WorkTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds the network-change broadcast. As the banner checks below show, flag 1 means connected
     * and 0 means disconnected.
     */
    private static Intent net(int flag) {
        return new Intent(BaseActivity.ACTION_RECONNECTED_NET).putExtra("flag", flag);
    }

    @Test
    public void workScreenChecksSettingsAndShowsNetAndNotice() {
        // GPS and Wi-Fi are switched off before the screen opens, so its start-up checks fire.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        WorkActivity work = Robolectric.buildActivity(WorkActivity.class).setup().get();
        // Wi-Fi off gives a toast. The GPS dialog's negative button opens the location source
        // settings.
        assertTrue(ShadowToast.showedToast(string(R.string.closed_wifi)));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(work).getNextStartedActivity().getAction());

        // Two disconnects in a row add exactly one dialog, so repeats don't stack. The banner
        // stays until a connect hides it.
        int dialogs = ShadowDialog.getShownDialogs().size();
        broadcast(net(1));
        assertEquals(View.GONE, work.findViewById(R.id.work_no_net).getVisibility());
        broadcast(net(0));
        broadcast(net(0));
        assertEquals(View.VISIBLE, work.findViewById(R.id.work_no_net).getVisibility());
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        broadcast(net(1));
        assertEquals(View.GONE, work.findViewById(R.id.work_no_net).getVisibility());

        // A new-notice broadcast reveals the notice marker.
        broadcast(new Intent(BaseActivity.ACTION_NEW_NOTICE));
        assertEquals(View.VISIBLE, work.findViewById(R.id.work_new_notice).getVisibility());
        click(work.findViewById(R.id.work_change_psw));
        assertEquals(ChangePswActivity.class.getName(), started(work));
    }

    @Test
    public void changePasswordChecksThenChangesAtServer() throws InterruptedException {
        // The server is expected to hold abc888 as this account's current password.
        loggedInAs("13800000002");
        ChangePswActivity change = Robolectric.buildActivity(ChangePswActivity.class).setup().get();
        int[] fields = {R.id.old_password, R.id.new_password, R.id.confirm_password};
        String[] values = {"abc888", "new999", "other"};
        int[] messages = {R.string.change_old_password, R.string.change_new_password, R.string.change_confirm_password};
        // Each pass taps confirm with the next field still empty, expects that field's message,
        // then fills it in: the old password, the new one, then the confirmation.
        for (int i = 0; i < 3; i++) {
            click(change.findViewById(R.id.change_confirm));
            assertEquals(string(messages[i]), toast());
            type(change, fields[i], values[i]);
        }
        // A mismatch between the new and confirm passwords is caught on the device.
        click(change.findViewById(R.id.change_confirm));
        assertEquals(string(R.string.different_psw), toast());
        type(change, R.id.confirm_password, "new999");
        type(change, R.id.old_password, "wrong");
        click(change.findViewById(R.id.change_confirm));
        // A wrong old password reaches the server, and its refusal is toasted.
        waitFor(() -> "原密码错误".equals(toast()));

        type(change, R.id.old_password, "abc888");
        click(change.findViewById(R.id.change_confirm));
        // Success stores the new password on the server, revokes the token, clears the login flag
        // and opens the login screen.
        waitFor(change::isFinishing);
        assertTrue(ShadowToast.showedToast(string(R.string.change_psw_success)));
        assertEquals("new999", server.passwords.get("13800000002"));
        assertFalse(server.tokens.containsKey("token-13800000002"));
        assertFalse(prefs().getBoolean("isLogin", true));
        assertEquals(LoginActivity.class.getName(), started(change));
    }

    @Test
    public void broadcastsReachTheStartedScreen() {
        loggedInAs("13800000001");
        // Two work screens, the older one paused and stopped, show that broadcasts reach the
        // started screen and that logout finishes both.
        ActivityController<WorkActivity> older = Robolectric.buildActivity(WorkActivity.class).setup();
        WorkActivity work = Robolectric.buildActivity(WorkActivity.class).setup().get();
        older.pause().stop();
        // With push stopped, the reconnect broadcast asks whether to reconnect. The positive
        // button resumes push, which shows in the JPush flag.
        JPushInterface.stopPush(app);
        broadcast(new Intent(BaseActivity.ACTION_RECONNECTED_GETUI));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(JPushInterface.isPushStopped(app));

        // Work-car and location-failure broadcasts each show their own toast.
        broadcast(new Intent(BaseActivity.ACTION_LOSE_WORKCAR));
        assertEquals(string(R.string.lose_workcar), toast());
        broadcast(new Intent(BaseActivity.ACTION_GET_WORKCAR));
        assertEquals(string(R.string.get_workcar), toast());
        broadcast(new Intent(BaseActivity.ACTION_LOC_FAILED));
        assertEquals(string(R.string.lc_failed), toast());

        // Token expiry uses this literal action. It shows a toast, clears the login flag, finishes
        // every work screen and opens login.
        broadcast(new Intent("com.taltanix.daijia.driver.huangjinchuxingdaijia.location.TOKEN_OUT_DATE"));
        assertEquals(string(R.string.login_out_date), toast());
        assertFalse(prefs().getBoolean("isLogin", true));
        assertTrue(work.isFinishing() && older.get().isFinishing());
        assertEquals(LoginActivity.class.getName(), started(work));
    }

    @Test
    public void forceOfflineUpdatesWidgetAndLogsOut() {
        loggedInAs("13800000001");
        WorkActivity work = Robolectric.buildActivity(WorkActivity.class).setup().get();
        broadcast(new Intent(BaseActivity.ACTION_FORCE_OFFLINE));
        // Index 1 expects the widget update to be the first broadcast sent after this test's own.
        Intent widget = shadowOf(app).getBroadcastIntents().get(1);
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, widget.getAction());
        assertEquals(app.getPackageName(), widget.getPackage());
        assertFalse(prefs().getBoolean("isLogin", true));
        // Forced offline also stops LocService.
        assertEquals(LocService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(work.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loadingDialogAndBackgroundWarning() {
        ActivityController<WorkActivity> controller = Robolectric.buildActivity(WorkActivity.class).setup();
        // showLoading shows a dialog and dismissLoading hides it.
        controller.get().showLoading(true);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        controller.get().dismissLoading();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Reports the app's process as cached, meaning it is in the background, so pausing the
        // screen shows the leaving warning with the app name.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        controller.pause();
        assertEquals("已离开" + string(R.string.app_name) + "，注意信息安全", toast());
    }
}
