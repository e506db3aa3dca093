// Stand-in for the JPush Android SDK (not served by any registry): no push connection, it keeps
// only whether push is stopped.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static boolean stopped;

    /**
     * Does nothing here, whereas the JPush SDK records usage statistics on it.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }
}
