/*
 * Robolectric tests of the item page that ItemInformationFragment shows in MainActivity. An item
 * is requested by posting ItemTriggerDataEvent or ItemDataEvent on the default EventBus, or by
 * launching the activity with an item notification intent. Each test then calls waitForItemPage
 * until the page shows a given number of cards. The tests check what AppController records on
 * check-in, and that a code from another museum reloads the same fragment without adding
 * back-stack entries. They also check that a reload cut off by pausing runs again on resume, the
 * video card's fullscreen round trip, and that a failed load shows a notice naming the museum's
 * network and checks out.
 */
package com.calrorel.dmi.museums_pool.ui.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calrorel.dmi.museums_pool.AppController;
import com.calrorel.dmi.museums_pool.R;
import com.calrorel.dmi.museums_pool.TestApp;
import com.calrorel.dmi.museums_pool.common.manager.SimpleFragmentManager;
import com.calrorel.dmi.museums_pool.common.view.MediaPlayer;
import com.calrorel.dmi.museums_pool.ui.home.activity.MainActivity;
import com.calrorel.dmi.museums_pool.ui.item.fragment.ItemInformationFragment;
import com.calrorel.dmi.museums_pool.ui.item.model.ItemDataEvent;
import com.calrorel.dmi.museums_pool.ui.item.model.ItemTriggerDataEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.ServerSocket;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;

@RunWith(RobolectricTestRunner.class)
public class ItemPageTest {

    /**
     * Base URL of the backend; the checked-in museum's API URI is this plus m/ and the museum
     * code.
     */
    private String backend;

    @Before
    public void setUp() throws Exception {
        TestApp.resetAppController();
        backend = TestApp.startBackend();
    }

    /** Waits until the item page shows this many cards, and returns it. */
    static ItemInformationFragment waitForItemPage(MainActivity activity, int cards) throws Exception {
        // The fragment and its card count are read again on every check, since the page and its
        // adapter fill asynchronously.
        TestApp.waitFor(() -> {
            Fragment visible = SimpleFragmentManager.getVisibleFragment(activity);
            // A fragment can be visible before its view exists, so a missing view counts as not
            // ready.
            if (!(visible instanceof ItemInformationFragment) || visible.getView() == null) {
                return false;
            }
            RecyclerView list = visible.getView().findViewById(R.id.list_av_card_recyclerview);
            return list.getAdapter() != null && list.getAdapter().getItemCount() == cards;
        });
        return (ItemInformationFragment) SimpleFragmentManager.getVisibleFragment(activity);
    }

    @Test
    public void itemByCodeChecksInAndShowsItsCardsThenReloadsForTheNextCode() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        AppController app = AppController.getInstance();

        // The drum: a plain image and an image with audio.
        EventBus.getDefault().post(new ItemTriggerDataEvent("0001000001", "-1"));
        // Posting only the item code checks the visitor in to the item's museum: AppController
        // then holds its code, name, API URI and network name, and the item as both shown and last
        // shown.
        ItemInformationFragment page = waitForItemPage(activity, 2);
        assertEquals("Bronze Drum", activity.getSupportActionBar().getTitle());
        assertTrue(app.isCheckedIn());
        assertEquals("0001", app.getMuseumCode());
        assertEquals("Rangsit Museum of Art", app.getMuseumName());
        assertEquals(backend + "m/0001/", app.getMuseumApiUri());
        assertEquals("museum-0001", app.getMuseumSsid());
        assertEquals("0001000001", app.getShowingItem());
        assertEquals("0001000001", app.getLastShowItem());

        // A code of another museum while the item page shows: the same page reloads.
        EventBus.getDefault().post(new ItemTriggerDataEvent("0002000001", "-1"));
        TestApp.waitFor(() -> "Longtail Boat".equals(activity.getSupportActionBar().getTitle()));
        // assertSame shows the same fragment reloaded with one card, not a new page pushed, and
        // the back stack stays at one entry.
        assertSame(page, waitForItemPage(activity, 1));
        assertEquals("0002", app.getMuseumCode());
        assertEquals("0002000001", app.getLastShowItem());
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());

        // The visitor leaves the app while the item reloads: it loads again on return.
        EventBus.getDefault().post(new ItemDataEvent("", app.getMuseumApiUri(), "0002000001", app.getContentLanguage(), app.getUserId(), "2"));
        controller.pause();
        controller.resume();
        waitForItemPage(activity, 1);
    }

    @Test
    public void itemNotificationTapShowsThatItem() throws Exception {
        // MainActivity reads this action and the item_code extra to show the tapped item, and
        // checks in to its museum as the assertion after the wait shows.
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setAction("item_notification_intent").putExtra("item_code", "0001000002");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, tap).setup().get();

        // The jar: an image and a video.
        waitForItemPage(activity, 2);
        assertEquals("Celadon Jar", activity.getSupportActionBar().getTitle());
        assertEquals("0001", AppController.getInstance().getMuseumCode());
    }

    @Test
    public void videoCardsFullscreenButtonOpensTheFullscreenPlayerAndBackReturnsToTheCard() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        EventBus.getDefault().post(new ItemTriggerDataEvent("0001000002", "-1"));
        ItemInformationFragment page = waitForItemPage(activity, 2);
        // On Wi-Fi the play button plays at once; the picture moves to the fullscreen player and back.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MediaPlayer card = page.getView().findViewById(R.id.media_view);
        card.startButton.performClick();
        card.fullscreenButton.performClick();
        // The fullscreen player is attached to the activity under jz_fullscreen_id, so it is
        // looked up there and not in the fragment.
        MediaPlayer fullscreen = activity.findViewById(cn.jzvd.R.id.jz_fullscreen_id);
        assertEquals(JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN, fullscreen.currentScreen);
        // The texture view is shared: it moves into the fullscreen player's container and must be
        // back in the card's container after Back.
        assertSame(fullscreen.textureViewContainer, JZMediaManager.textureView.getParent());

        Thread.sleep(300);   // the player takes no Back in the 300 ms after going fullscreen
        activity.onBackPressed();
        // After Back, the fullscreen view is gone and the same fragment is still the visible one.
        assertNull(activity.findViewById(cn.jzvd.R.id.jz_fullscreen_id));
        assertSame(page, SimpleFragmentManager.getVisibleFragment(activity));
        assertSame(card.textureViewContainer, JZMediaManager.textureView.getParent());
    }

    @Test
    public void failedLoadShowsTheWifiNoticeAndChecksOut() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        EventBus.getDefault().post(new ItemTriggerDataEvent("0001000003", "-1"));
        waitForItemPage(activity, 2);

        // The museum's server stops answering.
        String deadServer;
        // The port is bound and closed at once, which leaves a local port with nothing listening,
        // so connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            deadServer = "http://localhost:" + socket.getLocalPort() + "/";
        }
        // The empty strings fill the fields that the first test took from AppController.
        EventBus.getDefault().post(new ItemDataEvent("", deadServer, "0001000003", "", "", "2"));
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        String notice = ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
        // The notice must name museum-0001, the network name recorded on check-in, and the failure
        // leaves the visitor checked out.
        assertTrue(notice, notice.contains("museum-0001"));
        assertFalse(AppController.getInstance().isCheckedIn());
    }
}
