/*
 * Runs the launch path under Robolectric against a test backend. The launcher intent resolves to
 * the sign-in activity, which, for a visitor already signed in, starts MainActivity and finishes.
 * MainActivity must then resume showing HomeFragment and report itself running to AppController.
 * The test then opens the QR screen through the floating button and checks that the toolbar's
 * navigation button goes Back on that pushed screen and opens the drawer on Home.
 */
package com.calrorel.dmi.museums_pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.calrorel.dmi.museums_pool.common.manager.SimpleFragmentManager;
import com.calrorel.dmi.museums_pool.ui.home.activity.FirebaseUiActivity;
import com.calrorel.dmi.museums_pool.ui.home.activity.MainActivity;
import com.calrorel.dmi.museums_pool.ui.home.fragment.HomeFragment;
import com.calrorel.dmi.museums_pool.ui.item.fragment.QrDetectorFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts from a fresh controller and a running test backend, both set up by
        // TestApp.
        TestApp.resetAppController();
        TestApp.startBackend();
    }

    @Test
    public void launcherOpensHomeForASignedInVisitorAndMarksMainActivityRunning() {
        AppController.getInstance().signIn("visitor-1");
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(FirebaseUiActivity.class.getName(), intent.getComponent().getClassName());

        // A visitor signed in before goes straight on to the main screen.
        FirebaseUiActivity signIn = Robolectric.buildActivity(FirebaseUiActivity.class, intent).setup().get();
        Intent next = shadowOf(signIn).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(signIn.isFinishing());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Idle the main looper so work posted during setup, such as showing HomeFragment, runs
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        Fragment visible = SimpleFragmentManager.getVisibleFragment(activity);
        assertTrue(visible instanceof HomeFragment);
        assertTrue(AppController.getInstance().isMainActivityRunning());

        // A pushed screen's toolbar button is the back arrow and goes Back; on Home it opens the drawer.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        // The camera feature and the camera permission are granted first, so the fab click can
        // open the QR detector screen.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SimpleFragmentManager.getVisibleFragment(activity) instanceof QrDetectorFragment);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // On a pushed screen the icon is present but is not the drawer toggle's arrow drawable.
        assertTrue(toolbar.getNavigationIcon() != null && !(toolbar.getNavigationIcon() instanceof DrawerArrowDrawable));
        navigationButton(toolbar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SimpleFragmentManager.getVisibleFragment(activity) instanceof HomeFragment);
        // Back on Home the drawer toggle's drawable returns as the icon.
        assertTrue(toolbar.getNavigationIcon() instanceof DrawerArrowDrawable);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        List<Integer> drawerStates = new ArrayList<>();
        // Record drawer states only from here on, so the list holds just the effect of the next
        // click.
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            public void onDrawerStateChanged(int state) { drawerStates.add(state); }
        });
        navigationButton(toolbar).performClick();
        // The closed drawer starts sliding open
        assertEquals(Collections.singletonList(DrawerLayout.STATE_SETTLING), drawerStates);
    }

    /**
     * Returns the first ImageButton child of the toolbar, which is the widget Toolbar uses for its
     * navigation button.
     */
    private static View navigationButton(Toolbar toolbar) {
        for (int i = 0; ; i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
    }
}
