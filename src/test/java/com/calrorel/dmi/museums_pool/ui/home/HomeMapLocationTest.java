/*
 * Robolectric tests of MainActivity's map tab and its location handling, run against the backend
 * that TestApp starts. The first test checks that the map gets a marker for each museum and that
 * tapping a marker's info window starts a directions intent. The second checks that a museum
 * request still pending when the activity pauses is made again on resume. The third checks that
 * granting the location permission replaces the fallback location and that the new location
 * survives an AppController reset. setUp runs before each test, so each one starts from a reset
 * AppController and a running backend.
 */
package com.calrorel.dmi.museums_pool.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.calrorel.dmi.museums_pool.AppController;
import com.calrorel.dmi.museums_pool.R;
import com.calrorel.dmi.museums_pool.TestApp;
import com.calrorel.dmi.museums_pool.ui.home.activity.MainActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.net.ServerSocket;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeMapLocationTest {

    /**
     * The Robolectric application, used to grant permissions and to reach shadowed system services
     * such as the location manager.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The reset comes first in every test, so AppController state such as a location set by an
        // earlier test is not seen by the next one.
        TestApp.resetAppController();
        TestApp.startBackend();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void mapTabShowsAMarkerPerMuseumWithOpeningTimeAndPrice() throws Exception {
        // Granted before the activity is built, so the activity starts with location access
        // instead of asking for it as in the third test.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.home_tabs);
        tabs.getTabAt(1).select();

        // A one-element array lets the async callback pass the map out of the lambda, which can
        // only capture effectively final locals.
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) activity.findViewById(R.id.museum_map_view)).getMapAsync(googleMap -> map[0] = googleMap);
        // All four museums of the stand-in lie within the 3000 km that the map asks for.
        TestApp.waitFor(() -> map[0] != null && map[0].getMarkers().size() == 4);

        // get() throws NoSuchElementException when no marker has this title, which fails the test.
        Marker marker = map[0].getMarkers().stream()
                .filter(m -> m.getTitle().equals("Rangsit Museum of Art")).findFirst().get();
        marker.showInfoWindow();
        // The info window only exists after showInfoWindow, and its snippet holds the opening time
        // and the price, each on a tab-indented line.
        TextView snippet = map[0].getShownInfoWindow().findViewById(R.id.info_window_snippet);
        assertTrue(snippet.getText().toString().contains("Opening time:\n\t09:00-16:30"));
        assertTrue(snippet.getText().toString().contains("Price:\n\tFree"));

        // Tapping the info window opens directions in the maps app, from the location to the museum.
        ComponentName maps = new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        // Robolectric resolves no activity for an implicit intent unless one is registered, so the
        // maps activity is added with a filter for VIEW intents with http URIs, matching the
        // directions link.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(maps);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(maps, filter);
        map[0].getShownInfoWindow().performClick();
        // getNextStartedActivity returns null when nothing was started, in which case getData
        // throws and the test fails.
        Intent directions = shadowOf(activity).getNextStartedActivity();
        assertEquals("maps.google.com", directions.getData().getHost());
        // No fix is simulated in this test, so the start address is the fallback location whose
        // latitude the third test reads; the destination must begin with the marker's latitude and
        // a comma.
        assertEquals("14.077887,100.601373", directions.getData().getQueryParameter("saddr"));
        assertTrue(directions.getData().getQueryParameter("daddr").startsWith(marker.getPosition().latitude + ","));
    }

    @Test
    public void museumsAskedForWhenTheAppWasLeftAreAskedForAgainOnReturn() throws Exception {
        // A server slow to answer: the request is still pending when the visitor leaves
        try (ServerSocket slow = new ServerSocket(0)) {
            // ServerSocket(0) binds a free port and never answers, so the museum request stays
            // pending until the socket closes at the end of the try block.
            TestApp.apiAt("http://localhost:" + slow.getLocalPort() + "/");
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            GoogleMap[] map = new GoogleMap[1];
            ((MapView) controller.get().findViewById(R.id.museum_map_view)).getMapAsync(googleMap -> map[0] = googleMap);
            // Only the map being ready is waited for, because the hanging API has produced no
            // markers yet.
            TestApp.waitFor(() -> map[0] != null);
            // The request is pending when the activity pauses, and the working backend is back
            // before resume, so the four markers can only come from a request made again on
            // resume.
            controller.pause();
            TestApp.startBackend();
            controller.resume();
            TestApp.waitFor(() -> map[0].getMarkers().size() == 4);
        }
    }

    @Test
    public void grantingLocationStoresTheDeviceLocation() throws Exception {
        // The fix is simulated before the activity starts, so a device location is already there
        // once the permission is granted.
        Location device = new Location(LocationManager.GPS_PROVIDER);
        device.setLatitude(13.7563);
        device.setLongitude(100.5018);
        device.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(device);

        // Without the permission the app asks for it and keeps its fallback location.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without the permission, setup makes a request; if it made none, this would be null and
        // the next line would throw.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // 14.077887 is the fallback latitude, which stays in place while the request is
        // unanswered.
        assertEquals(14.077887, AppController.getInstance().getLocation().getLatitude(), 1e-9);

        shadowOf(app).grantPermissions(request.requestedPermissions);
        // The result callback is called by hand because Robolectric does not answer a permission
        // request by itself.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The new latitude reaches AppController asynchronously, so it is polled instead of
        // asserted at once.
        TestApp.waitFor(() -> AppController.getInstance().getLocation().getLatitude() == 13.7563);

        // A fresh AppController still returns the granted coordinates, so they must have been
        // stored and not only held by the old instance.
        TestApp.resetAppController();
        Location stored = AppController.getInstance().getLocation();
        assertEquals(13.7563, stored.getLatitude(), 1e-9);
        assertEquals(100.5018, stored.getLongitude(), 1e-9);
    }
}
