/*
 * Robolectric tests that drive MainActivity's QR scanning flow from the FAB to the screen a code
 * leads to. Each test resets the shared AppController, starts the backend from TestApp, grants
 * camera permission and the camera feature, and then builds the activity. The scan helper opens
 * QrDetectorFragment and passes it a code directly, then runs the main looper so the outcome
 * appears: an item page, an offline museum check-in, or an error toast with a pop back to Home.
 * The last test calls Utils.filterQRcode and Utils.getMuseumCode directly to pin down their length
 * and checksum rules.
 */
package com.calrorel.dmi.museums_pool.ui.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.os.Looper;

import com.calrorel.dmi.museums_pool.AppController;
import com.calrorel.dmi.museums_pool.R;
import com.calrorel.dmi.museums_pool.TestApp;
import com.calrorel.dmi.museums_pool.common.Utils;
import com.calrorel.dmi.museums_pool.common.manager.SimpleFragmentManager;
import com.calrorel.dmi.museums_pool.common.model.QrCodeData;
import com.calrorel.dmi.museums_pool.ui.home.activity.MainActivity;
import com.calrorel.dmi.museums_pool.ui.home.fragment.HomeFragment;
import com.calrorel.dmi.museums_pool.ui.item.fragment.QrDetectorFragment;
import com.calrorel.dmi.museums_pool.ui.item.model.ItemTriggerDataEvent;
import com.calrorel.dmi.museums_pool.ui.museum.fragment.MuseumFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QrScannerTest {

    /** Records the item events posted. */
    public static class Posted {
        /**
         * Filled by on() in posting order while the subscriber is registered.
         */
        final List<ItemTriggerDataEvent> events = new ArrayList<>();

        /**
         * EventBus.register finds this method by the annotation; it runs for each
         * ItemTriggerDataEvent posted on the bus this object is registered with.
         */
        @Subscribe
        public void on(ItemTriggerDataEvent event) {
            events.add(event);
        }
    }

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // AppController.getInstance() returns one shared object, so it is reset before the backend
        // starts and the activity is built, and check-in or QR state from an earlier test does not
        // carry over.
        TestApp.resetAppController();
        TestApp.startBackend();
        // Permission and camera feature are set before the activity exists, so any check made when
        // the scanner opens sees a usable camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work posted during setup so the first screen is in place before a test acts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the FAB and reads the code as the camera's reader would. */
    private QrDetectorFragment scan(String code) {
        activity.findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The screen shown after the tap must be the scanner; a ClassCastException here means the
        // FAB opened something else.
        QrDetectorFragment scanner = (QrDetectorFragment) SimpleFragmentManager.getVisibleFragment(activity);
        // The FAB hides while scanning; the item page and the pop back to Home show it again.
        assertTrue(((FloatingActionButton) activity.findViewById(R.id.fab)).isOrWillBeHidden());
        // The code goes straight to the handler the camera reader would call, with one corner
        // point.
        scanner.onQRCodeRead(code, new PointF[]{new PointF(10, 10)});
        // Advances the looper clock 750 ms so tasks the read posts with a delay in that window
        // also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(750));
        return scanner;
    }

    @Test
    public void itemUrlBringsUpTheItemPage() throws Exception {
        scan("http://museum.example/item?itemcode=0001000003&mtype=1");

        // The temple model: an image and a VR page; the item page shows the FAB again.
        ItemPageTest.waitForItemPage(activity, 2);
        assertEquals("Temple Model", activity.getSupportActionBar().getTitle());
        assertFalse(((FloatingActionButton) activity.findViewById(R.id.fab)).isOrWillBeHidden());
        // The QR flag stays set once an item has been reached by a scan.
        assertTrue(AppController.getInstance().isQrPerform());
    }

    @Test
    public void museumType5ChecksInToTheOfflineMuseumUntilItsScreenIsLeft() throws Exception {
        // mtype=5 marks a museum served offline, so the scan also checks in to it.
        scan("http://museum.example/item?itemcode=0003000001&mtype=5");
        ItemPageTest.waitForItemPage(activity, 1);
        AppController app = AppController.getInstance();
        assertTrue(app.isOfflineMuseum());
        assertTrue(app.isCheckedIn());
        // The museum API address is the one in the museumspool.offline_url system property.
        assertEquals(System.getProperty("museumspool.offline_url"), app.getMuseumApiUri());

        // Back from the item page reopens the checked-in museum, which the offline server serves
        // (its profile, items and plans); leaving it for Home ends the visit.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        MuseumFragment museum = (MuseumFragment) SimpleFragmentManager.getVisibleFragment(activity);
        TestApp.waitFor(() -> TestApp.shownText(museum.getView(), "7 Market Street, Pathum Thani") != null
                && TestApp.shownText(museum.getView(), "Steam Engine") != null);
        // Returning to the museum screen shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.dialog_notice_offline_museum_close_app), ShadowToast.getTextOfLatestToast());
        // Leaving the offline museum finishes the activity after the toast and does not stay on
        // Home; check-in and offline state are cleared.
        assertTrue(activity.isFinishing());
        assertFalse(app.isCheckedIn());
        assertFalse(app.isOfflineMuseum());
    }

    @Test
    public void wrongChecksumShowsErrorToastPostsNothingAndPopsBack() {
        Posted posted = new Posted();
        // Registered only around the scan; unregistering in finally keeps a failed scan from
        // leaving this subscriber on the default bus for later tests.
        EventBus.getDefault().register(posted);
        try {
            // The checksum of 1234567890 is 520, as worked out in the last test, so the trailing
            // 000 fails.
            scan("http://museum.example/item?itemcode=1234567890000&mtype=1");
        } finally {
            EventBus.getDefault().unregister(posted);
        }
        assertEquals(activity.getString(R.string.toast_qr_decode_error), ShadowToast.getTextOfLatestToast());
        assertTrue(posted.events.isEmpty());
        // After the error the scanner is popped and Home shows with its FAB.
        assertTrue(SimpleFragmentManager.getVisibleFragment(activity) instanceof HomeFragment);
        assertFalse(((FloatingActionButton) activity.findViewById(R.id.fab)).isOrWillBeHidden());
    }

    @Test
    public void textOfThirteenCharactersWithALetterShowsErrorToast() {
        // 13 characters is the length that carries a checksum, but a letter or a space cannot be
        // read as digits.
        scan("MUSEUM TICKET");
        assertEquals(activity.getString(R.string.toast_qr_decode_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void filterQRcodeReadsLengthAndChecksumRules() {
        // Leading digits "1234567890": sum = 10 + 1*10 + 2*9 + ... + 0*1 = 220,
        // sumH = 1 + 45 = 46; checksum (46 + 220) * 220 % 1000 = 520.
        QrCodeData url = Utils.filterQRcode("https://museum.example/q?itemcode=1234567890520&mtype=5");
        assertEquals("1234567890", url.getItemCode());
        assertEquals("5", url.getMuseumType());
        // -2 marks a checksum mismatch (521 against 520), which is kept apart from -1, meaning no
        // code at all.
        assertEquals("-2", Utils.filterQRcode("https://museum.example/q?itemcode=1234567890521").getItemCode());
        // 9 + 4n + 1 characters carry no checksum; other lengths are no code.
        assertEquals("12345678901234", Utils.filterQRcode("12345678901234").getItemCode());
        // 11 characters is neither 13 nor one of the 9 + 4n + 1 lengths (10, 14, 18, ...).
        assertEquals("-1", Utils.filterQRcode("12345678901").getItemCode());
        assertEquals("-1", Utils.filterQRcode("123456789").getItemCode());
        // An itemcode parameter one character long is no code either.
        assertEquals("-1", Utils.filterQRcode("https://museum.example/q?itemcode=7").getItemCode());
        QrCodeData bare = Utils.filterQRcode("1234567890520");
        assertEquals("1234567890", bare.getItemCode());
        // A bare code has no mtype, so the museum type is -1.
        assertEquals("-1", bare.getMuseumType());
        // A URL of another scheme, or one without itemcode, brings up no item.
        assertEquals("-1", Utils.filterQRcode("ftp://museum.example/q?itemcode=1234567890520").getItemCode());
        // An https URL without itemcode gives a null item code, not -1.
        assertEquals(null, Utils.filterQRcode("https://museum.example/q?mtype=5").getItemCode());

        // For these inputs the museum code is the first 4 characters of a 13-character code, the
        // first 8 of a 14-character one, and -1 for other lengths.
        assertEquals("1234", Utils.getMuseumCode("1234567890520"));
        assertEquals("12345678", Utils.getMuseumCode("12345678901234"));
        assertEquals("-1", Utils.getMuseumCode("12345678901"));
        assertEquals("-1", Utils.getMuseumCode("123456789"));
    }
}
