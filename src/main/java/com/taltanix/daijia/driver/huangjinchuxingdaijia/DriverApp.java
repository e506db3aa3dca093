/*
 * The Application class, which stores itself as a static instance and ties session state together.
 * It rebuilds the driver's name and token from preferences and asks this app's widgets to refresh.
 * On logout it clears the login flag, stops location uploads, closes every tracked activity and
 * opens the login screen.
 */
package com.taltanix.daijia.driver.huangjinchuxingdaijia;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;

import com.taltanix.daijia.driver.huangjinchuxingdaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.huangjinchuxingdaijia.service.LocService;
import com.taltanix.daijia.driver.huangjinchuxingdaijia.view.LoginActivity;

public class DriverApp extends Application {
    private static DriverApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this assignment runs.
        instance = this;
    }

    public static DriverApp getInstance() {
        return instance;
    }

    public DriverInfo getDriverInfo() {
        SharedPreferences preferences = AppConfig.getInstance().getPreferences();
        DriverInfo info = new DriverInfo();
        // Missing keys read as empty strings, so a logged-out driver yields an empty name and
        // token.
        info.name = preferences.getString("name", "");
        info.employToken = preferences.getString("employToken", "");
        return info;
    }

    public void updateWidget() {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // Limits the update broadcast to this package's own receivers.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    public void logout() {
        AppConfig.getInstance().getPreferences().edit().putBoolean("isLogin", false).apply();
        stopService(new Intent(this, LocService.class));
        ActivityTracker.getInstance().finishAll();
        Intent intent = new Intent(this, LoginActivity.class);
        // Required because the start comes from the application context, not from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
