package com.calrorel.dmi.museums_pool.ui.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.calrorel.dmi.museums_pool.AppController;
import com.calrorel.dmi.museums_pool.R;
import com.calrorel.dmi.museums_pool.common.adapter.fragmentpager.SimplePagerAdapter;

/**
 * Home screen, the base screen of the app: a tab of nearby museum cards and a tab of museums on a
 * map.
 */
public class HomeFragment extends BaseHomeFragment {

    public HomeFragment() {

    }

    private void initUiInstance(View view) {
        ViewPager viewPager = view.findViewById(R.id.home_viewpager);
        SimplePagerAdapter adapter = new SimplePagerAdapter(getChildFragmentManager());
        String listTitle = getString(R.string.fragment_tab_home_list_title);
        String mapTitle = getString(R.string.fragment_tab_home_map_title);
        adapter.addFragment(HomeMuseumListFragment.newInstance(listTitle), listTitle);
        adapter.addFragment(HomeMuseumMapFragment.newInstance(mapTitle), mapTitle);
        viewPager.setAdapter(adapter);

        TabLayout tabLayout = view.findViewById(R.id.home_tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Runs when the view is made and again when a pushed screen pops back to Home, since the home
     * screen is only hidden under the screens above it.
     */
    private void showAsVisibleScreen() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.app_name);
        // The shared FAB may have been hidden by another screen, so it is shown again here.
        FloatingActionButton fab = getActivity().findViewById(R.id.fab);
        fab.show();
        AppController.getInstance().setVisibleFragment(HomeFragment.class.getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        initUiInstance(view);
        showAsVisibleScreen();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showAsVisibleScreen();
        }
    }
}
