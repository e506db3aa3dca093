// Stand-in for the Baidu location SDK (not served by any registry): a device location stand-in.
// start() delivers, FIX_DELAY ms later on the main looper, Android's last known fix (gps, else network); with
// none, a BDLocation whose coordinates are Double.MIN_VALUE. A scan span > 0 repeats it until stop().
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    /**
     * Like a real fix, an answer takes a while, so a caller that locates again on no fix does
     * not spin the main looper.
     */
    private static final int FIX_DELAY = 1000;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            BDLocation fix = lastKnown();
            // Any positive span repeats here, while the Baidu SDK treats a span under 1000 ms as a
            // single fix.
            if (option.scanSpan > 0) {
                handler.postDelayed(this, option.scanSpan);
            }
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(fix);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        handler.removeCallbacks(locate);
        handler.postDelayed(locate, FIX_DELAY);
    }

    public void stop() {
        handler.removeCallbacks(locate);
    }

    private BDLocation lastKnown() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (location != null) {
                return new BDLocation(location.getLatitude(), location.getLongitude());
            }
        } catch (SecurityException e) {
            // no location permission: no fix
        }
        return new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE);
    }
}
