/*
 * Opens the app's private "config" preferences and reads the server base URL from it, falling back
 * to the default.
 */
package com.taltanix.daijia.driver.huangjinchuxingdaijia;

import android.content.Context;
import android.content.SharedPreferences;

public class AppConfig {
    /**
     * The server the app talks to unless the "baseUrl" preference names another.
     */
    public static final String DEFAULT_BASE_URL = "http://203.0.113.10:8080/driver/api/rest/v4/";
    private static final AppConfig instance = new AppConfig();

    public static AppConfig getInstance() {
        return instance;
    }

    public SharedPreferences getPreferences() {
        // Reaches the file through DriverApp's static instance, so it only works after
        // DriverApp.onCreate has set that instance.
        return DriverApp.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public String getBaseUrl() {
        return getPreferences().getString("baseUrl", DEFAULT_BASE_URL);
    }
}
