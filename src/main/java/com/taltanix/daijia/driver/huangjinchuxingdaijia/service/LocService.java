/*
 * Service that, once started with ACTION_START_LOCATION, runs a high-accuracy, GPS-enabled
 * location client and receives each fix in onReceiveLocation. A fix without usable coordinates
 * sends a broadcast to BaseActivity. A good fix is posted with the token from DriverApp, and
 * upload errors are only logged. onDestroy stops the client.
 */
package com.taltanix.daijia.driver.huangjinchuxingdaijia.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.taltanix.daijia.driver.huangjinchuxingdaijia.DriverApp;
import com.taltanix.daijia.driver.huangjinchuxingdaijia.rxhttp.HttpResultFunc;
import com.taltanix.daijia.driver.huangjinchuxingdaijia.view.BaseActivity;

import dj.ApiClient;
import dt.AppLogger;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Locates every SCAN_SPAN ms while started and uploads each fix for the logged-in driver.
 */
public class LocService extends Service implements BDLocationListener {
    public static final String ACTION_START_LOCATION = "com.taltanix.daijia.driver.huangjinchuxingdaijia.location.ACTION_START_LOCATION";
    /**
     * Asks the client for a fix every 30 000 ms, that is every 30 seconds.
     */
    private static final int SCAN_SPAN = 30000;
    private LocationClient locationClient;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The null check means repeated start commands keep the existing client. A null intent or
        // any other action creates no client.
        if (intent != null && ACTION_START_LOCATION.equals(intent.getAction()) && locationClient == null) {
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            option.setScanSpan(SCAN_SPAN);
            option.setOpenGps(true);
            locationClient = new LocationClient(this);
            locationClient.setLocOption(option);
            locationClient.registerLocationListener(this);
            locationClient.start();
        }
        // START_STICKY asks the system to recreate the service after it is killed; such restarts
        // deliver a null intent.
        return START_STICKY;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // A coordinate equal to Double.MIN_VALUE or to exactly 0 counts as no fix; the failure
        // broadcast is limited to this package.
        if (location.getLatitude() == Double.MIN_VALUE || location.getLongitude() == Double.MIN_VALUE
                || location.getLatitude() == 0 || location.getLongitude() == 0) {
            Intent intent = new Intent(BaseActivity.ACTION_LOC_FAILED);
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
            return;
        }
        // Each good fix starts its own upload on an IO thread. The success action is empty and the
        // subscription is not kept.
        ApiClient.getInstance().service
                .uploadLocation(DriverApp.getInstance().getDriverInfo().employToken, location.getLatitude(), location.getLongitude())
                .map(new HttpResultFunc(this))
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        AppLogger.log("LocService", "upload failed: " + e.getMessage());
                    }
                });
    }

    @Override
    public void onDestroy() {
        if (locationClient != null) {
            // Null when the service never received the start action.
            locationClient.stop();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
