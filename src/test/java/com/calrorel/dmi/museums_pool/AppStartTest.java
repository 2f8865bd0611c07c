package com.calrorel.dmi.museums_pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.calrorel.dmi.museums_pool.common.manager.SimpleFragmentManager;
import com.calrorel.dmi.museums_pool.ui.home.activity.FirebaseUiActivity;
import com.calrorel.dmi.museums_pool.ui.home.activity.MainActivity;
import com.calrorel.dmi.museums_pool.ui.home.fragment.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() throws Exception {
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
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        Fragment visible = SimpleFragmentManager.getVisibleFragment(activity);
        assertTrue(visible instanceof HomeFragment);
        assertTrue(AppController.getInstance().isMainActivityRunning());
    }
}
