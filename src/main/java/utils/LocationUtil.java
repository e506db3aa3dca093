/*
 * Answers device checks for location and Wi-Fi through the system LocationManager and WifiManager.
 */
package utils;

import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiManager;

public class LocationUtil {

    public static boolean hasGps(Context context) {
        // True when the device offers a GPS provider at all, whether or not it is on; isGpsEnabled
        // checks whether it is switched on.
        return locationManager(context).getAllProviders().contains(LocationManager.GPS_PROVIDER);
    }

    public static boolean isWifiEnabled(Context context) {
        // Fetched from the application context; a null manager counts as Wi-Fi off.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi != null && wifi.isWifiEnabled();
    }

    public static boolean isGpsEnabled(Context context) {
        return locationManager(context).isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private static LocationManager locationManager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
}
