package com.calrorel.dmi.museums_pool.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.calrorel.dmi.museums_pool.AppController;
import com.calrorel.dmi.museums_pool.TestApp;
import com.calrorel.dmi.museums_pool.ui.home.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceLocationTest {

    @Before
    public void setUp() throws Exception {
        TestApp.resetAppController();
    }

    @Test
    public void startWithPermissionStoresTheDeviceLocation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location device = new Location(LocationManager.GPS_PROVIDER);
        device.setLatitude(13.7563);
        device.setLongitude(100.5018);
        device.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(device);

        Robolectric.buildActivity(MainActivity.class).setup();
        TestApp.waitFor(() -> AppController.getInstance().getLocation().getLatitude() == 13.7563);

        TestApp.resetAppController();
        Location stored = AppController.getInstance().getLocation();
        assertEquals(13.7563, stored.getLatitude(), 1e-9);
        assertEquals(100.5018, stored.getLongitude(), 1e-9);
    }
}
