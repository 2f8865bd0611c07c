/*
 * Robolectric tests of MuseumFragment: its tabs, the item grid and list with ratings, pull to
 * refresh, HTTP errors, and the Location tab's floor plans in MapView. setUp resets AppController,
 * starts the backend and keeps its base URL, from which each museum's address is built as base +
 * "m/<code>/". Tests either open a museum from Home or set check-in info and open MuseumFragment
 * directly through SimpleFragmentManager; being checked in adds the Location tab. Network answers
 * do not all land in one idle, so tests wait with TestApp.waitFor, sleeps or backend polling.
 * Helpers walk up view parents, fire SwipeRefreshLayout's private listener by reflection, and turn
 * plan points into screen taps.
 */
package com.calrorel.dmi.museums_pool.ui.museum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calrorel.dmi.museums_pool.AppController;
import com.calrorel.dmi.museums_pool.R;
import com.calrorel.dmi.museums_pool.TestApp;
import com.calrorel.dmi.museums_pool.common.manager.SimpleFragmentManager;
import com.calrorel.dmi.museums_pool.ui.home.activity.MainActivity;
import com.calrorel.dmi.museums_pool.ui.museum.fragment.MuseumFragment;
import com.calrorel.dmi.museums_pool.ui.museum.fragment.MuseumItemGridFragment;
import com.calrorel.dmi.museums_pool.ui.museum.fragment.MuseumItemLocationFragment;
import com.calrorel.dmi.museums_pool.webservice.museumspool.MuseumsPoolServiceGenerator;
import com.calrorel.dmi.museums_pool.webservice.museumspool.api.StatisticApi;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.statistic.ItemRateResponse;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.onlylemi.mapview.library.MapView;
import com.willy.ratingbar.ScaleRatingBar;

import it.gmariotti.cardslib.library.view.CardViewNative;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.time.Duration;

/** The museum screen and its Location tab, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class MuseumScreenTest {

    /**
     * Base URL returned by TestApp.startBackend; museum addresses and the missing image URL are
     * built on it.
     */
    private String mBase;
    /**
     * Kept so a test can pause and resume the activity.
     */
    private ActivityController<MainActivity> mController;
    private MainActivity mActivity;

    @Before
    public void setUp() throws Exception {
        TestApp.resetAppController();
        mBase = TestApp.startBackend();
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mActivity = mController.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openingAMuseumShowsItsTabsAndItsItems() throws Exception {
        // From the home list, not checked in: Information and Items.
        TestApp.waitFor(() -> TestApp.shownText(mActivity.getWindow().getDecorView(), "Rangsit Museum of Art") != null);
        // The museum opens from a click on the content area of the card that holds its name.
        cardOf(TestApp.shownText(mActivity.getWindow().getDecorView(), "Rangsit Museum of Art")).findViewById(R.id.card_content_area).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Rangsit Museum of Art", mActivity.getSupportActionBar().getTitle());
        TabLayout tabs = museumView().findViewById(R.id.viewpager_tabs);
        // Not checked in, the screen has two tabs.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Items", tabs.getTabAt(1).getText());
        TestApp.waitFor(() -> TestApp.shownText(museumView(), "99 Phahonyothin Road, Khlong Luang") != null);

        tabs.getTabAt(1).select();
        TestApp.waitFor(() -> TestApp.shownText(museumView(), "Bronze Drum") != null);
        assertNotNull(TestApp.shownText(museumView(), "Celadon Jar"));
        assertNull(TestApp.shownText(museumView(), "Longtail Boat"));   // an item of another museum

        // Back home checks out; once checked in, the museum opens with Location as a third tab.
        mActivity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Checks in first, so this museum opens with three tabs.
        openCheckedIn("0002", "River Heritage Museum");
        tabs = museumView().findViewById(R.id.viewpager_tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Location", tabs.getTabAt(2).getText());
        assertEquals("River Heritage Museum", mActivity.getSupportActionBar().getTitle());
    }

    @Test
    public void ratingAnItemSendsTheStarsAndUpdatesTheCard() throws Exception {
        AppController.getInstance().signIn("visitor-museum-rating");
        // The statistics service talks to the backend directly, so counts can be compared before
        // and after the app's rating.
        StatisticApi statistics = MuseumsPoolServiceGenerator.createService(StatisticApi.class);
        ItemRateResponse before = statistics.getItemRate("0001000002").execute().body();
        SimpleFragmentManager.changeFragment(mActivity,
                MuseumFragment.newInstance("Rangsit Museum of Art", mBase + "m/0001/", "0001"), true, false);
        shadowOf(Looper.getMainLooper()).idle();
        ((TabLayout) museumView().findViewById(R.id.viewpager_tabs)).getTabAt(1).select();
        TestApp.waitFor(() -> TestApp.shownText(museumView(), "Celadon Jar") != null);

        // Grid: the card menu's Rate, four stars, OK.
        cardOf(TestApp.shownText(museumView(), "Celadon Jar")).findViewById(R.id.card_header_button_overflow).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.action_rating));
        rateInDialog(4);
        // The card shows the count as "(n)"; the wait ends once that text differs from the count
        // read before rating.
        TestApp.waitFor(() -> !("(" + before.getCount() + ")").equals(ratingText("Celadon Jar", R.id.rating_count)));
        ItemRateResponse after = statistics.getItemRate("0001000002").execute().body();
        assertEquals(before.getCount() + 1, (int) after.getCount());
        // The star total grows by exactly 4. For example, average 3.5 over 2 ratings (total 7)
        // becomes 11/3 ≈ 3.67 over 3; the 0.01 delta absorbs rounding.
        assertEquals(before.getAverage() * before.getCount() + 4, after.getAverage() * after.getCount(), 0.01);
        // The card's title shows the average with one decimal, formatted as "0.0".
        assertEquals(new DecimalFormat("0.0").format(after.getAverage()), ratingText("Celadon Jar", R.id.rating_title));
        assertEquals("(" + after.getCount() + ")", ratingText("Celadon Jar", R.id.rating_count));

        // The options menu switches to the list; its rating action with no star sends nothing.
        Toolbar toolbar = mActivity.findViewById(R.id.toolbar);
        // The menu item is titled after the view it switches to, so it reads "Show as grid" once
        // the list shows.
        assertEquals("Show as list", toolbar.getMenu().findItem(R.id.action_item_view).getTitle());
        toolbar.getMenu().performIdentifierAction(R.id.action_item_view, 0);
        TestApp.waitFor(() -> TestApp.shownText(museumView(), "A kettle drum cast in bronze.") != null);
        assertEquals("Show as grid", toolbar.getMenu().findItem(R.id.action_item_view).getTitle());
        ItemRateResponse drum = statistics.getItemRate("0001000001").execute().body();
        cardOf(TestApp.shownText(museumView(), "A kettle drum cast in bronze.")).findViewById(R.id.action_rating).performClick();
        rateInDialog(0);
        MaterialDialog notice = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please choose at least one star.", notice.getContentView().getText().toString());
        // Gives a request time to reach the backend, if one was sent, before checking that the
        // drum's count and average are unchanged.
        Thread.sleep(300);
        ItemRateResponse unchanged = statistics.getItemRate("0001000001").execute().body();
        assertEquals(drum.getCount(), unchanged.getCount());
        assertEquals(drum.getAverage(), unchanged.getAverage());
    }

    @Test
    public void aRatingOrALoadAnsweredAfterAPullToRefreshLeavesOneCardPerItem() throws Exception {
        AppController.getInstance().signIn("visitor-museum-refresh");
        StatisticApi statistics = MuseumsPoolServiceGenerator.createService(StatisticApi.class);
        int before = statistics.getItemRate("0001000003").execute().body().getCount();
        SimpleFragmentManager.changeFragment(mActivity,
                MuseumFragment.newInstance("Rangsit Museum of Art", mBase + "m/0001/", "0001"), true, false);
        shadowOf(Looper.getMainLooper()).idle();
        ((TabLayout) museumView().findViewById(R.id.viewpager_tabs)).getTabAt(1).select();
        TestApp.waitFor(() -> TestApp.shownText(museumView(), "Temple Model") != null);
        RecyclerView grid = museumView().findViewById(R.id.list_card_staggeredgridview);
        // Card count before the refreshes; the test ends by expecting the same number.
        int cards = grid.getAdapter().getItemCount();

        // The rating's answer waits while a pull to refresh empties the grid, and a second pull
        // comes while the first one loads.
        cardOf(TestApp.shownText(museumView(), "Temple Model")).findViewById(R.id.card_header_button_overflow).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.action_rating));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((ScaleRatingBar) dialog.getCustomView().findViewById(R.id.item_rating_bar)).setRating(4);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Polls the backend every 20 ms, up to 500 times (about 10 s), until the rating is
        // recorded there.
        for (int i = 0; i < 500 && statistics.getItemRate("0001000003").execute().body().getCount() == before; i++) {
            Thread.sleep(20);
        }
        // The short pause lets the rating's answer still be pending when the two pulls arrive back
        // to back.
        Thread.sleep(200);
        refresh(grid);
        refresh(grid);
        // waitFor runs until at least 500 ms of wall time have passed, so late answers from the
        // rating and both loads can land before counting.
        long until = System.currentTimeMillis() + 500;
        TestApp.waitFor(() -> System.currentTimeMillis() > until);
        // The same number of cards as before means neither the rating's answer nor the second load
        // appended duplicates.
        assertEquals(cards, grid.getAdapter().getItemCount());
        assertEquals("(" + (before + 1) + ")", ratingText("Temple Model", R.id.rating_count));
    }

    @Test
    public void anHttpErrorWhileTheItemsLoadShowsItsCode() throws Exception {
        // A server that answers requests with an HTTP error; the museum is checked in against it.
        String server = TestApp.httpErrorServer();
        AppController.getInstance().setCheckedInInfo("Rangsit Museum of Art", "0001", server, "museum-0001");
        SimpleFragmentManager.changeFragment(mActivity,
                MuseumItemGridFragment.newInstance("Rangsit Museum of Art", server, "0001"), true, false);
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // The dialog title carries the HTTP status code.
        assertEquals("Error #404", ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());
    }

    @Test
    public void floorsAskedForWhenTheAppWasLeftAreAskedForAgainOnReturn() throws Exception {
        AppController.getInstance().setCheckedInInfo("Rangsit Museum of Art", "0001", mBase + "m/0001/", "museum-0001");
        SimpleFragmentManager.changeFragment(mActivity,
                MuseumFragment.newInstance("Rangsit Museum of Art", mBase + "m/0001/", "0001"), true, false);
        // Task by task until the Location tab has asked for its floors; the visitor leaves before
        // the answer and comes back.
        for (int i = 0; i < 10000 && (location() == null || location().getView() == null); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        mController.pause();
        mController.resume();
        MapView map = museumView().findViewById(R.id.indoor_mapview);
        // After resume the map finishes loading with exactly one layer, so the floors were asked
        // for again and loaded.
        TestApp.waitFor(() -> map.isMapLoadFinish() && map.getLayers().size() == 1);
    }

    @Test
    public void locationTabShowsTheFloorsAndTheirMarks() throws Exception {
        openCheckedIn("0001", "Rangsit Museum of Art");
        ((TabLayout) museumView().findViewById(R.id.viewpager_tabs)).getTabAt(2).select();
        // Idles one second of looper time so the tab change and the app bar's collapse complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppBarLayout appBar = mActivity.findViewById(R.id.appbar);
        assertEquals(0, appBar.getBottom());   // collapsed on this tab
        MapView map = museumView().findViewById(R.id.indoor_mapview);
        TestApp.waitFor(() -> map.isMapLoadFinish() && map.getLayers().size() == 1);

        // The spinner lists the floors; a tap on a mark of the first floor shows its name.
        TextView spinner = museumView().findViewById(R.id.indoor_spinner);
        assertEquals("Floor 1", spinner.getText().toString());
        // Clicking the spinner opens a popup listing one item per floor.
        spinner.performClick();
        Menu floors = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        assertEquals(2, floors.size());
        assertEquals("Floor 2", floors.getItem(1).getTitle());
        // Plan point (280, 120) lies on a mark of floor 1 in the backend's data; tapping it toasts
        // that item's name.
        tap(map, 280, 120);
        assertEquals("Celadon Jar", ShadowToast.getTextOfLatestToast());

        // Rotate turns the plan 10 degrees each way, reset restores rotation and zoom.
        float zoom = map.getCurrentZoom();
        museumView().findViewById(R.id.indoor_rotate_cw_button).performClick();
        assertEquals(10f, map.getCurrentRotateDegrees(), 0f);
        museumView().findViewById(R.id.indoor_rotate_ccw_button).performClick();
        // Two counter-clockwise steps from +10 give -10, so each step is 10 degrees.
        museumView().findViewById(R.id.indoor_rotate_ccw_button).performClick();
        assertEquals(-10f, map.getCurrentRotateDegrees(), 0f);
        map.setCurrentZoom(zoom * 2);   // as a pinch does
        museumView().findViewById(R.id.indoor_reset_button).performClick();
        assertEquals(0f, map.getCurrentRotateDegrees(), 0f);
        assertEquals(zoom, map.getCurrentZoom(), 0f);

        // Choosing the second floor replaces the marks with its own.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(floors.getItem(1));
        assertEquals("Floor 2", spinner.getText().toString());
        // Choosing a floor reloads the map; the wait ends once it has one layer again.
        TestApp.waitFor(() -> map.isMapLoadFinish() && map.getLayers().size() == 1);
        tap(map, 120, 300);
        assertEquals("Temple Model", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void museumWithoutMapsHidesTheControls() throws Exception {
        // The "floorplan not found" image shows; the spinner and buttons hide.
        openCheckedIn("0003", "Old Town Science Hall");
        MapView map = museumView().findViewById(R.id.indoor_mapview);
        TestApp.waitFor(map::isMapLoadFinish);
        assertEquals(96f, map.getMapWidth(), 0f);   // the backend's floorplan_not_found.png
        // With no floor plans, the spinner and all three map buttons are GONE.
        for (int id : new int[]{R.id.indoor_spinner, R.id.indoor_rotate_ccw_button, R.id.indoor_reset_button,
                R.id.indoor_rotate_cw_button}) {
            assertEquals(View.GONE, museumView().findViewById(id).getVisibility());
        }

        // When that image cannot load, the broken-image placeholder shows instead.
        String floorplan = System.getProperty("museumspool.floorplan_url");
        System.setProperty("museumspool.floorplan_url", mBase + "media/missing.png");
        try {
            mActivity.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            openCheckedIn("0004", "Harbour Museum");
            MapView brokenMap = museumView().findViewById(R.id.indoor_mapview);
            TestApp.waitFor(brokenMap::isMapLoadFinish);
            // Width of the broken-image drawable as decoded, which the map's width must equal.
            int width = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.ic_vector_broken_image).getWidth();
            assertEquals(width, brokenMap.getMapWidth(), 0f);
        } finally {
            System.setProperty("museumspool.floorplan_url", floorplan);
        }
    }

    /** Checks in to the museum and opens it as the app does for a checked-in museum. */
    private void openCheckedIn(String code, String name) {
        // Check-in info is set before the fragment is created, so MuseumFragment is built as
        // checked in.
        AppController.getInstance().setCheckedInInfo(name, code, mBase + "m/" + code + "/", "museum-" + code);
        SimpleFragmentManager.changeFragment(mActivity, MuseumFragment.newInstance(name, mBase + "m/" + code + "/", code),
                true, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View museumView() {
        return SimpleFragmentManager.getVisibleFragment(mActivity).getView();
    }

    /** The Location tab of the museum screen shown, or null. */
    private Fragment location() {
        Fragment museum = SimpleFragmentManager.getVisibleFragment(mActivity);
        // Only MuseumFragment hosts the tab pages, so any other visible screen gives null.
        if (!(museum instanceof MuseumFragment)) return null;
        for (Fragment page : museum.getChildFragmentManager().getFragments()) {
            if (page instanceof MuseumItemLocationFragment) return page;
        }
        return null;
    }

    /** A pull to refresh on the list or grid. */
    private static void refresh(View list) throws Exception {
        while (!(list instanceof SwipeRefreshLayout)) list = (View) list.getParent();
        // mListener is SwipeRefreshLayout's private field holding the refresh listener; calling
        // onRefresh on it acts like a finished pull, without the gesture or spinner.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list)).onRefresh();
    }

    /** Sets the stars in the rating dialog and presses OK. */
    private void rateInDialog(float stars) {
        // The latest dialog must be the rating dialog opened just before.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((ScaleRatingBar) dialog.getCustomView().findViewById(R.id.item_rating_bar)).setRating(stars);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String ratingText(String itemName, int id) {
        // Finds the card that shows the item's name, then a text view inside it by id.
        return ((TextView) cardOf(TestApp.shownText(museumView(), itemName)).findViewById(id)).getText().toString();
    }

    /** A tap on the map view where the plan's point (x, y) is shown now. */
    private static void tap(MapView map, float x, float y) {
        float[] point = {x, y};
        // The map matrix holds the current zoom, rotation and offset; mapPoints turns the plan
        // point into view coordinates in place.
        Matrix matrix = map.getMapMatrix();
        matrix.mapPoints(point);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same spot 50 ms apart make a tap.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point[0], point[1], 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, point[0], point[1], 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static CardViewNative cardOf(View view) {
        // Walks up parents until a card; the view must lie inside one.
        while (!(view instanceof CardViewNative)) {
            view = (View) view.getParent();
        }
        return (CardViewNative) view;
    }
}
