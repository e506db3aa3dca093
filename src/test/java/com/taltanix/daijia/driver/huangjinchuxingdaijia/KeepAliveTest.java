/*
 * Checks the app's keep-alive parts against Robolectric's shadows: the receiver that wakes the
 * location service, the location service's upload loop, the file observer's listener hand-off, and
 * the lazy fragment's load and cleanup. Each test drives its object directly or by broadcast. It
 * then reads the result from shadow queues, from the server's recorded locations or from the
 * receiver's log file.
 */
package com.taltanix.daijia.driver.huangjinchuxingdaijia;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.FileObserver;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.taltanix.daijia.driver.huangjinchuxingdaijia.dirty.DirtyReceiver;
import com.taltanix.daijia.driver.huangjinchuxingdaijia.fileobserver.FileEventObserver;
import com.taltanix.daijia.driver.huangjinchuxingdaijia.mvp.base.RxLazyFragment;
import com.taltanix.daijia.driver.huangjinchuxingdaijia.service.LocService;
import com.taltanix.daijia.driver.huangjinchuxingdaijia.view.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import rx.Observable;
import rx.Subscription;

public class KeepAliveTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void grayActionStartsLocationOnlyWithStoredOrders() throws IOException {
        // The receiver's log file. It must not exist until a gray broadcast actually wakes the
        // service.
        File log = new File(app.getFilesDir(), "xiaoka/xiaoka.txt");
        // A gray broadcast with no stored orders starts nothing. Neither does an unrelated action
        // after an order is stored, and neither call writes the log.
        broadcast(new Intent(DirtyReceiver.GRAY_ACTION));
        // Stores one order id so the next gray broadcast has a reason to wake the location
        // service.
        prefs().edit().putStringSet("dynamicOrders", Collections.singleton("7")).commit();
        new DirtyReceiver().onReceive(app, new Intent("other"));
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(log.exists());

        broadcast(new Intent(DirtyReceiver.GRAY_ACTION));
        // With orders stored and the service not running, the receiver starts LocService with the
        // start-location action.
        assertEquals(LocService.ACTION_START_LOCATION, shadowOf(app).getNextStartedService().getAction());
        // Makes ActivityManager report LocService as running, so the next gray broadcast must not
        // start it again.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, LocService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        broadcast(new Intent(DirtyReceiver.GRAY_ACTION));
        assertNull(shadowOf(app).getNextStartedService());
        // After the start and the already-running case, the log holds two lines, and the last ends
        // with the wake-up message.
        List<String> lines = Files.readAllLines(log.toPath());
        assertEquals(2, lines.size());
        assertTrue(lines.get(1).endsWith("唤醒了定位服务。"));
    }

    @Test
    public void locServiceUploadsEachFixUntilDestroyed() throws InterruptedException {
        // Uploads need a token that the server maps back to this account.
        loggedInAs("13800000001");
        ServiceController<LocService> service = Robolectric.buildService(LocService.class,
                new Intent(LocService.ACTION_START_LOCATION)).create().startCommand(0, 1);
        // With no last known fix, one second of looper time is enough for the service to broadcast
        // the location-failed action.
        ShadowLooper.idleMainLooper(1, SECONDS);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(BaseActivity.ACTION_LOC_FAILED, sent.get(sent.size() - 1).getAction());

        // Once a network fix exists, the service's periodic work uploads it. The server records it
        // as the account followed by "lat,lng".
        lastKnownFix(LocationManager.NETWORK_PROVIDER);
        ShadowLooper.idleMainLooper(30, SECONDS);
        waitFor(() -> server.locations.contains("13800000001 30.5,114.25"));
        int uploads = server.locations.size();
        // After destroy, 90 more seconds of looper time plus a short sleep for late background
        // requests must add no upload, so the loop stops with the service.
        service.destroy();
        ShadowLooper.idleMainLooper(90, SECONDS);
        Thread.sleep(300);
        assertEquals(uploads, server.locations.size());
    }

    @Test
    public void fileObserverForwardsEventsOnceListened() {
        FileEventObserver observer = new FileEventObserver(app.getFilesDir().getPath());
        List<String> events = new ArrayList<>();
        // An event that arrives before any listener is set is dropped rather than queued. Later
        // events reach the listener in order, as event code plus path.
        observer.onEvent(FileObserver.OPEN, "early");
        observer.setOnFileListener((event, path) -> events.add(event + " " + path));
        observer.onEvent(FileObserver.ACCESS, "a.txt");
        observer.onEvent(FileObserver.OPEN, "b.txt");
        assertEquals(Arrays.asList(FileObserver.ACCESS + " a.txt", FileObserver.OPEN + " b.txt"), events);
    }

    /**
     * Minimal RxLazyFragment on the work screen's layout that records what the base class calls:
     * initData finds a view and adds an open subscription, and lazyLoad sets a flag.
     */
    public static class LazyFragment extends RxLazyFragment {
        View button;
        boolean loaded;
        Subscription subscription;

        @Override
        public int getLayoutId() {
            return R.layout.activity_work;
        }

        @Override
        public void initData(Bundle savedInstanceState) {
            button = findView(R.id.work_change_psw);
            // Observable.never() keeps the subscription open, so only the base class clearing its
            // subscriptions can mark it unsubscribed.
            subscriptions.add(subscription = Observable.never().subscribe());
        }

        @Override
        protected void lazyLoad() {
            loaded = true;
        }
    }

    @Test
    public void lazyFragmentInitsLoadsAndClears() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LazyFragment fragment = new LazyFragment();
        // commitNow brings the fragment up to its view at once, so initData has already found the
        // button.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertNotNull(fragment.button);
        // Becoming visible to the user is what triggers lazyLoad.
        fragment.setUserVisibleHint(true);
        assertTrue(fragment.loaded);
        // Removing the fragment must clear the subscriptions it added.
        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertTrue(fragment.subscription.isUnsubscribed());
    }
}
