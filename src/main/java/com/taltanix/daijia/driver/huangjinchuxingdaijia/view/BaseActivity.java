/*
 * Base activity for the driver app's screens: it wires lifecycle-bound broadcast handling,
 * push-service lifecycle calls and shared dialog helpers. onCreate creates the RxJava subscription
 * container and registers the activity with ActivityTracker. Every onStart builds and registers
 * eight receivers, and onStop unregisters those same instances, so broadcasts are handled only
 * while the activity is started. The receivers show dialogs or toasts, log the driver out, or pass
 * net-state and notice events on to WorkActivity when this instance is one. Subclasses also get a
 * loading dialog, a translucent status bar setup and a GPS and Wi-Fi settings check.
 */
package com.taltanix.daijia.driver.huangjinchuxingdaijia.view;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.taltanix.daijia.driver.huangjinchuxingdaijia.ActivityTracker;
import com.taltanix.daijia.driver.huangjinchuxingdaijia.AppConfig;
import com.taltanix.daijia.driver.huangjinchuxingdaijia.DriverApp;
import com.taltanix.daijia.driver.huangjinchuxingdaijia.R;
import com.taltanix.daijia.driver.huangjinchuxingdaijia.widget.LoadingDialog;

import dt.AppUtil;
import dt.ToastUtil;
import utils.LocationUtil;
import dt.StringUtils;

import java.util.Locale;

import rx.subscriptions.CompositeSubscription;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Broadcast senders must use these exact action strings, because each receiver's IntentFilter
     * matches only its own action.
     */
    public final static String ACTION_RECONNECTED_GETUI = "com.taltanix.daijia.driver.huangjinchuxingdaijia.view.RECONNECTED_GETUI";
    public final static String ACTION_RECONNECTED_NET = "com.taltanix.daijia.driver.huangjinchuxingdaijia.view.RECONNECTED_NET";
    public final static String ACTION_NEW_NOTICE = "com.taltanix.daijia.driver.huangjinchuxingdaijia.view.NEW_NOTICE";
    public final static String ACTION_FORCE_OFFLINE = "com.taltanix.daijia.driver.huangjinchuxingdaijia.view.FORCE_OFFLINE";
    public final static String ACTION_HAVE_ORDER_PAY = "com.taltanix.daijia.driver.huangjinchuxingdaijia.view.HAVE_ORDER_PAY";
    public final static String ACTION_LOSE_WORKCAR = "com.taltanix.daijia.driver.huangjinchuxingdaijia.view.LOSE_WORKCAR";
    public final static String ACTION_GET_WORKCAR = "com.taltanix.daijia.driver.huangjinchuxingdaijia.view.GET_WORKCAR";
    public final static String ACTION_LOC_FAILED = "com.taltanix.daijia.driver.huangjinchuxingdaijia.view.LOC_FAILED";
    protected GetuiReconnectReceiver getuiReceiver;
    protected NetReconnectReceiver netReceiver;
    protected TokenOutDateReceiver tokenOutDateReceiver;
    protected NewNoticeReceiver newNoticeReceiver;
    protected ForceOfflineReceiver forceOfflineReceiver;
    protected LoseWorkCarReceiver loseWorkCarReceiver;
    protected GetWorkCarReceiver getWorkCarReceiver;
    protected LocFailedReceiver locFailedReceiver;
    protected LoadingDialog loadingDialog;
    /**
     * Keeps repeated disconnect broadcasts from stacking several no-network dialogs; only the
     * dialog's OK button sets it back to false.
     */
    private boolean alertNetShowing = false;
    /**
     * Set false in onStop rather than onPause, so it stays true while the activity is paused but
     * still started.
     */
    protected boolean resumed = false;

    // cleared when the activity is destroyed
    protected CompositeSubscription subscriptions;

    // value of Context.RECEIVER_NOT_EXPORTED, available from API 33
    private static final int FLAG_RECEIVER_NOT_EXPORTED = 0x4;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created right after super.onCreate, so subclasses that call super first can add
        // subscriptions in their own onCreate.
        subscriptions = new CompositeSubscription();
        // Tracked activities are the ones closed by finishAll when the login token expires.
        ActivityTracker.getInstance().addActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each start creates fresh receiver objects and overwrites the fields; onStop unregisters
        // whatever the fields hold at that point.
        getuiReceiver = new GetuiReconnectReceiver();
        registerAppReceiver(getuiReceiver, new IntentFilter(ACTION_RECONNECTED_GETUI));
        netReceiver = new NetReconnectReceiver();
        registerAppReceiver(netReceiver, new IntentFilter(ACTION_RECONNECTED_NET));
        tokenOutDateReceiver = new TokenOutDateReceiver();
        // This action is a literal in the location package's namespace rather than one of the
        // constants above, so its sender must match this string.
        registerAppReceiver(tokenOutDateReceiver, new IntentFilter("com.taltanix.daijia.driver.huangjinchuxingdaijia.location.TOKEN_OUT_DATE"));
        newNoticeReceiver = new NewNoticeReceiver();
        registerAppReceiver(newNoticeReceiver, new IntentFilter(ACTION_NEW_NOTICE));
        forceOfflineReceiver = new ForceOfflineReceiver();
        registerAppReceiver(forceOfflineReceiver, new IntentFilter(ACTION_FORCE_OFFLINE));
        loseWorkCarReceiver = new LoseWorkCarReceiver();
        registerAppReceiver(loseWorkCarReceiver, new IntentFilter(ACTION_LOSE_WORKCAR));
        getWorkCarReceiver = new GetWorkCarReceiver();
        registerAppReceiver(getWorkCarReceiver, new IntentFilter(ACTION_GET_WORKCAR));
        locFailedReceiver = new LocFailedReceiver();
        registerAppReceiver(locFailedReceiver, new IntentFilter(ACTION_LOC_FAILED));
    }

    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // From API 33 the not-exported flag is passed, so these receivers ignore broadcasts from
        // other apps; older versions use the two-argument overload, which has no such flag.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, FLAG_RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // JPush expects onResume and onPause calls paired with the activity lifecycle.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        // The toast shows only when AppUtil reports the whole app in the background, not on each
        // pause.
        if (AppUtil.isAppInBackground(this)) {
            Toast.makeText(this, String.format(Locale.CHINESE, "已离开%s，注意信息安全", getString(R.string.app_name)), Toast.LENGTH_LONG).show();
        }
    }


    @Override
    protected void onStop() {
        resumed = false;
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this list must match the registrations made in onStart.
        unregisterReceiver(getuiReceiver);
        unregisterReceiver(netReceiver);
        unregisterReceiver(tokenOutDateReceiver);
        unregisterReceiver(newNoticeReceiver);
        unregisterReceiver(forceOfflineReceiver);
        unregisterReceiver(loseWorkCarReceiver);
        unregisterReceiver(getWorkCarReceiver);
        unregisterReceiver(locFailedReceiver);
        super.onStop();
        // Dismissing here means a loading dialog never outlives the stopped screen.
        dismissLoading();
    }

    public void showLoading(boolean cancelable) {
        // Each call replaces the field, so dismissLoading acts only on the most recently shown
        // dialog.
        loadingDialog = LoadingDialog.showDialog(this, StringUtils.getString(BaseActivity.this, R.string.wait), false, cancelable, null);
    }

    public void dismissLoading() {
        // The null check covers screens that never called showLoading.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void setTranslucentStatusBar() {
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Call after setContentView: the first child of the content frame is the inflated
            // layout, and setting fitsSystemWindows on it pads it below the now translucent status
            // bar. Before that there is no child, and the view is skipped.
            ViewGroup content = findViewById(android.R.id.content);
            View view = content.getChildAt(0);
            if (view != null) {
                ViewCompat.setFitsSystemWindows(view, true);
            }
        }
    }

    /**
     * Returns false only when GPS is switched off; missing GPS hardware or disabled Wi-Fi shows a
     * toast but still returns true.
     */
    protected boolean checkLocationSettings() {
        boolean isOk = true;
        if (!LocationUtil.hasGps(this)) {
            ToastUtil.showToast(this, this.getResources().getString(R.string.no_gps), Toast.LENGTH_LONG);
        }
        // 判断wifi是否开启
        if (!LocationUtil.isWifiEnabled(this)) {
            ToastUtil.showToast(this, this.getResources().getString(R.string.closed_wifi), Toast.LENGTH_LONG);
        }
        if (!LocationUtil.isGpsEnabled(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.hint));
            builder.setMessage(getResources().getString(R.string.please_open_gps));
            // When tapped, GPS is checked again: if it is still off, the user is sent to location
            // settings, and otherwise the dialog simply closes.
            builder.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 转到手机设置界面，用户设置GPS
                    if (!LocationUtil.isGpsEnabled(BaseActivity.this)) {
                        try {
                            // On ZTE devices, and whenever starting the settings screen throws, a
                            // message is shown instead of opening settings.
                            if ("ZTE".equalsIgnoreCase(android.os.Build.MANUFACTURER)) {
                                ToastUtil
                                        .showMessage(BaseActivity.this, getResources().getString(R.string.please_open_gps));
                            } else {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            ToastUtil.showMessage(BaseActivity.this, getResources().getString(R.string.please_open_gps));
                        }
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            builder.show();
            // The dialog does not block, so callers get false right away and must check again
            // later.
            isOk = false;
        }
        return isOk;
    }

    class GetuiReconnectReceiver extends BroadcastReceiver {
        @Override

        public void onReceive(Context context, Intent intent) {
            // Shown when the push connection needs a reconnect; only OK restarts the push service,
            // and Cancel just closes the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(StringUtils.getString(BaseActivity.this, R.string.hint));
            builder.setMessage(StringUtils.getString(BaseActivity.this, R.string.yi_chang));
            builder.setPositiveButton(StringUtils.getString(BaseActivity.this, R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppUtil.restartPushService(BaseActivity.this);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(StringUtils.getString(BaseActivity.this, R.string.cancel), null);
            builder.show();
        }
    }

    class NetReconnectReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra defaults to 0, which counts as disconnected; any non-zero value
            // counts as connected.
            int flag = intent.getIntExtra("flag", 0);
            if (!alertNetShowing) {
                // A connected broadcast never shows a dialog and does not close one that is
                // already open.
                if (flag == 0) {
                    alertNetShowing = true;
                    AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
                    builder.setTitle(StringUtils.getString(BaseActivity.this, R.string.hint));
                    builder.setMessage(StringUtils.getString(BaseActivity.this, R.string.no_net));
                    builder.setPositiveButton(StringUtils.getString(BaseActivity.this, R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            alertNetShowing = false;
                        }
                    }).show();
                }
            }
            // WorkActivity is notified of every state change, even when the dialog was skipped
            // because one was already showing.
            if (BaseActivity.this instanceof WorkActivity) {
                WorkActivity activity = (WorkActivity) BaseActivity.this;
                if (flag == 0) {
                    activity.onNetDisconnected();
                } else {
                    activity.onNetConnected();
                }
            }
        }
    }

    class TokenOutDateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // Expiry steps in order: toast, clear the login flag, close all tracked activities,
            // then open the login screen.
            ToastUtil.showMessage(context, BaseActivity.this.getResources().getString(R.string.login_out_date));

            AppConfig config = AppConfig.getInstance();
            SharedPreferences preferences = config.getPreferences();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("isLogin", false);
            // apply writes the preference in the background, and the in-memory value changes at
            // once.
            editor.apply();

            // The login activity is started after this call, so it is not yet among the tracked
            // activities being finished.
            ActivityTracker.getInstance().finishAll();

            Intent intent1 = new Intent();
            intent1.setClass(BaseActivity.this, LoginActivity.class);
            // Started from this activity's context, which still works while its finish is pending.
            startActivity(intent1);
        }
    }

    class NewNoticeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Other screens ignore new notices; only WorkActivity reacts.
            if (BaseActivity.this instanceof WorkActivity) {
                ((WorkActivity) BaseActivity.this).onNewNotice();
            }
        }
    }

    //强制下班
    class ForceOfflineReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The widget is updated before logout runs.
            DriverApp.getInstance().updateWidget();
            DriverApp.getInstance().logout();
        }
    }

    class LoseWorkCarReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // ActivityTracker decides how every open screen responds to losing the work car.
            ActivityTracker.getInstance().onLoseWorkCar();
        }
    }

    class GetWorkCarReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Regaining the work car is handled in ActivityTracker, alongside the loss case.
            ActivityTracker.getInstance().onGetWorkCar();
        }
    }

    class LocFailedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Uses the receiver's context, so it needs no reference to the activity.
            ToastUtil.showMessage(context, context.getString(R.string.lc_failed));
        }
    }

    /**
     * Public, void and taking a single View, so layouts can bind it through android:onClick; the
     * view argument is not used.
     */
    public void backAction(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // subscriptions is created in onCreate, so it is never null here.
        subscriptions.clear();
    }
}
