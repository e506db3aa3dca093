/*
 * Handles one broadcast action. When it arrives and stored DynamicOrder records exist, it starts
 * LocService with a start-location action, unless that service is already running. It then appends
 * a timestamped line to a text file. Any other action is only logged.
 */
package com.taltanix.daijia.driver.huangjinchuxingdaijia.dirty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taltanix.daijia.driver.huangjinchuxingdaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.huangjinchuxingdaijia.service.LocService;

import java.util.List;

import dt.AppLogger;
import dt.AppUtil;
import dt.FileUtil;

public class DirtyReceiver extends BroadcastReceiver{

    public static final String GRAY_ACTION = "com.taltanix.daijia.driver.huangjinchuxingdaijia.GRAY_ACTTION";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        AppLogger.log("DirtyReceiver","收到了广播");
        // The constant is the receiver of equals, so an intent with a null action falls through
        // instead of throwing.
        if (GRAY_ACTION.equals(action)) {
            AppLogger.log("DirtyReceiver","灰色保活手段唤醒广播的action");
            List<DynamicOrder> dynamicOrders = DynamicOrder.findAll();
            // An empty order list means nothing is tracked, so the service is left as it is.
            if (dynamicOrders.size() != 0) {
                //判断开启定位服务
                AppLogger.log("DirtyReceiver","重新开启Service");
                // The class is named as a string, so renaming or moving LocService makes this
                // check miss it.
                if (!AppUtil.isServiceRunning(context, "com.taltanix.daijia.driver.huangjinchuxingdaijia.service.LocService")) {
                    Intent i = new Intent(context, LocService.class);
                    i.setAction("com.taltanix.daijia.driver.huangjinchuxingdaijia.location.ACTION_START_LOCATION");
                    // Pins the intent to this app's package, so only this app's LocService can
                    // receive it.
                    i.setPackage(context.getPackageName());
                    context.startService(i);
                }
                try {
                    // Any exception from the append is caught and dropped, so a failed write
                    // leaves the service start above in place.
                    FileUtil.appendToFile(context, "xiaoka", "xiaoka.txt",
                            AppUtil.DateFormatter.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + "唤醒了定位服务。\n");
                } catch (Exception e) {
                }
            }
        }
    }
}
