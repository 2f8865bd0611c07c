/*
 * Hosts a museum's tabs in a ViewPager: information, item list and, only while the app is checked
 * in, location. The museum's title, API URI and code come from AppController when checked in, and
 * otherwise from the arguments set by newInstance. They must be set before initUiInstance runs,
 * because setupViewPager passes them to every tab fragment. initUiInstance also uses views owned
 * by the activity: it sets the action bar title, shows the floating button and keeps the app bar.
 * The app bar then collapses on the location tab and expands again on other tabs and when the view
 * is destroyed.
 */
package com.calrorel.dmi.museums_pool.ui.museum.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.calrorel.dmi.museums_pool.AppController;
import com.calrorel.dmi.museums_pool.R;
import com.calrorel.dmi.museums_pool.common.adapter.fragmentpager.SimplePagerAdapter;

public class MuseumFragment extends Fragment {

    private String mTitle = null;
    private String mApiUri = null;
    private String mMuseumCode = null;
    private AppBarLayout mAppBar;

    /**
     * The app bar, floating button and action bar are looked up in the host activity, not in this
     * fragment's layout.
     */
    private void initUiInstance(View view) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(mTitle);

        CoordinatorLayout coordinatorLayout = getActivity().findViewById(R.id.coordinator);

        mAppBar = getActivity().findViewById(R.id.appbar);

        FloatingActionButton fab = getActivity().findViewById(R.id.fab);
        if (!fab.isShown()) {
            fab.show();
        }

        ViewPager viewPager = view.findViewById(R.id.viewpager_view);
        setupViewPager(viewPager);

        TabLayout tabLayout = view.findViewById(R.id.viewpager_tabs);
        tabLayout.setupWithViewPager(viewPager);

        // A limit of 2 keeps the pages on either side of the current one alive. With at most three
        // tabs, none is ever destroyed while swiping.
        viewPager.setOffscreenPageLimit(2);
    }

    public static MuseumFragment newInstance(String title, String apiUri, String museumCode) {
        MuseumFragment museumFragment = new MuseumFragment();
        Bundle bundle = new Bundle();

        // These keys must match the ones read in onCreateView.
        bundle.putString("title", title);
        bundle.putString("api_uri", apiUri);
        bundle.putString("museum_code", museumCode);

        museumFragment.setArguments(bundle);

        return museumFragment;
    }

    private void setupViewPager(ViewPager viewPager) {
        // The child fragment manager nests the tab fragments under this fragment, so they go away
        // with it.
        SimplePagerAdapter adapter = new SimplePagerAdapter(getChildFragmentManager());
        adapter.addFragment(MuseumInformationFragment.newInstance(mTitle, mApiUri, mMuseumCode),
                getString(R.string.fragment_tab_museum_info_title));
        adapter.addFragment(MuseumItemContainerFragment.newInstance(mTitle, mApiUri, mMuseumCode),
                getString(R.string.fragment_tab_item_list_title));

        //adding Location's pane if user has already checked-in
        if (AppController.getInstance().isCheckedIn()) {
            adapter.addFragment(MuseumItemLocationFragment.newInstance(mTitle, mApiUri, mMuseumCode),
                    getString(R.string.fragment_tab_location_title));
        }

        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (mAppBar != null) {
                    //collapsing the 'expandable appbar' on the Location tab
                    if (position == 2) {
                        mAppBar.setExpanded(false);
                    } else {
                        mAppBar.setExpanded(true);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks the activity to rebuild its options menu for this screen.
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_viewpager, container, false);

        // Check-in state takes priority over the arguments. A checked-in user always sees the
        // museum they checked in to.
        if (AppController.getInstance().isCheckedIn()) {
            mTitle = AppController.getInstance().getMuseumName();
            mApiUri = AppController.getInstance().getMuseumApiUri();
            mMuseumCode = AppController.getInstance().getMuseumCode();
        } else {
            // With no arguments and no check-in, all three fields stay null. Null is then passed
            // to the title and to each tab.
            if (getArguments() != null) {
                mTitle = getArguments().getString("title");
                mApiUri = getArguments().getString("api_uri");
                mMuseumCode = getArguments().getString("museum_code");
            }
        }

        initUiInstance(view);
        // Records this fragment's simple class name in AppController as the visible screen.
        AppController.getInstance().setVisibleFragment(MuseumFragment.class.getSimpleName());

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mAppBar != null) {
            // The app bar belongs to the activity. Expanding it here keeps a collapsed bar from
            // the location tab from carrying over to the next screen.
            mAppBar.setExpanded(true);
        }
    }

}
