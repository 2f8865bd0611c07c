package com.calrorel.dmi.museums_pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calrorel.dmi.museums_pool.ui.home.activity.FirebaseUiActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import signin.SignInProvider;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() throws Exception {
        TestApp.resetAppController();
        SignInProvider.give(null);
    }

    @After
    public void tearDown() {
        SignInProvider.give(null);
    }

    @Test
    public void failedSignInOffersToSignInAgainOrCloseTheApp() {
        FirebaseUiActivity activity = Robolectric.buildActivity(FirebaseUiActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Sign in again", dialog.getActionButton(DialogAction.POSITIVE).getText().toString());

        // Trying again fails again while the provider has no account.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != dialog && again.isShowing());
        assertEquals("", AppController.getInstance().getUserId());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((MaterialDialog) again).getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(activity.isFinishing());
    }
}
