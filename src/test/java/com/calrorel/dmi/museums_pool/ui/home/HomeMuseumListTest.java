/*
 * Robolectric tests of the home screen's endless card list, filled from the backend that TestApp
 * starts. The first test sets a location, then follows the list through paging in fives, a failed
 * load-more, the last page, a card's direction action, and a tap that opens the museum screen
 * before Back returns Home. The second test simulates device fixes and calls the swipe-refresh
 * listener directly. It checks that a refresh after a move, and one cut off by pausing, list the
 * new place's museums. Every wait compares against titles, which turns the adapter's items into
 * card titles with null for a loading row.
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
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calrorel.dmi.museums_pool.AppController;
import com.calrorel.dmi.museums_pool.R;
import com.calrorel.dmi.museums_pool.TestApp;
import com.calrorel.dmi.museums_pool.card.view.TopColoredMaterialLargeImageCard;
import com.calrorel.dmi.museums_pool.common.adapter.recyclerview.EndlessCardArrayRecyclerViewAdapter;
import com.calrorel.dmi.museums_pool.common.manager.SimpleFragmentManager;
import com.calrorel.dmi.museums_pool.ui.home.activity.MainActivity;
import com.calrorel.dmi.museums_pool.ui.home.fragment.HomeFragment;
import com.calrorel.dmi.museums_pool.ui.museum.fragment.MuseumFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeMuseumListTest {

    /** The backend's eleven museums around this place, nearest first (data.json). */
    private static final List<String> NEAR = Arrays.asList("Castle Museum", "Textile Museum",
            "Tea House Museum", "Lantern Museum", "Paper Museum", "Garden Museum", "Sword Museum",
            "Pottery Museum", "Railway Museum", "Print Museum", "Puppet Museum");

    @Test
    public void nearbyMuseumsShowAsCardsPageByPageAndACardOpensItsMuseum() throws Exception {
        // The location is set on AppController directly, with no permission granted, so the list
        // is built around these coordinates.
        TestApp.resetAppController();
        String base = TestApp.startBackend();
        Location here = new Location("test");
        here.setLatitude(35.0116);
        here.setLongitude(135.7681);
        AppController.getInstance().setLocation(here);

        AppCompatActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list_card_recyclerview);
        // The cast fails at once if the list uses any other adapter class.
        EndlessCardArrayRecyclerViewAdapter adapter = (EndlessCardArrayRecyclerViewAdapter) list.getAdapter();

        // Five a page: the first page, then the second as its end comes into reach
        TestApp.waitFor(() -> titles(adapter).equals(NEAR.subList(0, 10)));
        // The list has not been scrolled yet, so child 0 is the top row and the first card.
        TextView firstTitle = list.getChildAt(0).findViewById(R.id.card_main_inner_topcolored_title);
        assertEquals("Castle Museum", firstTitle.getText().toString());
        // Its image comes from the backend (96 px square), in place of the 48 px placeholder
        ImageView image = list.getChildAt(0).findViewById(R.id.card_thumbnail_image);
        // Polled because the backend image arrives after the card is bound; until then the
        // placeholder is shown.
        TestApp.waitFor(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 96);

        // A load-more answered with an HTTP error takes its loading row away
        TestApp.apiAt(base + "none/");
        // Position 9 is the last card of the second page, so the end of the list comes into reach
        // and a load-more goes to the failing path.
        list.scrollToPosition(9);
        // A failed load gives no event to wait for, so 500 ms are let pass before checking that
        // the list is again exactly ten titles, with no null loading row.
        long until = System.currentTimeMillis() + 500;
        TestApp.waitFor(() -> System.currentTimeMillis() > until);
        assertEquals(NEAR.subList(0, 10), titles(adapter));
        // The working backend is restored and the list is returned to the top and idled, so the
        // next scroll to 9 approaches the end afresh.
        TestApp.startBackend();
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();

        // Scrolling to the end loads the last page; its loading row is gone afterwards
        list.scrollToPosition(9);
        TestApp.waitFor(() -> titles(adapter).equals(NEAR));
        // Eleven items whose titles equal NEAR leave no place for a trailing null, so the loading
        // row was removed.
        assertEquals(11, adapter.getItemCount());

        // A card's direction action opens the maps app at that museum
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        ComponentName maps = new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The card's direction action sends a geo URI, unlike the http link from the map tab, so
        // this filter matches the geo scheme.
        filter.addDataScheme("geo");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(maps);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(maps, filter);
        list.getChildAt(0).findViewById(R.id.action_direction).performClick();
        Uri geo = shadowOf(activity).getNextStartedActivity().getData();
        // The URI ends with the museum name in parentheses, the label part of a geo query.
        assertTrue(geo.toString().endsWith("(Castle Museum)"));

        // Tapping a card opens that museum's screen; Back returns Home
        list.getChildAt(0).findViewById(R.id.card_content_area).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = SimpleFragmentManager.getVisibleFragment(activity);
        assertTrue(shown instanceof MuseumFragment);
        // 0005 is the code Castle Museum has in the backend data; the same tap also shows a toast
        // and puts the name in the action bar.
        assertEquals("0005", shown.getArguments().getString("museum_code"));
        assertEquals("Castle Museum", ShadowToast.getTextOfLatestToast());
        assertEquals("Castle Museum", activity.getSupportActionBar().getTitle().toString());

        // Back pops the museum screen, and the title goes back to the app name.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SimpleFragmentManager.getVisibleFragment(activity) instanceof HomeFragment);
        assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void aRefreshAfterAMoveListsTheNewPlacesMuseums() throws Exception {
        TestApp.resetAppController();
        TestApp.startBackend();
        Application app = RuntimeEnvironment.getApplication();
        // Granted before setup, so the app reads the simulated fix instead of the fallback
        // location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // This fix lies next to the fallback coordinates, so the first list includes Rangsit
        // Museum of Art.
        shadowOf(locations).simulateLocation(fix(14.079, 100.602));

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AppCompatActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.list_card_recyclerview);
        EndlessCardArrayRecyclerViewAdapter adapter = (EndlessCardArrayRecyclerViewAdapter) list.getAdapter();
        TestApp.waitFor(() -> titles(adapter).contains("Rangsit Museum of Art"));

        // Moved to the old capital, the visitor pulls to refresh, twice in quick succession
        shadowOf(locations).simulateLocation(fix(35.0116, 135.7681));
        // SwipeRefreshLayout keeps its listener in the field mListener, which has no getter, so
        // reflection fetches it and refreshes are fired without a swipe gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout.OnRefreshListener refresh = (SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swipe_refresh_card_list_layout));
        // Even after two refreshes in a row, the list must end as exactly the first ten NEAR
        // titles, with no page repeated and no loading row left.
        refresh.onRefresh();
        refresh.onRefresh();
        TestApp.waitFor(() -> titles(adapter).equals(NEAR.subList(0, 10)));

        // Leaving the app while a refresh loads, then coming back: the list loads again
        refresh.onRefresh();
        controller.pause();
        controller.resume();
        TestApp.waitFor(() -> titles(adapter).equals(NEAR.subList(0, 10)));
    }

    private static Location fix(double latitude, double longitude) {
        // A GPS-provider location stamped with the current time, ready for simulateLocation.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** The titles of the cards in the list; null stands for a loading row. */
    private static List<String> titles(EndlessCardArrayRecyclerViewAdapter adapter) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Every non-null item is taken to be a TopColoredMaterialLargeImageCard; a null item
            // is the loading row and is kept as null so waits can tell it apart.
            TopColoredMaterialLargeImageCard card = (TopColoredMaterialLargeImageCard) adapter.getItem(i);
            titles.add(card == null ? null : card.getTitleOverColor().toString());
        }
        return titles;
    }
}
