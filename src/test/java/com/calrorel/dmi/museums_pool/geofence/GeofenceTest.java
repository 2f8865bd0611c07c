/*
 * Runs the geofencing flow end to end under Robolectric with simulated GPS fixes. The main test
 * grants fine location, places the device, opens the main screen and posts an item event, then
 * builds the GeofencingService that this starts. It waits until the service has stored that its
 * geofences were added, then moves the device into an item's area. With the activity in front,
 * entry arrives as an ItemTriggerDataEvent caught by onItemTrigger; once the activity is stopped,
 * it arrives as a started ItemNotificationSenderService whose notification is checked. Two smaller
 * tests cover a start without permission and the mapping of geofencing errors to messages.
 */
package com.calrorel.dmi.museums_pool.geofence;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.calrorel.dmi.museums_pool.TestApp;
import com.calrorel.dmi.museums_pool.common.service.ItemNotificationSenderService;
import com.calrorel.dmi.museums_pool.geofence.service.GeofencingService;
import com.calrorel.dmi.museums_pool.ui.home.activity.MainActivity;
import com.calrorel.dmi.museums_pool.ui.item.model.ItemTriggerDataEvent;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.GeofenceStatusCodes;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class GeofenceTest {

    /**
     * Filled by onItemTrigger on whatever thread posts the event (EventBus's default mode) and
     * read by waitFor conditions on the test thread, so a copy-on-write list is used.
     */
    private final List<String> triggered = new CopyOnWriteArrayList<>();
    private Application app;
    private LocationManager locationManager;

    @Subscribe
    public void onItemTrigger(ItemTriggerDataEvent event) {
        triggered.add(event.getItemCode());
    }

    /**
     * The order matters: resetAppController replaces EventBus's default instance, so registering
     * before it would put this test on a bus that is then thrown away.
     */
    @Before
    public void setUp() throws Exception {
        TestApp.resetAppController();
        TestApp.startBackend();
        app = RuntimeEnvironment.getApplication();
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each call feeds one GPS fix to the shadow LocationManager, stamped with the current time.
     */
    private void moveDeviceTo(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(location);
    }

    @Test
    public void enteringAnItemAreaBringsUpTheItemInFrontAndNotifiesInTheBackground() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The device starts at the point it is later moved back to, so each later move to the
        // item's point is a fresh entry into its area.
        moveDeviceTo(14.0800, 100.6000);
        ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class).setup();
        // An item brought up by code (a QR code) checks in to its museum and shows the item.
        EventBus.getDefault().post(new ItemTriggerDataEvent("0001000004", "-1"));
        // A one-element array lets the waitFor lambda hand the started intent back, since a lambda
        // cannot assign a local variable.
        Intent[] started = new Intent[1];
        TestApp.waitFor(() -> (started[0] = shadowOf(app).getNextStartedService()) != null);
        assertEquals(GeofencingService.class.getName(), started[0].getComponent().getClassName());
        ServiceController<GeofencingService> service = Robolectric.buildService(GeofencingService.class, started[0])
                .create().startCommand(0, 1);
        // The item event posted above reaches onItemTrigger as well, adding "0001000004"; clearing
        // it leaves only geofence triggers to count below.
        triggered.clear();
        // The service keeps whether its geofences were added; the museum has four items.
        TestApp.waitFor(() -> PreferenceManager.getDefaultSharedPreferences(app)
                .getBoolean("com.google.android.gms.location.Geofence.GEOFENCES_ADDED_KEY", false));

        // 11 m from the Bronze Drum, 25 m from the Celadon Jar: only the drum's 20 m area.
        moveDeviceTo(14.0789, 100.6020);
        TestApp.waitFor(() -> triggered.contains("0001000001"));
        // Exactly one trigger means only the drum's area was entered, and that entry was reported
        // once.
        assertEquals(1, triggered.size());

        // Pausing and stopping sends the app to the background, so the next entry should start the
        // notification service instead of posting an event.
        activity.pause().stop();
        // Leaving and coming back produces a new entry transition.
        moveDeviceTo(14.0800, 100.6000);
        moveDeviceTo(14.0789, 100.6020);
        Intent[] notification = new Intent[1];
        TestApp.waitFor(() -> (notification[0] = shadowOf(app).getNextStartedService()) != null);
        assertEquals("0001000001", notification[0].getStringExtra("item_code"));
        Robolectric.buildService(ItemNotificationSenderService.class, notification[0]).create().startCommand(0, 2);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        TestApp.waitFor(() -> shadowOf(notifications).getNotification(26) != null);
        Notification posted = shadowOf(notifications).getNotification(26);
        assertEquals("Bronze Drum", posted.extras.getString(Notification.EXTRA_TEXT));
        // Still one: the background entry posted no ItemTriggerDataEvent.
        assertEquals(1, triggered.size());

        // Stopped, the service removes its geofences: no more transitions are sent.
        service.destroy();
        // The broadcast count taken before the moves must be the same after them and an idle of
        // the main looper.
        int sent = shadowOf(app).getBroadcastIntents().size();
        moveDeviceTo(14.0800, 100.6000);
        moveDeviceTo(14.0789, 100.6020);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sent, shadowOf(app).getBroadcastIntents().size());
    }

    @Test
    public void aServiceStartedWithoutLocationPermissionStopsCleanly() {
        // No permission is granted here, and the test has no assertion: it passes as long as
        // create, start and destroy throw nothing.
        Robolectric.buildService(GeofencingService.class).create().startCommand(0, 1).destroy();
    }

    @Test
    public void errorMessagesNameTheGeofencingStatus() {
        // Three geofencing status codes have their own message; any other status, a
        // non-ApiException and even null all fall back to the same unknown-error text.
        assertEquals("Item areas are not available: location is turned off.", GeofenceErrorMessages.getErrorString(app,
                new ApiException(new Status(GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE))));
        assertEquals("Too many item areas for this app.", GeofenceErrorMessages.getErrorString(app,
                new ApiException(new Status(GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES))));
        assertEquals("Too many item area requests for this app.", GeofenceErrorMessages.getErrorString(app,
                new ApiException(new Status(GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS))));
        String unknown = "Unknown error with the item areas.";
        assertEquals(unknown, GeofenceErrorMessages.getErrorString(app, new ApiException(new Status(GeofenceStatusCodes.ERROR))));
        assertEquals(unknown, GeofenceErrorMessages.getErrorString(app, new IllegalStateException()));
        assertEquals(unknown, GeofenceErrorMessages.getErrorString(app, (Exception) null));
    }
}
