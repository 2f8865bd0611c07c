/*
 * Tests FirebaseUiActivity's first-start sign-in, with accounts handed to SignInProvider and a
 * test backend. A successful sign-in must register the visitor, store in AppController the id the
 * backend gives that email, start MainActivity and finish. A failed sign-in shows a dialog that
 * offers to sign in again. A retry with an account that has no email is refused by the backend, a
 * new dialog shows the refusal, and its negative action closes the activity.
 */
package com.calrorel.dmi.museums_pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calrorel.dmi.museums_pool.ui.home.activity.FirebaseUiActivity;
import com.calrorel.dmi.museums_pool.ui.home.activity.MainActivity;
import com.calrorel.dmi.museums_pool.webservice.museumspool.MuseumsPoolServiceGenerator;
import com.calrorel.dmi.museums_pool.webservice.museumspool.api.VisitorApi;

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
        // With no account given, the first sign-in attempt fails, which the second test relies on;
        // tearDown clears the provider again so no account carries over into other tests.
        SignInProvider.give(null);
        TestApp.startBackend();
    }

    @After
    public void tearDown() {
        SignInProvider.give(null);
    }

    @Test
    public void firstStartSignsInRegistersTheVisitorAndOpensTheMainScreen() throws Exception {
        SignInProvider.give(new SignInProvider.Account("ann@example.com", "Ann", "Lee", "1990-01-02", ""));
        FirebaseUiActivity activity = Robolectric.buildActivity(FirebaseUiActivity.class).setup().get();
        // Sign-in and registration finish asynchronously, so wait until the next activity has been
        // started.
        TestApp.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The id the backend gives this email.
        String id = MuseumsPoolServiceGenerator.createService(VisitorApi.class)
                .socialSignIn("ann@example.com", "Ann", "Lee", "1990-01-02", "").execute().body().getResult().getVisitorId();
        // Registering the same email again must give back the id that sign-in stored; the
        // non-empty check keeps two empty ids from passing as equal.
        assertFalse(id.isEmpty());
        assertEquals(id, AppController.getInstance().getUserId());
    }

    @Test
    public void failedSignInOrRegistrationOffersToSignInAgainOrCloseTheApp() throws Exception {
        FirebaseUiActivity activity = Robolectric.buildActivity(FirebaseUiActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Sign in again", dialog.getActionButton(DialogAction.POSITIVE).getText().toString());

        // Trying again signs in, but the backend refuses to register an account without an email.
        SignInProvider.give(new SignInProvider.Account("", "Ann", "Lee", "", ""));
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Wait until a new dialog replaces the first; meanwhile no user id may be stored and no
        // activity started.
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
        MaterialDialog again = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        assertTrue(again.getContentView().getText().toString().contains("An email is needed to register"));
        assertEquals("", AppController.getInstance().getUserId());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The negative action closes the app by finishing the sign-in activity.
        again.getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(activity.isFinishing());
    }
}
