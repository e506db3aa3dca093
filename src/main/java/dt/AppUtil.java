/*
 * Static helpers over ActivityManager and the push SDK, plus date formatting.
 */
package dt;

import android.app.ActivityManager;
import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import cn.jpush.android.api.JPushInterface;

public class AppUtil {

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matching is on the full class name, as getName returns it; Integer.MAX_VALUE puts no
        // limit on the list.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when no process of this app is in the foreground.
     */
    public static boolean isAppInBackground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        // A null list counts as background.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only a process named exactly like the package counts, so differently named
                // processes of the app are ignored.
                if (process.processName.equals(context.getPackageName())
                        && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return false;
                }
            }
        }
        return true;
    }

    public static void restartPushService(Context context) {
        // Stopping and then resuming restarts push delivery.
        JPushInterface.stopPush(context);
        JPushInterface.resumePush(context);
    }

    public static class DateFormatter {
        public static String format(long time, String pattern) {
            // A new SimpleDateFormat per call, because instances are not thread-safe; Locale.CHINA
            // fixes month and day names.
            return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
        }
    }
}
