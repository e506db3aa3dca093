/*
 * Keeps one shared list of open activities, oldest first. The app uses it to close every screen at
 * once or to show a message on the newest live one. addActivity prunes the list before appending,
 * finishAll empties it, and both work-car callbacks go through tellDriver.
 */
package com.taltanix.daijia.driver.huangjinchuxingdaijia;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import dt.ToastUtil;

/**
 * Keeps the screens that are open, newest last.
 */
public class ActivityTracker {
    private static final ActivityTracker instance = new ActivityTracker();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityTracker getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        // Apart from finishAll, this pruning is the only removal, so destroyed entries stay in the
        // list until the next add.
        activities.removeIf(Activity::isDestroyed);
        activities.add(activity);
    }

    public void finishAll() {
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }

    public void onLoseWorkCar() {
        tellDriver(R.string.lose_workcar);
    }

    public void onGetWorkCar() {
        tellDriver(R.string.get_workcar);
    }

    private void tellDriver(int message) {
        // Scans from the newest entry down and toasts on the first activity neither finishing nor
        // destroyed; if none qualifies, nothing is shown.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                ToastUtil.showMessage(activity, activity.getString(message));
                return;
            }
        }
    }
}
