/*
 * Swaps fragments in the activity's main container and closes the navigation drawer after each
 * request. A base fragment clears the back stack and replaces whatever is shown, while
 * changeFragment adds a fragment on top of the visible one, hiding it, optionally putting it on
 * the back stack with a back arrow. Fragments are told apart by their simple class names, which
 * serve as both transaction tags and back-stack names. The activity must provide views with the
 * main_container, drawer_layout and toolbar ids.
 */
package com.calrorel.dmi.museums_pool.common.manager;

import android.view.Gravity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calrorel.dmi.museums_pool.AppController;
import com.calrorel.dmi.museums_pool.R;

import java.util.List;

/**
 * Static SimpleFragmentManager for managing all of Fragments in the same,
 * own interface.
 */
public class SimpleFragmentManager {

    public static void addBaseFragment(AppCompatActivity activity, Fragment fragment) {
        if (fragment != null) {
            Fragment visiblefragment = getVisibleFragment(activity);
            if (visiblefragment != null) {
                // Comparison is by simple class name, so asking for the fragment already on screen
                // only closes the drawer and starts no transaction.
                if (visiblefragment.getClass().getSimpleName().equals(fragment.getClass().getSimpleName())) {
                    closeDrawer(activity);
                    return;
                }
                // Pending back-stack entries are cleared before the replace so the new base
                // fragment does not sit above stale entries.
                clearBackStack(activity);
            }
            // Mark the upcoming transaction as the base one
            AppController.getInstance().setBaseFragmentTransaction();
            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.main_container, fragment, fragment.getClass().getSimpleName());
            fragmentTransaction.commit();
        }
        closeDrawer(activity);
    }

    /**
     * newInstance needs a public no-argument constructor; if it fails, fragment stays null and the
     * call below only closes the drawer.
     */
    public static void addBaseFragment(AppCompatActivity activity, Class myFragmentClass) {
        Fragment fragment = null;
        try {
            fragment = (Fragment) myFragmentClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        addBaseFragment(activity, fragment);
    }

    public static void changeFragment(final AppCompatActivity activity, Fragment fragment,
                                      boolean isAddingToBackStack, boolean allowStateLoss) {
        // The visible fragment is looked up before the transaction starts, since the new fragment
        // is not yet added.
        Fragment visiblefragment = getVisibleFragment(activity);
        if (fragment != null) {
            // Record the name of the new Fragment transaction
            AppController.getInstance().setFragmentTransaction(fragment.getClass().getSimpleName());
            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            // Hide the currently visible fragment before adding the new one
            if (visiblefragment != null) {
                fragmentTransaction.hide(visiblefragment);
            }
            // add keeps the hidden fragment in the manager, so popping this entry later undoes
            // both the hide and the add.
            fragmentTransaction.add(R.id.main_container, fragment, fragment.getClass().getSimpleName());
            if (isAddingToBackStack) {
                // Add to back stack and show a back arrow that goes back on click
                fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
                // Assumes the activity has a support action bar set from the toolbar; it is not
                // checked for null.
                activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_vector_arrow_back);
                Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.onBackPressed();
                    }
                });
            }
            // commitAllowingStateLoss lets the transaction run after the activity state is saved,
            // at the cost of it being dropped on restore.
            if (allowStateLoss) {
                fragmentTransaction.commitAllowingStateLoss();
            } else {
                fragmentTransaction.commit();
            }
        }
        closeDrawer(activity);
    }

    public static void clearBackStack(AppCompatActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        // popBackStack is asynchronous, so the entry count does not drop during the loop; each
        // entry is popped by name inclusively, and the first pop alone already removes every entry
        // above it.
        for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
            manager.popBackStack(manager.getBackStackEntryAt(i).getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    private static void closeDrawer(AppCompatActivity activity) {
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        }
    }

    /**
     * Returns the first fragment in the manager's list that is added, not hidden and has a shown
     * view, or null when none qualifies.
     */
    public static Fragment getVisibleFragment(AppCompatActivity activity) {
        List<Fragment> allFragments = activity.getSupportFragmentManager().getFragments();
        if (allFragments == null) return null;
        for (Fragment fragment : allFragments) {
            if (fragment != null && fragment.isVisible())
                return fragment;
        }
        return null;
    }
}
