/*
 * Robolectric tests of how the app handles push messages and system broadcasts. Each test feeds a
 * message bundle or a broadcast into the running application, then checks the outcome through
 * Robolectric shadows. Message tests go through tapIntentOfPostedNotification: it builds the
 * messaging service, hands it a RemoteMessage, and returns the intent inside the posted
 * notification's content PendingIntent. Broadcast tests send an intent and idle the main looper so
 * queued receivers run before the asserts. The watcher tests share the receiver held by
 * ABTApplication, so setUp must empty it first.
 */
package com.braririx.weatherforcast.livelocation.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;

import com.braririx.weatherforcast.livelocation.weather.Activities.LoaderActivity;
import com.braririx.weatherforcast.livelocation.weather.Internet.InternetChangeReceiver;
import com.braririx.weatherforcast.livelocation.weather.services.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessagingAndReceiversTest {
    Application app;

    @Before
    public void setUp() throws Exception {
        // Clears statics that an earlier test left behind, such as the receiver's watcher list,
        // which would otherwise add old watchers to these asserts.
        TestSupport.setUp();
        app = RuntimeEnvironment.getApplication();
    }

    private Intent tapIntentOfPostedNotification(Bundle message) {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The bundle becomes the received message, so the keys each test puts in are all the
        // service gets to read.
        service.onMessageReceived(new RemoteMessage(message));
        // Looks up the notification posted with id 0. If the service posted nothing or used
        // another id this gives null, and the next line throws.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        // The saved intent is the one wrapped in the PendingIntent, that is, what Android would
        // start when the user taps the notification.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void dataMessageOpensTheLoaderWithTitleBodyAndData() {
        Bundle message = new Bundle();
        message.putString("title", "Heat wave");
        message.putString("body", "Drink water");
        message.putString("data", "https://example.com/heat");
        Intent tap = tapIntentOfPostedNotification(message);
        assertEquals(LoaderActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("Heat wave", tap.getStringExtra("title"));
        assertEquals("Drink water", tap.getStringExtra("body"));
        assertEquals("https://example.com/heat", tap.getStringExtra("data"));
    }

    @Test
    public void dataMessageWithMissingKeysStillNotifies() {
        Bundle message = new Bundle();
        // Only body is given. The test requires a notification anyway, still aimed at
        // LoaderActivity, with the absent data extra read back as null.
        message.putString("body", "Drink water");
        Intent tap = tapIntentOfPostedNotification(message);
        assertEquals(LoaderActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("Drink water", tap.getStringExtra("body"));
        assertNull(tap.getStringExtra("data"));
    }

    @Test
    public void notificationMessageViewsItsBody() {
        Bundle message = new Bundle();
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "Read more");
        message.putString("gcm.n.body", "https://example.com/news");
        // Here the test expects the tap to view the body as a URI, not to open LoaderActivity as
        // the data messages above do.
        Intent tap = tapIntentOfPostedNotification(message);
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals("https://example.com/news", tap.getDataString());
    }

    @Test
    public void bootStartsTheMessagingService() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Robolectric holds broadcasts on the paused main looper; idling it delivers this one
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedService pops the earliest recorded service start, so nothing else may be
        // started first.
        assertEquals(MyFirebaseMessagingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void connectivityChangeReachesEveryWatcherInOrder() {
        List<String> told = new ArrayList<>();
        // Each lambda is a watcher callback that receives the connected flag. Both go to the
        // shared receiver that setUp emptied.
        ABTApplication.getInternetChangeReceiver().addInternetWatcher(connected -> told.add("first " + connected));
        ABTApplication.getInternetChangeReceiver().addInternetWatcher(connected -> told.add("second " + connected));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // The list order shows that watchers are told in the order they were added. The expected
        // true relies on Robolectric's default network reporting connected.
        assertEquals(List.of("first true", "second true"), told);
    }

    @Test
    public void destroyedScreensAreToldNoMore() throws Exception {
        // Reads the receiver's private list by reflection. The same list object is kept, so later
        // asserts see its current contents unless the receiver swaps the list.
        List<?> watchers = (List<?>) TestSupport.field(InternetChangeReceiver.class, "watcherList").get(ABTApplication.getInternetChangeReceiver());
        ActivityController<LoaderActivity> loader = Robolectric.buildActivity(LoaderActivity.class).setup();
        ActivityController<LoadingSign> loadingSign = Robolectric.buildActivity(LoadingSign.class).setup();
        // setup() runs create, start and resume, and by then both screens must have added
        // themselves as watchers.
        assertTrue(watchers.contains(loader.get()) && watchers.contains(loadingSign.get()));
        loader.destroy();
        loadingSign.destroy();
        // An empty list shows that each screen removed itself on destroy and that no other watcher
        // remained, since setUp cleared the list.
        assertEquals(List.of(), watchers);
    }
}
