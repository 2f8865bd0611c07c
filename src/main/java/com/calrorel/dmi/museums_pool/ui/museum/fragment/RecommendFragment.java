/*
 * Hosts recommended visit plans as three tabs in a ViewPager, each tab a RecommendItemPlanFragment
 * for a different duration. onCreateView settles the API base and museum code, sets the action bar
 * title, shows the activity's floating button and builds the pager and tabs. The tab listener
 * tints the selected tab's icon and clears the tint from the tab being left. onDestroyView expands
 * the activity's app bar again.
 */
package com.calrorel.dmi.museums_pool.ui.museum.fragment;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.core.content.ContextCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.calrorel.dmi.museums_pool.AppController;
import com.calrorel.dmi.museums_pool.R;
import com.calrorel.dmi.museums_pool.common.adapter.fragmentpager.SimplePagerAdapter;

/**
 * Recommend Fragment
 */
public class RecommendFragment extends Fragment {

    private String mTitle;
    private String mApiUri;
    private String mMuseumCode;
    /**
     * The activity's app bar is kept so onDestroyView can expand it when this view goes away.
     */
    private AppBarLayout mAppBar;

    public RecommendFragment() { /* required empty constructor */ }

    /**
     * Initiate UI
     * @param view content view
     */
    private void initUiInstance(View view) {

        // Change Actionbar Title
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(mTitle);

        CoordinatorLayout coordinatorLayout = getActivity().findViewById(R.id.coordinator);
        mAppBar = getActivity().findViewById(R.id.appbar);
        FloatingActionButton fab = getActivity().findViewById(R.id.fab);

        // The floating button belongs to the activity and may have been hidden elsewhere, so it is
        // shown again here.
        if (!fab.isShown()) {
            fab.show();
        }

        //Initiate ViewPager
        ViewPager viewPager = view.findViewById(R.id.viewpager_view);
        setupViewPager(viewPager);

        //Initiate Tab Layout
        TabLayout tabLayout = view.findViewById(R.id.viewpager_tabs);
        tabLayout.setupWithViewPager(viewPager, true);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Icon names are built from the tab index: the three tabs look up ic_vector_schedule_0
            // through ic_vector_schedule_2. getIdentifier returns 0 when no drawable of that name
            // exists.
            int iconId = getResources().getIdentifier(
                    "ic_vector_schedule_"+i, "drawable", getActivity().getApplication().getPackageName());
            //noinspection ConstantConditions
            tabLayout.getTabAt(i).setIcon(iconId);

            //Set tab color for first page
            if (i == 0) {
                // The listener is added after the first tab is already selected, so it never sees
                // that selection; this tints the first tab directly.
                tabLayout.getTabAt(i).getIcon().setColorFilter(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark), PorterDuff.Mode.SRC_IN);
            }
        }

        //Tab listener when switch page
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //Set icon color
                int iconColor = ContextCompat.getColor(getContext(), R.color.colorPrimaryDark);
                // SRC_IN keeps the icon's shape and replaces its colour with the tint.
                tab.getIcon().setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                //Clear icon color
                tab.getIcon().clearColorFilter();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) { /* optional override */ }
        });
    }

    private void setupViewPager(ViewPager viewPager) {
        SimplePagerAdapter adapter = new SimplePagerAdapter(getChildFragmentManager());
        // Each duration is passed as a string and paired with its tab label, in the order 10, 15,
        // 30.
        adapter.addFragment(
                RecommendItemPlanFragment.newInstance(mApiUri, mMuseumCode, "10"),
                getString(R.string.fragment_tab_plan_duration_10));
        adapter.addFragment(
                RecommendItemPlanFragment.newInstance(mApiUri, mMuseumCode, "15"),
                getString(R.string.fragment_tab_plan_duration_15));
        adapter.addFragment(
                RecommendItemPlanFragment.newInstance(mApiUri, mMuseumCode, "30"),
                getString(R.string.fragment_tab_plan_duration_30));
        viewPager.setAdapter(adapter);
        // With three pages and a limit of 2, every page stays within reach of any other. From page
        // 0, pages 1 and 2 are kept, so no tab reloads when the user switches.
        viewPager.setOffscreenPageLimit(2);    //keep all tabs loaded
    }

    public static RecommendFragment newInstance(String title, String apiUri, String museumCode) {
        RecommendFragment fragment = new RecommendFragment();
        Bundle args = new Bundle();
        args.putString("api_uri", apiUri);
        args.putString("museum_code", museumCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks the activity to rebuild its options menu for this screen.
        getActivity().invalidateOptionsMenu();   //update menu
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View contentView = inflater.inflate(R.layout.fragment_viewpager, container, false);

        // Check-in state takes precedence over the arguments, in the same way as in
        // MuseumItemLocationFragment.
        if (AppController.getInstance().isCheckedIn()) {
            mApiUri = AppController.getInstance().getMuseumApiUri();
            mMuseumCode = AppController.getInstance().getMuseumCode();
        } else if (getArguments() != null) {
            mApiUri = getArguments().getString("api_uri");
            mMuseumCode = getArguments().getString("museum_code");
        }
        mTitle = getString(R.string.fragment_recommend_plan_title);

        //initiate UI
        initUiInstance(contentView);

        //Set visible Fragment
        AppController.getInstance().setVisibleFragment(RecommendFragment.class.getSimpleName());

        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //Bring AppBarLayout to default state
        if (mAppBar != null) {
            // The app bar may have been collapsed by scrolling in this view; expanding it restores
            // the default state for the next screen.
            mAppBar.setExpanded(true);
        }
    }
}
