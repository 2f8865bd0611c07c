/*
 * Robolectric tests of the museum's recommended plans: RecommendFragment, reached from the Plans
 * item in the options menu; its tabbed plan lists; the navigate screen a plan's start button
 * opens; and the rule that plans load only while checked in. setUp checks in at museum 0001 after
 * the activity is built, because Home checks out. openPlans waits for the menu item and then for
 * the plans screen. Plan pages are taken from the plans screen's child fragments by index, and a
 * pull to refresh is fired through SwipeRefreshLayout's private listener.
 */
package com.calrorel.dmi.museums_pool.ui.museum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calrorel.dmi.museums_pool.AppController;
import com.calrorel.dmi.museums_pool.R;
import com.calrorel.dmi.museums_pool.TestApp;
import com.calrorel.dmi.museums_pool.common.manager.SimpleFragmentManager;
import com.calrorel.dmi.museums_pool.ui.home.activity.MainActivity;
import com.calrorel.dmi.museums_pool.ui.museum.fragment.MuseumFragment;
import com.calrorel.dmi.museums_pool.ui.museum.fragment.RecommendFragment;
import com.calrorel.dmi.museums_pool.ui.museum.fragment.RecommendItemNavigateFragment;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.plan.Plan;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class RecommendTest {

    private MainActivity activity;
    /**
     * Backend base URL plus "m/0001/", used both for check-in and for opening the museum.
     */
    private String museumUri;

    @Before
    public void setUp() throws Exception {
        TestApp.resetAppController();
        museumUri = TestApp.startBackend() + "m/0001/";
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Checked in at the museum (Home, the base screen, checks out).
        AppController.getInstance().setCheckedInInfo("Rangsit Museum of Art", "0001", museumUri, "museum-0001");
    }

    /** The museum screen, then its Plans item in the options menu the activity rebuilt for it. */
    private View openPlans() throws Exception {
        SimpleFragmentManager.changeFragment(activity,
                MuseumFragment.newInstance("Rangsit Museum of Art", museumUri, "0001"), true, false);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Waits for the activity to rebuild its options menu for the museum screen before
        // performing the Plans action.
        TestApp.waitFor(() -> toolbar.getMenu().findItem(R.id.action_recommend_plan) != null);
        toolbar.getMenu().performIdentifierAction(R.id.action_recommend_plan, 0);
        TestApp.waitFor(() -> SimpleFragmentManager.getVisibleFragment(activity) instanceof RecommendFragment);
        return SimpleFragmentManager.getVisibleFragment(activity).getView();
    }

    private RecyclerView planList(View plans, int page) {
        Fragment recommend = SimpleFragmentManager.getVisibleFragment(activity);
        // Takes the page at the given index among the plans screen's child fragments and finds its
        // plan list.
        return recommend.getChildFragmentManager().getFragments().get(page).getView()
                .findViewById(R.id.recyclerview_plan_list);
    }

    @Test
    public void fifteenMinutePlansOfTheMuseumAndStartOpensTheNavigateScreen() throws Exception {
        View plans = openPlans();
        TabLayout tabs = plans.findViewById(R.id.viewpager_tabs);
        // Three tabs: the second is labelled "15 min" and the third shows an icon.
        assertEquals(3, tabs.getTabCount());
        assertEquals("15 min", tabs.getTabAt(1).getText().toString());
        assertNotNull(tabs.getTabAt(2).getIcon());
        tabs.getTabAt(1).select();

        RecyclerView list = planList(plans, 1);
        // Waits for an adapter and at least one laid-out row before reading them.
        TestApp.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("Plan: Art and history", ((TextView) row.findViewById(R.id.textview_plan)).getText().toString());

        row.findViewById(R.id.button_plan).performClick();
        TestApp.waitFor(() -> SimpleFragmentManager.getVisibleFragment(activity) instanceof RecommendItemNavigateFragment);
        Fragment navigate = SimpleFragmentManager.getVisibleFragment(activity);
        // The navigate title joins the plan's name and its trip time in minutes.
        assertEquals("Plan: Art and history (15 min)", activity.getSupportActionBar().getTitle().toString());
        RecyclerView items = navigate.getView().findViewById(R.id.recyclerview_plan_navigate);
        TestApp.waitFor(() -> items.getChildCount() > 0);
        assertEquals(3, items.getAdapter().getItemCount());
        String[] names = {"Bronze Drum", "Celadon Jar", "Temple Model"};
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            // Each shown row is checked against the name at its adapter position, so the check
            // holds whichever rows are laid out.
            assertEquals(names[items.getChildAdapterPosition(item)],
                    ((TextView) item.findViewById(R.id.textview_navigate)).getText().toString());
        }

        // The arguments hold the Plan wrapped; it comes back whole after a trip through a Parcel.
        Parcel parcel = Parcel.obtain();
        navigate.getArguments().writeToParcel(parcel, 0);
        // The parcel is rewound to 0 after writing so the Bundle is read back from its start.
        parcel.setDataPosition(0);
        Bundle copy = Bundle.CREATOR.createFromParcel(parcel);
        // The class loader is set so the Bundle can unmarshal the parcelable it holds.
        copy.setClassLoader(Plan.class.getClassLoader());
        // Parcels.unwrap turns the stored parcelable back into the Plan.
        Plan plan = Parcels.unwrap(copy.getParcelable("plan"));
        assertEquals("Art and history", plan.getName());
        assertEquals(15, (int) plan.getTripTime());
        assertEquals(3, plan.getRecommends().size());
        assertEquals("Temple Model", plan.getRecommends().get(2).getName());
    }

    @Test
    public void withoutCheckInNoPlansLoadAndARefreshAfterAnEarlierCallGivesANotice() throws Exception {
        // Checked out before the museum opens, so the first plan page makes no request.
        AppController.getInstance().checkOut();
        View plans = openPlans();
        View page = SimpleFragmentManager.getVisibleFragment(activity).getChildFragmentManager()
                .getFragments().get(0).getView();
        RecyclerView list = page.findViewById(R.id.recyclerview_plan_list);
        // No request: the list stays hidden and empty, and the first load tells nothing.
        shadowOf(Looper.getMainLooper()).idle();
        // The plan list layout stays INVISIBLE and the list gets no adapter.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.layout_plan_list).getVisibility());
        assertEquals(null, list.getAdapter());
        assertEquals(null, ShadowDialog.getLatestDialog());

        // Checked in, a pull to refresh loads the plans; checked out again, the next one tells.
        AppController.getInstance().setCheckedInInfo("Rangsit Museum of Art", "0001", museumUri, "museum-0001");
        // Checked in again, a pull loads the plans and sets the adapter.
        refresh(page);
        TestApp.waitFor(() -> list.getAdapter() != null);
        AppController.getInstance().checkOut();
        // Checked out again after an earlier load, a pull shows a notice dialog.
        refresh(page);
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's text is gathered from its whole view tree, since its layout is not read
        // directly.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Please check in at the museum to see its plans."));
    }

    private void refresh(View page) throws Exception {
        // Finds the page's SwipeRefreshLayout by id, then calls the private mListener's onRefresh
        // as a finished pull would.
        SwipeRefreshLayout swipe = page.findViewById(R.id.swipe_refresh_plan_recommend_layout);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    private static String texts(View view) {
        // Depth first: a TextView gives its text plus a newline, a ViewGroup joins its children's
        // text in order, and any other view gives "". A group holding TextViews "A" and "B" gives
        // "A\nB\n".
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) text.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }
}
